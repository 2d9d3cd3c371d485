/*
 * Shows a speech bubble for a city NPC. bind must supply the NPC model and anchor actor before the
 * model is attached, because onModelAttached and onActorsCreated read both. Once actors exist,
 * recreateModel schedules an endless cycle of hide, update text, show and hide again.
 * positionBubble then either places the bubble once below the anchor or, for hidden NPCs, adds an
 * action that keeps following it. The text actions and click listeners share currentIndex, so a
 * FAQ click opens the link for the line most recently shown.
 */
package com.belrivio.badger.city.view;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.city.building.CityNpc;
import com.belrivio.badger.city.building.NpcDialogType;
import com.belrivio.badger.common.model.CityField;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.TextLabel;

public class CityNpcBubbleView extends View {

    CityNpc npcModel;
    Actor anchor;
    /**
     * Holds the last active text number shown, in 1..text count once ActiveAnimationAction has
     * run, and 0 before that.
     */
    int currentIndex = 0;

    public CityNpcBubbleView() {
        super(new ViewKey("main/city/cityNPCBubbleView"));
    }

    public void bind(CityNpc npcModel, Actor anchor) {
        this.npcModel = npcModel;
        this.anchor = anchor;
    }

    @Override
    public void onModelAttached(ViewSpec root) {
        super.onModelAttached(root);
        // Only building NPCs get a portrait path built from the lowercased NPC key; other types
        // keep the spec's image.
        if (npcModel.getType() == NpcDialogType.BUILDING) {
            getSpec().findImageNode("portrait").file = "images_ext/city_npc/" +
                    "speechbubble_" + npcModel.getNpcKey().toString().toLowerCase() + ".png";
        }
        configureTouch();
    }

    private void configureTouch() {
        switch (npcModel.getType()) {
            case FAQ:
                getSpec().eventListener = new FaqClickListener(this);
                break;
            case CS:
                getSpec().eventListener = new CsClickListener(this);
                break;
            // Any type other than FAQ or CS, BUILDING included, gets no touch handling at all.
            default:
                getSpec().touchable = Touchable.disabled;
        }
    }

    @Override
    public void onActorsCreated() {
        super.onActorsCreated();
        recreateModel();
        positionBubble();
    }

    private void positionBubble() {
        // Hidden NPCs can carry a movement action (see CityNpcView), so they get a persistent
        // follower. Others are centred horizontally under the anchor once, with the bubble's top
        // at the anchor's bottom.
        if (npcModel.isHidden()) {
            this.addAction(new RepositionAction(this));
        } else {
            setPosition(anchor.getX() + anchor.getWidth() / 2f - getWidth() / 2f, anchor.getY() - getHeight());
        }
    }

    public void recreateModel() {
        if (npcModel.getTextCount() > 0) {
            // Clearing first stops an earlier cycle from running alongside the new one. In
            // onActorsCreated, positionBubble runs after this call, but a later call also drops
            // any RepositionAction.
            clearActions();
            TextLabel label = (TextLabel) findActor("text");
            Action explainAction;
            if (npcModel.getType() == NpcDialogType.BUILDING) {
                CityField cf = CityField.findByBuildingType(npcModel.getBuildingType());
                // Building NPCs whose field the player has not unlocked show the idle text instead
                // of cycling through active lines.
                if (cf.isUnlockedFor(GameContext.getSession().getPlayer())) {
                    explainAction = new ActiveAnimationAction(this, label);
                } else {
                    explainAction = new IdleAnimationAction(this, label);
                }
            } else {
                explainAction = new ActiveAnimationAction(this, label);
            }
            // The text is swapped while the bubble is hidden, so each pass shows one new line for
            // the expose duration.
            addAction(Actions.forever(Actions.sequence(
                    Actions.visible(false),
                    Actions.delay(npcModel.getPreHiddenDuration()),
                    explainAction,
                    Actions.visible(true),
                    Actions.delay(npcModel.getExposeDuration()),
                    Actions.visible(false),
                    Actions.delay(npcModel.getAfterHiddenDuration())
            )));
        }
    }
}
