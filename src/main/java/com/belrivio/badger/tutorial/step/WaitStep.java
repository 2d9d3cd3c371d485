/*
 * Waits, polled through update, for a game condition chosen by the target type: training or
 * construction starting, a march arriving, a plantation becoming ready, a named actor appearing,
 * or construction completing. start caches the player state and, when targetIndex is nonzero, the
 * first march and a tile offset from the city; it also shows the tutorial backdrop. The march and
 * plantation cases record targetIndex in the player's preferences and fire the matching scripted
 * event before finishing.
 */
package com.belrivio.badger.tutorial.step;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.army.March;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.tutorial.TutorialManager;
import com.belrivio.badger.tutorial.TutorialTarget;
import com.belrivio.badger.tutorial.TutorialTrigger;

public class WaitStep extends Step {
    
    private PlayerState session;
    private March building;
    private Tile mission;
    
    private TutorialTarget type;
    private int targetIndex;
    private String actorName;
    
    public WaitStep(TutorialTarget type) {
        this.type = type;
    }
    
    public WaitStep(TutorialTarget type, String actorName) {
        this.type = type;
        this.actorName = actorName;
    }
    
    public WaitStep(TutorialTarget type, TutorialTrigger totem) {
        this.type = type;
        // Only the ordinal is kept, so a trigger with ordinal 0 looks the same as no trigger, and
        // start then skips caching the march and tile.
        this.targetIndex = totem.ordinal();
    }
    
    @Override
    public void start() {
        session = GameContext.getSession().getPlayer();
        
        if (targetIndex != 0) {
            // Only the first march in the collection is used, and WAIT_MARCHING and WAIT_MINING
            // read the cached march and tile, so those cases need a nonzero targetIndex.
            building = (March) session.getMarches().getAllMarches().iterator().next();
            // tile offset from the city's packed position
            mission = GameContext.getWorld().getTile(
                Tile.unpackX(session.getCity().getTileId()) + 1,
                Tile.unpackY(session.getCity().getTileId()) - 2);
        }
        
        TutorialManager.getState().showBackdrop();
    }
    
    @Override
    public void update() {
        switch (type) {
            case WAIT_TRAIN_START:
                if (GameContext.getSession().getPlayer().getArmy().getTrainingQueue().isInProgress()) {
                    finish();
                }
                break;
            case WAIT_CONSTRUCT_START:
                if (GameContext.getSession().getPlayer().getCity().getConstruction().isInProgress()) {
                    finish();
                }
                break;
            case WAIT_MARCHING:
                // The session count is the reference value passed here and also subtracted from
                // the ready time in WAIT_MINING.
                if (building.hasArrived(session.getCount())) {
                    session.getPreferences().add(targetIndex);    
                    GameContext.getWorld().triggerScriptedEvent(TutorialTrigger.fromIndex(targetIndex));
                    finish();
                }
                break;
            case WAIT_MINING:
                // Ready once readyTime minus count is zero or less; for example, readyTime 500
                // with count 500 gives 0 and the step finishes.
                if (mission.getPlantationState().getReadyTime() - session.getCount() <= 0) {
                    stage.popToRoot();
                    session.getPreferences().add(targetIndex);
                    GameContext.getWorld().triggerScriptedEvent(TutorialTrigger.fromIndex(targetIndex));
                    finish();
                }
                break;
            case FIND_STAGE_ACTOR:
                // Searches from the stage root, while FIND_ACTOR searches only the view of the
                // topmost controller.
                if (stage.getRoot().findActor(actorName) != null) {
                    finish();
                }
                break;
            case FIND_ACTOR:
                if (stage.peekController().getView().findActor(actorName) != null) {
                    finish();
                }
                break;
            case COLLECT_BUILDING:
                if (GameContext.getSession().getPlayer().getCity().getConstruction().isComplete()) {
                    finish();
                }
                break;
            // Other target types never call finish, so a step built with them stays pending.
            default: break;
        }
    }

    @Override
    public void stop() {
    }

}
