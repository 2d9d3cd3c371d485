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
}
