package com.belrivio.badger.bridge;

import com.belrivio.badger.common.model.Callback;
import com.belrivio.badger.common.model.t.StoreType;

/**
 * The game's calls into the NPAccount sign-in SDK: its screens, the game platform (achievements,
 * leaderboards and screen capture) and the signed-in account.
 */
public interface Platform {

    void captureScreen(Callback<Boolean> flag);
    void submitScore(long time);
    void init();

    String getDeviceId();
    /**
     * Takes a string array and an int array alongside an int.
     */
    void onRequestPermissionsResult(int a, String[] args, int[] values);
    void bindLocale(Callback<String> flag);
    void loginWithToy(StoreType market, com.belrivio.badger.api.Callback cb);

    void onActivityResult(int what, int resolveId, Object message);
    void setOnToyEntered(Runnable runnable);

    void openUrl(String url);


    void unlockAchievement(String name, boolean value);
    void connectGamePlatform(Callback<Boolean> flag);
    void enterToy();
    void disconnectGamePlatform(Callback<Boolean> cb);
    void logoutAccount();
    void logoutGamePlatform(Callback<Boolean> cb);
    void showPlate();
    void linkAccount(Callback<Boolean> flag);
    void showForum();
    void showAchievements(Callback<Boolean> cb);
    void showCustomerService();
    void showLeaderboard(Callback<Boolean> flag);
    boolean isGamePlatformEnabled();
    String getNpaCode();
    long getNpsn();

    int getMemType();
    void showEndingBanner(Runnable runnable);

    /** The sign-in account: its login platform id, member id, account key and identifiers. */
    int getLoginType();
    long getMemberId();
    String getAccountKey();
    long getToyId();
    String getInstanceId();
    int getPlatformIndex();

    /** Game platform (achievements and leaderboards) sign-in; each callback hears true on success. */
    boolean isSignedIn();
    /** Signs the account out of the sign-in service. */
    void logout();
    void signIn(Callback<Boolean> callback);
    void signInThenRun(Callback<Boolean> callback);
    void signInGamePlatform(Callback<Boolean> callback);
    void signOutGamePlatform(Callback<Boolean> callback);
    void openAchievements(Callback<Boolean> callback);
    void openLeaderboard(Callback<Boolean> callback);
    void openScreenCapture(Callback<Boolean> callback);
    void setAchievementState(String achievementId, boolean unlocked);
    void submitPower(int power);
    /** Runs the tasks in order and empties the list. */
    void runTasks(java.util.List<Runnable> tasks);

    /** Checks a store purchase; the callback hears the receipt to send to the server. */
    void verifyReceipt(Callback<String> callback);

    /** Runs the runnable on the game's thread on its next frame (the stage's exit popup). */
    void post(Runnable runnable);
}
