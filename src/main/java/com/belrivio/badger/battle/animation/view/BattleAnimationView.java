/*
 * Builds and runs the battle replay screen from a TutorialBattleLog. setup must be called first,
 * so that onModelAttached can create troop views for the first round's attackers and for every
 * round's defenders grouped by phase, lay out the field tiles and troops, and add the effect
 * overlay. onActorsCreated then wires the play button to StartButtonListener, which starts the
 * attack sequence and calls showTurnNumber. The runnables in this package reach back into the turn
 * and field actors held here.
 */
package com.belrivio.badger.battle.animation.view;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.belrivio.badger.flow.WidgetFactory;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.AnimatedImage;
import com.belrivio.badger.ui.widgets.GlyphText;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.common.model.battle.BattleHit;
import com.belrivio.badger.common.model.battle.BattleRound;
import com.belrivio.badger.common.model.battle.BattleType;
import com.belrivio.badger.common.model.battle.TutorialBattleLog;
import com.belrivio.badger.common.model.map.Terrain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BattleAnimationView extends View {

    private boolean mirrored;
    TutorialBattleLog battle;
    BattleAnimationEffectView effectView;
    private Terrain fieldModel;
    AttackSequenceAction turnAnimation;
    boolean reversed;
    Group turnGroup;
    Group fieldGroup;
    GlyphText turnText;
    AnimatedImage turnEffect;

    /**
     * Attacker views, built from the first round only.
     */
    ArrayList<TroopGroupView> troopViews = new ArrayList<>();

    /**
     * Defender views grouped by the phase of the round they came from.
     */
    HashMap<BattleType, ArrayList<TroopGroupView>> troopViewsBySide = new HashMap<>();

    public BattleAnimationView() {
        super(new ViewKey("battle/battleAnimationView"));
    }

    public void setup(TutorialBattleLog battle, boolean mirrored, boolean reversed, Terrain fieldModel) {
        this.battle = battle;
        this.mirrored = mirrored;
        this.reversed = reversed;
        this.fieldModel = fieldModel;
    }

    @Override
    public void onModelAttached(ViewSpec view) {
        // Reads rounds.get(0), so a log with no rounds fails here.
        for (BattleHit enemy : battle.rounds.get(0).attackHits) {
            TroopGroupView enemyView = new TroopGroupView();
            enemyView.setUnitData(enemy, true, mirrored);
            troopViews.add(enemyView);
        }
        for (BattleRound wave : battle.rounds) {
            BattleType bt = wave.getPhase();
            for (BattleHit ally : wave.defenseHits) {
                if (troopViewsBySide.get(bt) == null) {
                    troopViewsBySide.put(bt, new ArrayList<TroopGroupView>());
                }
                TroopGroupView allyView = new TroopGroupView();
                // Defenders pass false and the opposite of mirrored, where attackers pass true and
                // mirrored itself.
                allyView.setUnitData(ally, false, !mirrored);
                troopViewsBySide.get(bt).add(allyView);
            }
        }

        super.onModelAttached(view);

        GroupNode field = getSpec().findGroupNode("field");
        ImageNode base = WidgetFactory.createImage(fieldModel.getTileImage(), 410, 410);
        base.y = 30;
        // Both tiles go to index 0, so the copy placed at x 410 ends up before the first tile in
        // child order.
        field.insertChild(0, base);
        base = (ImageNode) base.copy();
        base.x = 410;
        field.insertChild(0, base);

        int attackerX = 200;
        for (TroopGroupView attacker : troopViews) {
            attacker.getSpec().x = attackerX;
            // Attackers step left 99 units each, so four troops sit at 200, 101, 2 and -97; each
            // is inserted at index 1 of the root spec.
            attackerX -= 99;
            getSpec().insertChild(1, attacker.build());
        }
        // Phases are visited in HashMap order; only the order of defenders within a phase follows
        // their order in the log.
        for (Map.Entry<BattleType, ArrayList<TroopGroupView>> set : troopViewsBySide.entrySet()) {
            int defenderX = startXFor(set.getKey());
            for (TroopGroupView attacker : set.getValue()) {
                attacker.getSpec().x = defenderX;
                defenderX += 99;
                // Each defender goes to index 3 of the field and pushes the ones inserted before
                // it down, so later defenders come first among them.
                field.insertChild(3, attacker.build());
            }
        }
        effectView = new BattleAnimationEffectView();
        effectView.recreateModel();
        getSpec().addChild(effectView.build());
    }

    // x position of the first defender of a battle phase
    private int startXFor(BattleType battleType) {
        int startX;
        // Wall defenders start at 800, normal and reinforcement defenders at 450, and any other
        // phase at 1350; three NORMAL defenders land at 450, 549 and 648.
        switch (battleType) {
            case WALL_DEFENDERS:
                startX = 800;
                break;
            case NORMAL:
            case REINFORCEMENTS:
                startX = 450;
                break;
            default:
                startX = 1350;
        }
        return startX;
    }

    @Override
    public void onActorsCreated() {
        super.onActorsCreated();
        turnGroup = (Group) findActor("turn");
        turnText = (GlyphText) turnGroup.findActor("text");
        turnEffect = (AnimatedImage) turnGroup.findActor("effect");
        fieldGroup = (Group) findActor("field");
        Button playButton = (Button) findActor("play");
        Image darkPanelImage = (Image) findActor("darkPanel");
        darkPanelImage.setColor(1, 1, 1, 0.4f);
        AnimatedImage leftFire = (AnimatedImage) findActor("fire_left");
        leftFire.pause();
        AnimatedImage rightFire = (AnimatedImage) findActor("fire_right");
        rightFire.pause();
        // The fire animations stay paused and are handed to the listener, which starts them on the
        // first click.
        playButton.addListener(new StartButtonListener(this, darkPanelImage, playButton, leftFire, rightFire));
    }

    void showTurnNumber(int number) {
        // number is zero-based, so showTurnNumber(0) displays 1.
        final String s = String.valueOf(number + 1);
        // Waits 0.25 s, restarts and shows the turn effect, then waits another 0.25 s before
        // changing the text.
        addAction(Actions.sequence(Actions.delay(0.25f), Actions.run(new ResetFieldRunnable(this)), Actions.delay(0.25f), Actions.run(new ShowTurnNumberRunnable(this, s))));
    }

}
