package com.belrivio.badger.platform.service;

import com.belrivio.badger.bridge.Services;

/**
 * Static access to the sign-in state of the game platform held by the Platform binding in
 * Services: whether the player is signed in, the signed-in account, and achievement updates.
 */
public final class PlatformService {

    private static final PlatformService INSTANCE = new PlatformService();

    private PlatformService() {
    }

    public static PlatformService getInstance() {
        return INSTANCE;
    }

    public void showLeaderBoard() {
        Services.platform.showLeaderboard(null);
    }

    public void showAchievements() {
        Services.platform.showAchievements(null);
    }

    public void showRecording() {
        Services.platform.captureScreen(null);
    }

    public static boolean isSignedIn() {
        return Services.platform.isSignedIn();
    }

    public static void setAchievementState(String achievementId, boolean unlocked) {
        Services.platform.setAchievementState(achievementId, unlocked);
    }

    public static int getPlatformId() {
        return Services.platform.getLoginType();
    }

    public static long getAccountId() {
        return Services.platform.getMemberId();
    }

    public static String getAccessToken() {
        return Services.platform.getAccountKey();
    }
}
