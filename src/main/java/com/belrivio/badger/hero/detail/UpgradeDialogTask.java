/*
 * Confirm action of the high-rank warning dialog. It forwards to confirmUpgrade, so pricing
 * happens after the player agrees.
 */
package com.belrivio.badger.hero.detail;

class UpgradeDialogTask implements Runnable {

    final UpgradeClickListener listener;

    UpgradeDialogTask( UpgradeClickListener listener )
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        listener.confirmUpgrade();
    }
}
