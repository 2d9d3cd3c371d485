/*
 * Updates the list screen's gauge on an interval of 1.0. For the active kind, troop training or
 * trap manufacture, it sets the progress and a label with the unit name, the count and the
 * remaining time as hh:mm:ss. A zero id leaves the gauge untouched.
 */
package com.belrivio.badger.army.unit.screen;

import com.belrivio.badger.ui.actions.IntervalAction;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.common.i18n.Localizer;

/**
 * 进度条进度
 */
class TrainingCountdownAction extends IntervalAction {
	final ArmyUnitListScreen screen;

	public TrainingCountdownAction(ArmyUnitListScreen screen) {
		super(1.0f);
		this.screen = screen;
	}

	@Override
	public boolean onInterval() {
		if (screen.isTroop){
			if (screen.trainQueue.getTroopId() != 0) {
				screen.gauge.setProgress(screen.trainQueue.getProgress());
				screen.gauge.setLabelText(Localizer.translate("ui", "train.ing",
						screen.trainQueue.getTroop().getName(),
						screen.trainQueue.getTrainingCount(),
						TimeFormatter.format(screen.trainQueue.getRemainingTime(), "hh:mm:ss")));

				// The check uses <=, so an end time equal to server time, e.g. both at 1000,
				// already reloads the screen and picks up the finished queue.
				if (screen.trainQueue.getEndTime() <= screen.model.getServerTime()) {
					screen.getTransitionHandler().reload();
				}
			}
		}else {
			if (screen.trapQueue.getTrapId() != 0){
				screen.gauge.setProgress(screen.trapQueue.getProgress());
				screen.gauge.setLabelText(Localizer.translate("ui", "train.ing",
						screen.trapQueue.getTrap().getName(),
						screen.trapQueue.getCount(),
						TimeFormatter.format(screen.trapQueue.getRemainingTime(), "hh:mm:ss")));

				if (screen.trapQueue.getEndTime() <= screen.model.getServerTime()){
					screen.getTransitionHandler().reload();
				}
			}
		}
		return false;
	}
}
