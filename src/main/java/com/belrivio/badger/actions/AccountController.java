/*
 * Handles account-level actions for the current player: sign-in and sign-out through the platform
 * service, push receiver registration, alarm options, account switching, server listing and login.
 * Each method reads the PlayerState from the injected game context. Where it has local state to
 * change, it changes that first, then sends the matching request through the shared server API.
 * The chosen server and user id are held here after login; before that, the user id comes from
 * stored account preferences. Login and language changes end by resetting or restarting the game
 * flow.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.common.model.AlarmType;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.flow.GameFlow;
import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.i18n.Language;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.player.LoginPlatform;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.u.PushService;
import com.belrivio.badger.common.model.server.ServerInfo;
import com.belrivio.badger.common.model.server.ServerListResponse;
import com.belrivio.badger.api.Callback;
import com.belrivio.badger.bridge.Services;

/**
 * Entry point of functionalities for Account of user
 *
 */
public class AccountController {
    /**
     * Source of the PlayerState; getModel() asks it for the player on every call.
     */
    private com.belrivio.badger.actions.GameContext gameProvider;
    /**
     * Server chosen at login. It is null before login and after clearAccount(), and getUserId()
     * then falls back to the stored preference.
     */
    private ServerInfo account;
    private String userId;

    AccountController(com.belrivio.badger.actions.GameContext gameProvider) {
        this.gameProvider = gameProvider;
    }

    private PlayerState getModel() {
        return gameProvider.getPlayer();
    }

    public void refreshUser() {
        PlayerState playerState = getModel();
        playerState.getGame().setLastLevel(playerState.getGame().getLevel());
    }

    public void flushTasks() {
        PlayerState playerState = getModel();
        Services.platform.runTasks(playerState.getGame().getTasks());
    }

    /**
     * Registers push notification settings of user
     */
    public void registerPushReceiver(PushService mode, String token, int shard) {
        PlayerState playerState = getModel();
        // Registration is sent only while the notice alarm option is on; otherwise the call does
        // nothing. The callback receives this controller, the shard and the token.
        if (playerState.getPreferences().isConfigEnabled(AlarmType.NoticeAlarm)) {
            GameContext.getServerApi().callWithTwoArgs("account/addPushNotificationReceiver", mode.getIndex(), token, Void.class, new RecordCallback(this, shard, token));
        }
    }

    /**
     * Removes push notification settings of user
     */
    public void unregisterPushReceiver(PushService mode, String token, int shard) {
        PlayerState playerState = getModel();
        // Gated on the same notice alarm option as registration, so with the option off no removal
        // request is sent either.
        if (playerState.getPreferences().isConfigEnabled(AlarmType.NoticeAlarm)) {
            GameContext.getServerApi().callWithTwoArgs("account/removePushNotificationReceiver", mode.getIndex(), token, Void.class, new SlotClearCallback(this, shard));
        }
    }

    public void signIn(com.belrivio.badger.common.model.Callback<Boolean> callback) {
        Services.platform.signIn(new SignInCallback(this, callback));
    }

    public void logout() {
        GameFlow.logoutAndClearPush();
    }

    /**
     * Sets a game alarm option locally and sends it to the server
     */
    public void setGameConfig(AlarmType id, boolean enable) {
        getModel().getPreferences().setConfigEnabled(id, enable);
        // The preference is changed locally before the request, so local readers see the new value
        // without waiting for the server.
        GameContext.getServerApi().sendArgs("account/setGameConfig", id.getIndex(), enable);
    }

    /**
     * Invokes to change user's account
     */
    public void changeAccount(long sessionId, String password, LoginPlatform platform, Callback<Void> callback) {
        // Local credentials and provider are set before the server request is made; the callback
        // is handed straight to the server API.
        getModel().getAccount().setNpInfo(sessionId, password);
        getModel().getAccount().setProvider(platform);
        GameContext.getServerApi().setToyInfo(sessionId, password, platform, callback);
    }

    public void signInThenRun(Runnable runnable) {
        Services.platform.signInThenRun(new SignInThenRunCallback(this, runnable));
    }

    public void signInGamePlatform() {
        Services.platform.signInGamePlatform(new GpgsSignInCallback(this));
    }

    public void signOutGamePlatform() {
        Services.platform.signOutGamePlatform(new GpgsSignOutCallback(this));
    }

    public void showAchievements() {
        // Achievements, leaderboard and screen capture all reuse the sign-in callback type for
        // their platform result.
        Services.platform.openAchievements(new GpgsSignInCallback(this));
    }

    public void showLeaderboard() {
        Services.platform.openLeaderboard(new GpgsSignInCallback(this));
    }

    public void captureScreen() {
        Services.platform.openScreenCapture(new GpgsSignInCallback(this));
    }


    /**
     * Fetches the list of server information registered in the game server
     */
    public void fetchServerList(Callback<ServerListResponse> callback) {
        GameContext.getServerApi().call("server/getWholeServers", ServerListResponse.class, callback);
    }

    /**
     * Gets the current server object that user is playing
     */
    public ServerInfo getAccount() {
        return account;
    }

    public void clearAccount() {
        account = null;
        userId = null;
    }

    /**
     * Gets the user id of current user
     */
    public String getUserId() {
        // Before login the id comes from stored preferences; after login it is the id passed to
        // login() or setUserId().
        return account == null ? GameContext.getPreferences().getAccountPrefs().getUserId() : userId;
    }

    /**
     * Sets the user id of current user
     */
    public void setUserId(String userId) {
        // Writes the id to account preferences as well as to this field, unlike login(), which
        // sets only the field.
        GameContext.getPreferences().getAccountPrefs().setUserId(userId);
        this.userId = userId;
    }

    /**
     * Invokes to login with provided user id and server
     */
    public void login(ServerInfo serverInfo, String userId) {
        PlayerState playerState = getModel();
        // A player with no login provider cannot log in here; this throws before account or userId
        // is changed.
        if (playerState.getAccount().getProvider() == LoginPlatform.NONE) {
            throw ErrorCode.USER_CANNOT_CREATE_NEW_ACCOUNT.toException();
        }
        account      = serverInfo;
        this.userId  = userId;
        // fullReset runs after account and userId are set, so the reset flow already sees the new
        // server and user.
        GameFlow.fullReset();
    }

    /**
     * Invokes game setting with game language, it will restart the game session after that call
     */
    public void setServerSettings(Language language) {
        // The language is saved and applied to the localizer before the session restarts.
        GameContext.getPreferences().getContextPrefs().saveLanguage(language);
        Localizer.setLanguage(language);
        GameFlow.restartSession();
    }
}
