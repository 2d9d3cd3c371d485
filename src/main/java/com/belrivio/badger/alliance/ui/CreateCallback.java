/*
 * Handles the server's answer to createAlliance: a non-null Alliance leads back out of the create
 * page and opens that alliance's info screen full-screen, then may complete the alliance
 * recommended mission.
 */
package com.belrivio.badger.alliance.ui;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.api.SpinnerCallback;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.navigation.FullScreenController;
import com.belrivio.badger.common.model.MissionType;
import com.belrivio.badger.common.model.alliance.Alliance;
import com.belrivio.badger.event.GameEvent;

class CreateCallback extends SpinnerCallback<Alliance> {

    final CreateClickListener listener;

    CreateCallback(CreateClickListener listener, ViewController page) {
        super(page);
        this.listener = listener;
    }

    @Override
    public void onComplete() {
        super.onComplete();
        // A null result means no alliance was created, and the player stays on the create page.
        if(getResult() != null) {
            AllianceController controller = new AllianceController();
            controller.init(new ViewKey("alliance/allianceInfoViewController"), getResult());
            // handleBack is called on the create page first; the info screen is then shown through
            // the same stage.
            listener.page.handleBack();
            listener.page.stage.show(FullScreenController.forScreen(controller));

            // recommendMission marks APPLY_ALLIANCE completed (with its bonus) and returns true
            // only the first time (by an application or a creation); only then does the mission
            // event fire.
            if(GameContext.getSession().getPlayer().getPreferences().recommendMission(MissionType.APPLY_ALLIANCE))
                GameContext.getEventDispatcher().dispatch(GameEvent.RecommendMissionCompleted,
                        MissionType.APPLY_ALLIANCE);
        }
    }
}
