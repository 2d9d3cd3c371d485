package com.callalin.marchinglegions.android;

import android.content.Intent;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.belrivio.badger.Game;
import com.belrivio.badger.bridge.Services;

/**
 * The launcher activity: builds the platform services, then runs the game in libGDX.
 */
public class AndroidStarterActivity extends AndroidApplication {
    /** The asset that the text renderer and text input draw with. */
    static final String FONT_FILE = "fonts/default.ttf";

    Game application;
    /** Set by onRestart; LifecycleHandler clears it on the next resume. */
    boolean restarted;
    /** Set once the game is disposed, so a later onStop does not reach it. */
    boolean ignoreStop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A build that is neither debuggable nor signed with the game's certificate does not start.
        if (!SignatureChecker.isGenuineSignature(this)) {
            finish();
            return;
        }
        ServiceInitializer.init(this, FONT_FILE);
        application = new Game();
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useAccelerometer = false;
        config.useCompass = false;
        initialize(application, config);
        addLifecycleListener(new LifecycleHandler(this));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        restarted = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        ServiceInitializer.resumeServices();
    }

    @Override
    protected void onPause() {
        ServiceInitializer.pauseServices();
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!ignoreStop) {
            runOnUiThread(new ActivityStopTask(this));
        }
    }

    @Override
    protected void onDestroy() {
        ServiceInitializer.disposeWebView();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 13278 is the purchase flow's request code (LaunchPurchaseRunnable), 9000 the Play
        // services error dialog's; every other result belongs to the sign-in screens.
        if (requestCode == 13278) {
            ((ActivityHooks) Services.session).onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 9000) {
            ((ActivityHooks) Services.activityHooks).onActivityResult(requestCode, resultCode, data);
        } else {
            Services.platform.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Services.permissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Services.platform.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
