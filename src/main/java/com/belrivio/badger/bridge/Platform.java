package com.belrivio.badger.bridge;

import com.belrivio.badger.common.model.Callback;
import com.belrivio.badger.common.model.t.StoreType;

/**
 * Actions such as pause, resume, dispose, show and hide each pair with a bind method that
 * registers a Boolean callback.
 */
public interface Platform {

    void bindDeviceFlag(Callback<Boolean> flag);
    void setTimestamp(long time);
    void init();

    String getDeviceId();
    /**
     * Takes a string array and an int array alongside an int.
     */
    void callWithArrays(int a, String[] args, int[] values);
    void bindLocale(Callback<String> flag);
    void attachAnalytics(StoreType market, com.belrivio.badger.api.Callback cb);

    void sendMessage(int what, int resolveId, Object message);
    void runOnMainThread(Runnable runnable);

    void openUrl(String url);


    void setNamedFlag(String name, boolean value);
    void bindBooleanFlag(Callback<Boolean> flag);
    void pause();
    void bindPauseFlag(Callback<Boolean> cb);
    void resume();
    void bindResumeFlag(Callback<Boolean> cb);
    void dispose();
    void bindDisposeFlag(Callback<Boolean> flag);
    void show();
    void bindShowFlag(Callback<Boolean> cb);
    void hide();
    void bindHideFlag(Callback<Boolean> flag);
    boolean isReady();
    String getLocale();
    long getTime();

    int getVersionCode();
    void postDelayed(Runnable runnable);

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
    void startRefresh(Callback<Boolean> callback);
    void stopRefresh(Callback<Boolean> callback);
    void pauseRefresh(Callback<Boolean> callback);
    void resumeRefresh(Callback<Boolean> callback);
    void restartRefresh(Callback<Boolean> callback);
    void setAchievementState(String achievementId, boolean unlocked);
    void submitPower(int power);
    /** Runs the tasks in order and empties the list. */
    void runTasks(java.util.List<Runnable> tasks);

    /** Checks a store purchase; the callback hears the receipt to send to the server. */
    void verifyReceipt(Callback<String> callback);

    /** Runs the runnable on the game's thread on its next frame (the stage's exit popup). */
    void post(Runnable runnable);
}
