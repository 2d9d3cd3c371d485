/*
 * Removes the overlay image on the libGDX thread, but only if it is still the image captured when
 * the task was posted.
 */
package com.callalin.marchinglegions.android;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

class RemoveImageTask implements Runnable {
    final WebViewOverlay outer;
    final Image image;

    RemoveImageTask(WebViewOverlay outer, Image image) {
        this.outer = outer;
        this.image = image;
    }

    @Override
    public void run() {
        // Identity comparison keeps a newer image, set after posting, from being removed.
        if (outer.overlayImage == image) {
            outer.overlayImage.remove();
            outer.overlayImage = null;
        }
    }
}
