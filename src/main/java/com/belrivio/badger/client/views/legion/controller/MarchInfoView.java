/*
 * Shows the details of one march as a stacked screen and reacts to the user's actions on it.
 * create subscribes to march events. initMarch must replace init, which always throws, and it
 * records the march id, tile and player. onModelLoaded then looks the march up by id and embeds a
 * LegionInfoView, passing itself as the target for that view's UI events. Game events and resume
 * both lead to rebuild, which leaves the screen once the march no longer exists in the player's
 * march list.
 */
package com.belrivio.badger.client.views.legion.controller;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.army.March;
import com.belrivio.badger.common.model.army.MarchType;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.event.EventHandler;
import com.belrivio.badger.event.GameEvent;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.march.view.LegionEnchantPanel;
import com.belrivio.badger.march.view.MarchSupplementController;
import com.belrivio.badger.client.views.legion.view.LegionInfoView;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ViewSpec;

public class MarchInfoView extends ViewController implements PooledEventHandler, EventHandler {
    PlayerState player;
    March march;
    long marchId;
    Button withdrawButton;
    private Tile legion;

    @Override
    public void create() {
        super.create();
        // Registers for march start, detection and update events; each one may trigger a rebuild
        // in onEvent(GameEvent, Object).
        GameContext.getEventDispatcher().subscribe(this, GameEvent.MarchBegin, GameEvent.MarchDetected,
                GameEvent.MarchUpdated);
    }

    @Override
    public void init(ViewKey key) {
        // Plain init is refused so that the screen is never opened without a march id and tile.
        throw new PlainException();
    }

    public void initMarch(ViewKey key, long marchId, Tile legion) {
        super.init(key);
        this.legion = legion;
        this.marchId = marchId;
        // The player is captured here, so onModelLoaded and the click handlers can read the same
        // session player.
        this.player = GameContext.getSession().getPlayer();
    }
    @Override
    protected void onModelLoaded(ViewSpec root) {
        super.onModelLoaded(root);
        // The march is resolved from the id only now, when the model loads, and not when initMarch
        // is called.
        march = player.getMarches().getMarch(marchId);
        LegionInfoView view = new LegionInfoView();
        // Passing this as the event source routes the embedded view's item and resupply clicks
        // back to onEvent(PooledUiEvent).
        view.init(march, legion, this);
        root.addChild(view.build());
        // The withdraw node must exist in the loaded model, because the listener is attached
        // directly to the result of the lookup.
        root.findEntityNode("withdraw").eventListener = new WithdrawClickListener(this);
    }

    @Override
    public void viewLoaded() {
        super.viewLoaded();
        withdrawButton = (Button) getView().findActor("withdraw");
        // A march that is already a withdrawal cannot be withdrawn again, so its button starts
        // disabled.
        withdrawButton.setDisabled(march.getPurpose() == MarchType.WITHDRAWAL);
    }

    @Override
    public String getViewName() {
        return Localizer.translate("ui", "legion.info.title");
    }


    @Override
    public void onEvent(GameEvent e, Object payload) {
        // Only the controller on top of the stage rebuilds, so screens hidden beneath it ignore
        // the events until resume.
        if (stage.peekController() == this) {
            rebuild();
        }
    }
    @Override
    public void resume() {
        super.resume();
        rebuild();
    }

    @Override
    public void rebuild() {
        // If the march has vanished, for example because it finished or was withdrawn, the screen
        // backs out instead of rebuilding around a missing march.
        if (player.getMarches().getMarch(marchId) == null) {
            handleBack();
        } else {
            super.rebuild();
        }
    }

    @Override
    public void onEvent(PooledUiEvent e) {
        if (e.getType() == UiEventType.USE_ITEM_CLICKED) {
            // While the march is moving, items are refused within the last 5 count units before
            // its end time. For example, with endTime 1000, a count of 996 throws, but 995 is
            // still allowed. Stationary marches skip this check.
            if (!march.isStationary() && player.getCount() > march.getEndTime() - 5) {
                throw ErrorCode.MARCH_CANNOT_USE_ITEM_DURATION.toException();
            }
            LegionEnchantPanel applyItemList = new LegionEnchantPanel();
            applyItemList.init(new ViewKey("march/marchApplyItemListViewController"), march);
            getTransitionHandler().push(applyItemList);
        }
        else if (e.getType() == UiEventType.MARCH_SUPPLEMENT) {
            MarchSupplementController controller = new MarchSupplementController();
            controller.setup(new ViewKey("march/marchResupplyViewController"), march);
            getTransitionHandler().push(controller);
        }
    }

}
