/*
 * Bridges the game's web overlay to Android: while an overlay image is shown the back button is
 * routed to the embedded page, and removeWebView tears down both the Android view and the libGDX
 * image.
 */
package com.callalin.marchinglegions.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.belrivio.badger.bridge.WebOverlay;

/**
 * openStorePage() opens the Play Store page for this app; it also tracks an in-game web view
 * overlay.
 */
public class WebViewOverlay implements WebOverlay {

    /**
     * Overlay container; BackPressTask looks up the tagged page view inside it.
     */
    View webView;
    Image overlayImage;
    private Activity activity;

    public WebViewOverlay(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void openStorePage() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(String.format("market://details?id=%s", activity.getPackageName())));
        activity.startActivity(intent);
    }

    @Override
    public boolean handleBack() {
        // Without an overlay image the back press is left to the caller.
        if (overlayImage == null)
            return false;

        activity.runOnUiThread(new BackPressTask(this));
        return true;
    }

    final void removeWebView() {
        if (webView != null) {
            final ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeView(webView);
            // The image is removed on the libGDX thread through RemoveImageTask.
            Gdx.app.postRunnable(new RemoveImageTask(this, overlayImage));
            // Nulling the view makes a repeated call a no-op.
            webView = null;
        }
    }
}
