/*
 * Shows a wobbling cocoon beside a random NPC bubble that the player opens by clicking repeatedly.
 * setup must run first to supply the bubbles, event context, player state and random source. While
 * the cocoon is hidden, act checks at most once per 3600 steps of the player count and asks the
 * server for the last egg time. SpecialObjectSpawnCallback may then call recreateModel to show it.
 * While it is visible, act grows the cocoon by the static shake value, which ShakeClickListener
 * raises and act lets decay.
 */
package com.belrivio.badger.city.view;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;

import java.util.ArrayList;
import java.util.Random;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.repeat;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class CitySpecialObjectView extends View {
    /**
     * Static, so it is shared by all instances; it ranges from 0 at rest up to 1, and the cocoon
     * grows by that fraction of its size.
     */
    public static float shake;
    Random random;
    private int lastCheckTick;
    private float offsetX;
    private float offsetY;
    private Actor anchor;
    private EventListener clickListener;
    private Image cocoon;
    private ArrayList<CityNpcBubbleView> npcs;
    private float cocoonWidth;
    private float cocoonHeight;
    private float cocoonBaseY;
    PlayerState gameState;
    PooledEventHandler context;

    public CitySpecialObjectView() {
        super(new ViewKey("main/city/citySpecialObjectView"));
    }

    public void setup(ArrayList<CityNpcBubbleView> npcs, PooledEventHandler context) {
        this.npcs = npcs;
        this.context = context;
        gameState = GameContext.getSession().getPlayer();
        random = new Random();
    }

    @Override
    public void onActorsCreated() {
        super.onActorsCreated();
        cocoon = (Image) findActor("cocoon");
        cocoonWidth = cocoon.getWidth();
        cocoonHeight = cocoon.getHeight();
        cocoonBaseY = cocoon.getY();
        // Rotating about the centre keeps the wobble in place. The cocoon turns -20, swings
        // +40/-40 three times at 0.1s per half, turns back +20, then waits 3s.
        cocoon.setOrigin(cocoonWidth / 2f, cocoonHeight / 2f);
        cocoon.addAction(forever(sequence(
                sequence(
                        Actions.rotateBy(-20),
                        repeat(3, sequence(Actions.rotateBy(40, 0.1f), Actions.rotateBy(-40, 0.1f))),
                        Actions.rotateBy(20)),
                delay(3f))
        ));
        lastCheckTick = 0;
    }

    public void recreateModel() {
        shake = 0f;
        // The old listener, if any, is removed first so repeated spawns don't stack click handlers.
        if (clickListener != null) removeListener(clickListener);
        // The anchor is one bubble picked at random; npcs must not be empty, or nextInt throws.
        anchor = npcs.get(random.nextInt(npcs.size()));
        offsetX = 42f * getSpec().actualScale;
        offsetY = 32f * getSpec().actualScale;
        clickListener = new ShakeClickListener(this, 0.15f);
        addListener(clickListener);
        setVisible(true);
    }

    @Override
    public void act(float v) {
        super.act(v);
        if (isVisible()) {
            // Growth is split evenly on both sides so the cocoon stays centred. With width 100 and
            // shake 0.2 it becomes 120 wide at x=-10.
            float plusX = cocoonWidth * shake;
            float plusY = (cocoonHeight * shake);
            cocoon.setWidth(cocoonWidth + plusX);
            cocoon.setHeight(cocoonHeight + (cocoonHeight * shake));
            cocoon.setX(-plusX / 2f);
            cocoon.setY(-plusY / 2f + cocoonBaseY);

            // Decays by 0.005 per frame but never subtracts below that step, so a residue under
            // 0.005 can remain.
            if (shake > 0.005f)
                shake -= 0.005f;
            setPosition(
                    anchor.getX() + offsetX,
                    anchor.getY() + offsetY);

        } else {
            // check respawn
            if (gameState.getCount() - lastCheckTick > 3_600) {
                lastCheckTick = gameState.getCount();
                if (gameState.getAcquisitions().isEggHuntFinished()) {
                    remove();
                } else if (!gameState.getAcquisitions().isEggCollected()) {
                    GameContext.getServerApi().getLastEggTime(new SpecialObjectSpawnCallback(this));
                }
            }
        }
    }
}
