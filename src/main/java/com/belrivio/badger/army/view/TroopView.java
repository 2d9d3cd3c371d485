/*
 * Selectable troop tile: icon, name, owned count and a click listener that reports the selection
 * to the handler passed to bind. bind must come before the model is attached, because
 * onModelAttached reads the troop, player and required level. A tile is disabled when its troop is
 * not in the army's buildable list, in which case it shows the required building's name, or when
 * the owned count is below the level. setActive works only after onActorsCreated has looked up the
 * "active" image.
 */
package com.belrivio.badger.army.view;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.common.model.Troop;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.ViewSpec;

public class TroopView extends View {
    private Troop troop;
    private PlayerState player;

    /**
     * Package-private so TroopClickListener can dispatch through it.
     */
    PooledEventHandler listener;
    /**
     * Minimum owned count the troop needs for the tile to stay enabled.
     */
    private int level;
    /**
     * Read by TroopClickListener to suppress selection events.
     */
    boolean disabled;
    private Image activeImage;

    public TroopView() {
        super(new ViewKey("army/troopView"));
    }

    public void bind(Troop troop, PooledEventHandler listener, int level) {
        player = GameContext.getSession().getPlayer();
        this.troop = troop;
        this.listener = listener;
        this.level = level;
    }

    @Override
    public void onModelAttached(ViewSpec spec) {
        super.onModelAttached(spec);

        ImageNode image = getSpec().findImageNode("icon");
        image.file = troop.getLargeImage();

        getSpec().findTextNode("name").text = troop.getName();
        // The gold and red labels get the same owned count, and the disabled checks below choose
        // which labels stay visible.
        getSpec().findTextNode("goldCount").text = String.valueOf(player.getArmy().getTroopCountFor(troop));
        getSpec().findTextNode("redCount").text = String.valueOf(player.getArmy().getTroopCountFor(troop));

        getSpec().findActorNode("select").eventListener = new TroopClickListener(this);

        // Reset on each attach so the state is recomputed from the current army.
        disabled = false;
        if (!player.getArmy().getBuildableBuildings().contains(troop)) {
            // The requirement's building id is turned into a Building so its name can be shown as
            // the unlock condition.
            Building b = Building.fromId(troop.getRequirement().building);
            getSpec().findImageNode("disable").visible = true;
            getSpec().findTextNode("goldCount").visible = false;
            getSpec().findTextNode("name").visible = false;
            getSpec().findTextNode("disableCondition").visible = true;
            getSpec().findTextNode("disableCondition").text = b.getName();
            disabled = true;
        }
        // Checked only for buildable troops; for example, with level 5 and 3 owned, the count
        // overlay is shown and the tile is disabled.
        if (!disabled && player.getArmy().getTroopCountFor(troop)<level) {
            getSpec().findGroupNode("countDisable").visible = true;
            getSpec().findTextNode("goldCount").visible = false;
            disabled = true;
        }

        getSpec().findTextNode("name").text = troop.getName();
    }

    @Override
    public void onActorsCreated() {
        super.onActorsCreated();
        // Looked up only after the actors exist; setActive called earlier would hit a null image.
        activeImage = (Image) findActor("active");
    }

    public void setActive(boolean b) {
        activeImage.setVisible(b);
    }

    public Troop getTroop() {
        return troop;
    }


}
