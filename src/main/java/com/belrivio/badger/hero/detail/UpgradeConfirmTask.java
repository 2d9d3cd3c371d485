/*
 * Performs the upgrade: the session's hero service levels up the screen's target hero using the
 * captured set of heroes, then the upgrade sound plays and the screen's animation starts.
 */
package com.belrivio.badger.hero.detail;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.sound.SoundManager;
import com.belrivio.badger.sound.SoundType;

import java.util.Set;

class UpgradeConfirmTask implements Runnable {

    final Set heroes;
    final UpgradeClickListener listener;

    UpgradeConfirmTask( UpgradeClickListener listener, Set heroes )
    {
        this.listener = listener;
        this.heroes = heroes;
    }

    @Override
    public void run()
    {
        GameContext.getSession().getHero().levelUpHero(listener.screen.hero, heroes);
        SoundManager.playSound(SoundType.HERO_UPGRADE);
        listener.screen.startUpgradeAnimation();
    }
}
