/*
 * Bridges the game's Platform calls to NPAccount, looked up through getInstance with the activity
 * on every use. Account operations report to NPListener objects kept in fields here, and
 * onActivityResult routes activity results to enterListener or to whichever listener the last
 * loginWith stored. Achievements, leaderboard and screen capture run as UI-thread tasks when the
 * game platform is enabled; otherwise they put a retry task in pendingRetry and start a connect.
 * Once user info arrives, applyUserInfo fills the account fields that the getters return.
 */
package com.callalin.marchinglegions.android;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.Callback;
import com.belrivio.badger.common.model.player.Environment;
import com.belrivio.badger.common.model.t.StoreType;
import com.belrivio.badger.bridge.Platform;
import com.belrivio.badger.bridge.Services;
import com.callalin.marchinglegions.R;

import java.util.HashMap;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.toy.api.result.NXToyUserInfoResult;
import kr.co.callalin.toy.listener.NPListener;

/**
 * Maps the game's Platform interface onto NPAccount calls.
 */
public class NexonToyManager implements Platform {
    /**
     * Package-visible so tasks such as ShowLeaderboardTask and CaptureScreenTask can reach the
     * activity.
     */
    Activity activity;

    /**
     * Receives activity results that are not enter-screen results; it starts as loginListener and
     * loginWith replaces it, for example with a LinkAccountLoginListener during linkAccount.
     */
    private NPListener currentListener;

    /**
     * pendingRetry holds a task that repeats a bind call; it is set just before a connect attempt.
     * pendingAction holds the runnable given to setOnToyEntered.
     */
    Runnable pendingRetry;
    Runnable pendingAction;

    private NPListener enterListener = new EnterListener(this);
    private NPListener loginListener = new LoginListener(this);
    private NPListener logoutListener = new LogoutListener(this);
    private NPListener validateListener = new UserInfoValidateListener(this);

    NPListener shareListener = new GpgsListener(this);

    private boolean loggedIn;

    /**
     * npsn is returned by getNpsn, getMemberId and getToyId; memType by getMemType, getLoginType
     * and getPlatformIndex.
     */
    private long npsn;
    private int memType;

    /**
     * npToken is returned by both getDeviceId and getAccountKey; npaCode by getNpaCode and
     * getInstanceId.
     */
    private String npToken;
    private String npaCode;

    private String userName;


    public NexonToyManager(Activity activity) {
        this.activity = activity;
        // Until the first loginWith, non-enter activity results therefore go to loginListener.
        currentListener = loginListener;
    }

    final NPAccount getAccount() {
        return NPAccount.getInstance(activity);
    }

    @Override
    public void init() {
        getAccount().gcmInit(activity, activity.getResources().getString(R.string.google_play_app_id));
    }

    @Override
    public void setOnToyEntered(Runnable r) {
        pendingAction = r;
    }

    @Override
    public void enterToy() {
        Log.d("AndroidToyManager", "enter");
        getAccount().enterToy(activity, enterListener);
    }

    /**
     * Puts loginListener back as currentListener, so results after an earlier linkAccount stop
     * going to its one-off listener.
     */
    public void login() {
        Log.d("AndroidToyManager", "login");
        loginWith(loginListener);
    }

    private void loginWith(NPListener listener) {
        // Must be set before login, because onActivityResult routes activity results from the login
        // screen to currentListener.
        currentListener = listener;
        getAccount().login(activity, currentListener);
    }

    @Override
    public void logoutAccount() {
        Log.d("AndroidToyManager", "logout");
        getAccount().logout(logoutListener);
    }

    public void validate() {
        Log.d("AndroidToyManager", "validate");
        getAccount().getUserInfo(validateListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Object data) {
        // The cast accepts null; any non-Intent object throws ClassCastException before NPAccount
        // sees the result.
        Intent intent = (Intent)data;
        // Results of the enter-toy screen always go to the enter listener
        if(requestCode == 38949){
            getAccount().onActivityResult(activity, requestCode, resultCode, intent, enterListener);
        } else {
            // Every other request code, login results included, goes to the listener stored by the
            // latest loginWith.
            getAccount().onActivityResult(activity, requestCode, resultCode, intent, currentListener);
        }
    }

    @Override
    public void showPlate() {
        // Builds the same server, version and player-name map as showCustomerService; both walk
        // GameContext's session down to the player's game, so they need a session with a loaded
        // player.
        HashMap<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("server", GameContext.getSession().getServerTitle());
        parameters.put("version", "1.3.3");
        parameters.put("name", GameContext.getSession().getPlayer().getGame().getPlayerName());
        getAccount().showPlate(activity, 0, parameters);
    }

    @Override
    public void showForum() {
        getAccount().showForum(activity, 92);
    }

    @Override
    public void openUrl(String url) {
        getAccount().showWebNotitle(activity, url);
    }

    @Override
    public void showCustomerService() {
        HashMap<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("server", GameContext.getSession().getServerTitle());
        parameters.put("version", "1.3.3");
        parameters.put("name", GameContext.getSession().getPlayer().getGame().getPlayerName());
        getAccount().showCustomerService(activity, parameters);
    }

    @Override
    public void loginWithToy(StoreType storeType, com.belrivio.badger.api.Callback callback) {
        ToyLoginCallback loginCallback = new ToyLoginCallback(this, callback);
        // The server call reports to ToyLoginCallback, which forwards to the game's callback and
        // saves TOY as the account environment after success or a forced relogin.
        GameContext.getServerApi().createAccount(storeType, Environment.TOY, loginCallback);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        getAccount().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void showEndingBanner(Runnable r) {
        activity.runOnUiThread(new EndingBannerTask(this));
    }

    @Override
    public void post(Runnable r) {
        Gdx.app.postRunnable(r);
    }

    public void exitApp() {
        Gdx.app.exit();
    }

    @Override
    public String getDeviceId() {
        return npToken;
    }

    @Override
    public String getNpaCode() {
        return npaCode;
    }

    @Override
    public long getNpsn() {
        return npsn;
    }

    @Override
    public int getMemType() {
        return memType;
    }

    @Override
    public void connectGamePlatform(Callback<Boolean> callback) {
        // A connect starts only while the platform is off; if it is already enabled, the callback
        // gets false at once on the calling thread. A null callback is allowed.
        if(!isGamePlatformEnabled()) {
            activity.runOnUiThread(new ConnectGamePlatformTask(this, callback));
        } else {
            if(callback != null) {
                callback.accept(false);
            }
        }
    }

    @Override
    public void disconnectGamePlatform(Callback<Boolean> callback) {
        // Opposite guard to connectGamePlatform: runs only while enabled, otherwise reports false
        // synchronously to a non-null callback; logoutGamePlatform below uses the same guard.
        if(isGamePlatformEnabled()) {
            activity.runOnUiThread(new DisconnectGamePlatformTask(this, callback));
        } else {
            if(callback != null) {
                callback.accept(false);
            }
        }
    }

    @Override
    public void logoutGamePlatform(Callback<Boolean> callback) {
        if(isGamePlatformEnabled()) {
            activity.runOnUiThread(new LogoutGamePlatformTask(this, callback));
        } else {
            if(callback != null) {
                callback.accept(false);
            }
        }
    }

    @Override
    public boolean isGamePlatformEnabled() {
        // Read from NPAccount on every call, so the state can change between this check and the
        // UI-thread task queued after it.
        return getAccount().isEnableGamePlatform();
    }

    @Override
    public void linkAccount(Callback<Boolean> callback) {
        Log.d("AndroidToyManager", "linkAccount");
        // Reuses the login flow with a one-off listener; since loginWith stores it in
        // currentListener, later non-enter activity results keep going to it until login() or
        // another linkAccount replaces it.
        loginWith(new LinkAccountLoginListener(this, callback));
    }

    /**
     * getDeviceId, getNpaCode, getNpsn and getMemType return these values, and they stay null
     * or 0 until this runs. Both trackers receive npaCode as the id.
     */
    void applyUserInfo(NXToyUserInfoResult result) {
        // result.result and its npsnUserInfo must both be non-null.
        loggedIn = true;
        this.npToken = result.result.npToken;
        this.npsn = result.result.npsn;
        this.npaCode = result.result.npaCode;
        this.memType = result.result.npsnUserInfo.memType;
        this.userName = result.result.npsnUserInfo.name;
        Services.messageSink.setUserId(npaCode);
        Services.logger.setUsername(npaCode);
    }

    @Override
    public void showAchievements(Callback<Boolean> callback) {
        if(isGamePlatformEnabled()) {
            activity.runOnUiThread(new AchievementTask(this));
        } else {
            // When not connected, a retry of this call is stored and a connect is started; the
            // callback also goes to connectGamePlatform.
            pendingRetry = new ShowAchievementsRetryTask(this, callback);
            connectGamePlatform(callback);
        }
    }

    @Override
    public void unlockAchievement(String id, boolean success) {
        if(isGamePlatformEnabled() && success) {
            // Only an unlock (success true) is sent, and only while the platform is enabled;
            // otherwise nothing happens and nothing is queued. Each call gets a fresh
            // EmptyResultListener.
            getAccount().unlockAchievementImmediate(activity, id, new EmptyResultListener(this));
        }
    }

    @Override
    public void showLeaderboard(Callback<Boolean> callback) {
        if(isGamePlatformEnabled()) {
            activity.runOnUiThread(new ShowLeaderboardTask(this));
        } else {
            // Same retry-then-connect pattern as showAchievements: the stored task calls
            // showLeaderboard again with the same callback.
            pendingRetry = new ShowLeaderboardRetryTask(this, callback);
            connectGamePlatform(callback);
        }
    }

    @Override
    public void submitScore(long timestamp) {
        if(isGamePlatformEnabled()) {
            // The given value is sent as the score, so submitPower(1200) submits 1200; while the
            // platform is disabled the call does nothing and nothing is queued for later.
            getAccount().submitScore(activity, "YOUR_LEADERBOARD_ID", timestamp);
        }
    }

    @Override
    public void captureScreen(Callback<Boolean> callback) {
        if(isGamePlatformEnabled()) {
            activity.runOnUiThread(new CaptureScreenTask(this));
        } else {
            pendingRetry = new CaptureScreenRetryTask(this, callback);
            connectGamePlatform(callback);
        }
    }

    @Override
    public void bindLocale(Callback<String> callback) {
        activity.runOnUiThread(new CountryRequest(this, callback));
    }

    // The account as the game asks for it: the values applyUserInfo keeps.

    @Override
    public int getLoginType() {
        return memType;
    }

    @Override
    public long getMemberId() {
        return npsn;
    }

    @Override
    public String getAccountKey() {
        return npToken;
    }

    /**
     * Same value as getMemberId and getNpsn.
     */
    @Override
    public long getToyId() {
        return npsn;
    }

    @Override
    public String getInstanceId() {
        return npaCode;
    }

    @Override
    public int getPlatformIndex() {
        return memType;
    }

    // Game platform sign-in and the calls above that wait for it.

    @Override
    public boolean isSignedIn() {
        // Signed-in means the NPAccount game-platform flag, not the loggedIn flag that
        // applyUserInfo sets.
        return isGamePlatformEnabled();
    }

    @Override
    public void logout() {
        logoutAccount();
    }

    @Override
    public void signIn(Callback<Boolean> callback) {
        // Sign-in goes through linkAccount, an account login, rather than connectGamePlatform.
        linkAccount(callback);
    }

    @Override
    public void signInThenRun(Callback<Boolean> callback) {
        // Behaves exactly like signInGamePlatform; nothing further is run here once the connect
        // completes.
        connectGamePlatform(callback);
    }

    @Override
    public void signInGamePlatform(Callback<Boolean> callback) {
        connectGamePlatform(callback);
    }

    @Override
    public void signOutGamePlatform(Callback<Boolean> callback) {
        logoutGamePlatform(callback);
    }

    @Override
    public void openAchievements(Callback<Boolean> callback) {
        showAchievements(callback);
    }

    @Override
    public void openLeaderboard(Callback<Boolean> callback) {
        showLeaderboard(callback);
    }

    @Override
    public void openScreenCapture(Callback<Boolean> callback) {
        captureScreen(callback);
    }

    @Override
    public void setAchievementState(String achievementId, boolean unlocked) {
        unlockAchievement(achievementId, unlocked);
    }

    @Override
    public void submitPower(int power) {
        submitScore(power);
    }

    @Override
    public void runTasks(java.util.List<Runnable> tasks) {
        // Runs each task on the calling thread in list order, then empties the list, so the list
        // must be modifiable. A task that throws stops the loop and leaves the list uncleared,
        // already-run tasks included.
        for (Runnable task : tasks) {
            task.run();
        }
        tasks.clear();
    }

    @Override
    public void verifyReceipt(Callback<String> callback) {
        bindLocale(callback);
    }
}
