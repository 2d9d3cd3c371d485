/*
 * Ticks the prayer view's reset countdown. A changed next reset time triggers a full rebuild;
 * otherwise the time label shows the time left against server time, formatted as hh:mm:ss.
 */
package com.belrivio.badger.pray;

import com.belrivio.badger.ui.actions.IntervalAction;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.flow.TimeFormatter;

class PrayTimerAction extends IntervalAction {
   final PrayView view;

   public PrayTimerAction(PrayView view) {
       super(1);
       this.view = view;
   }

   @Override
   public boolean onInterval() {
       int rt = view.playerData.getPrayer().getNextResetTime();
       // lastEnergy holds the reset time last seen and is updated before the rebuild, so one
       // change causes only one rebuild.
       if (view.lastEnergy != rt) {
         view.lastEnergy = rt;
         view.rebuild();
       } else {
           String time = TimeFormatter.format(rt - view.playerData.getServerTime(), "hh:mm:ss");
           view.timeLabel.setText(Localizer.translate("ui", "temple.pray.energy.time", time));
       }
       return false;
   }
}
