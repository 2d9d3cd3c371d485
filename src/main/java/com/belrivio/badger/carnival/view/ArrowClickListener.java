/*
 * Click handler that moves the banner carousel by a fixed step; the two uses in CarnivalBannerView
 * pass -1 and 1.
 */
package com.belrivio.badger.carnival.view;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;

class ArrowClickListener extends ClickDetectListener {
    final CarnivalBannerView owner;
    private int step;

    public ArrowClickListener(CarnivalBannerView owner, int step) {
        this.owner = owner;
        this.step = step;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        // No bounds check here, because showBanner clamps the target index and hides the arrow at
        // either end.
        owner.showBanner(owner.currentIndex + step);
    }
}
