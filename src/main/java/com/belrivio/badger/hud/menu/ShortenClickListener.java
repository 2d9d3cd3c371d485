/*
 * Handles both speed-up buttons of a ShortenPanel. When the task can be sped up for free at the
 * player's VIP level, it opens the task details at once and plays a sound. Otherwise it asks
 * ItemUseHandler to confirm the cash price, derived from the time left, and then runs
 * SpeedUpRunnable, which also closes the panel.
 */
package com.belrivio.badger.hud.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.flow.ItemUseHandler;
import com.belrivio.badger.common.model.ResourceBundle;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.sound.SoundManager;
import com.belrivio.badger.sound.SoundType;

class ShortenClickListener extends ClickDetectListener {
    final ShortenPanel panel;

    ShortenClickListener( ShortenPanel panel ) {
        this.panel = panel;
    }

    @Override
    public void onClick( InputEvent event, float x, float y ) {
        super.onClick( event, x, y );
        if ( panel.shortener.canSpeedUp( panel.player.getGame().getVipLevel() ) ) {
            panel.shortener.openDetails();
            SoundManager.playSound( SoundType.SPEED_UP );
        } else {
            int price = ResourceBundle.getTimePrice(this.panel.shortener.getTimeLeft());
            ItemUseHandler.confirmCashThenRun( panel, price, new SpeedUpRunnable(this) );
        }
    }
}
