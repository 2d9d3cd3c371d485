/*
 * Builds and animates one side's troop block in the battle animation. setUnitData stores the hit
 * data and must come first, since onModelAttached uses its layout, phase and facing to fill the
 * hero card and place one BattleTroopView per visible troop; onActorsCreated then looks up the
 * live actors that playAction and updateSkillProgress drive. playAction turns each animation state
 * into scene2d action sequences, partly built from small package-private Action classes that reach
 * back into units, phase, heroGroup, skillView, deadEffect and skillGlow.
 */
package com.belrivio.badger.battle.animation.view;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.belrivio.badger.battle.animation.data.AnimationState;
import com.belrivio.badger.battle.animation.data.EffectStatus;
import com.belrivio.badger.battle.animation.data.TroopAnimationMetadata;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.LabelNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.AnimatedImage;
import com.belrivio.badger.ui.widgets.GlyphText;
import com.belrivio.badger.ui.widgets.RevealGroup;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.common.model.TroopType;
import com.belrivio.badger.common.model.battle.BattleHit;
import com.belrivio.badger.common.model.modifier.HeroData;
import com.belrivio.badger.common.serialization.BadgerUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class TroopGroupView extends View {
	/**
	 * 0 means no hero: the hero nodes are removed and the hero actors are never looked up.
	 */
	int unitId;
	private int level;
	private HeroData unitData;
	private TroopType unitType;
	/**
	 * Troop amount, turned into a troop count by getVisibleCount and overwritten by
	 * SortAndUpdateUnitsAction.
	 */
	int phase;
	private boolean highlighted;
	private TroopAnimationMetadata layout;
	private boolean facingRight;
	private boolean allReady;
	private boolean active;
	/**
	 * Vertical position steps, times 60, so successive rows alternate above and below the start
	 * line and spread outward.
	 */
	private final int[] columnOffsets = new int[]{0, -1, 0, -1, 1, -2, 1, -2, 2, -3, 2, -3, 3, -4, 3, -4, 4};
	/**
	 * Extra stagger, times the layout's rowDiff, for every other pair of positions.
	 */
	private final int[] rowOffsets = new int[]{0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1};
	/* package */ ArrayList<BattleTroopView> units = new ArrayList<>();
	/* package */ Group heroGroup;
	/* package */ RevealGroup skillView;
	private AnimatedImage hitEffectFirst;
	private AnimatedImage hitEffectSecond;
	/* package */ AnimatedImage deadEffect;
	private AnimatedImage skillActivateEffect;
	private Group skillActivateGroup;
	/* package */ Image skillGlow;
	private GlyphText damageText;

	public TroopGroupView() {
		super(new ViewKey("battle/battleAnimationTroopGroupView"));
	}

	public void setUnitData(BattleHit unitData, boolean facingRight, boolean highlighted) {
		this.unitId = unitData.heroId;
		this.unitData = HeroData.getById(unitId);
		this.level = unitData.heroLevel;
		this.unitType = unitData.getType();
		this.layout = TroopAnimationMetadata.forTroopType(this.unitType);
		this.phase = unitData.amount;
		this.facingRight = facingRight;
		this.highlighted = highlighted;
	}

	@Override
	public void onModelAttached(ViewSpec model) {
		super.onModelAttached(model);
		updateHeroView();
		Random r = new Random();
		LabelNode text = getSpec().findLabelNode("damageText");
		// Facing right, troops start at columnDiff and step left; otherwise they start at 0 and
		// step right.
		int x = facingRight ? layout.columnDiff : 0;
		if (!facingRight) text.x = text.x - 25;
		GroupNode group = getSpec().findGroupNode("troopLayer");
		int y = 235;
		// Each y is computed after a troop is placed and applies to the next one, so the first
		// troop sits at 235.
		for (int i = 1; i <= getVisibleCount(phase); i++) {
			BattleTroopView troop = new BattleTroopView();
			troop.setup(facingRight, unitType, r.nextInt(100));
			troop.getSpec().x = x;
			troop.getSpec().y = y;
			x += facingRight ? -layout.columnDiff : layout.columnDiff;
			// With four slots troops go in pairs: after every second one x resets and y takes row
			// i / 2, e.g. troops 3 and 4 sit 60 lower.
			if (getSlotCount() == 4) {
				if (i % 2 == 0) {
					y = 235 + columnOffsets[(i / 2)] * 60 + rowOffsets[(i / 2)] * layout.rowDiff;
					x = facingRight ? layout.columnDiff : 0;
				}
			} else {
				// In the other layouts cavalry breaks at the ninth position before adding it,
				// capping the block at 8 troops.
				if (unitType != TroopType.CAVALRY || i <= 8) {
					y = 235 + columnOffsets[i] * 60 + rowOffsets[i] * layout.rowDiff;
				} else break;
			}

			units.add(troop);
		}
		// Children reach troopLayer in ascending y order.
		Collections.sort(units, new RowOrderComparator(this));
		for (BattleTroopView unit : units) {
			group.addChild(unit.getSpec());
		}
	}

	private void updateHeroView() {
		GroupNode hero = getSpec().findGroupNode("hero");
		GroupNode effectLayer = getSpec().findGroupNode("effectLayer");
		if (unitId == 0) {
			getSpec().removeNode("hero");
			getSpec().removeNode("effectLayer");
		} else {
			if (!facingRight) {
				hero.x = hero.x - 25;
				effectLayer.x = effectLayer.x - 25;
			}
			HeroData unitData = HeroData.getById(this.unitId);
			getSpec().findTextNode("level").text = "Lv." + level;
			getSpec().findImageNode("portraitImage").file = unitData.getPortraitPath();
			getSpec().findImageNode("type").file = unitData.getType().getMarkImage();
			getSpec().findImageNode("frame").file = highlighted ?
					"images_ext/frame/frame_heroportrait11.png" :
					"images_ext/frame/frame_heroportrait12.png";
			// Stars are shown by index before the list is reversed, e.g. rank 2 lights indices 0
			// and 1; locked stars cover indices from rank up to maxRank, so 2 to 4 for maxRank 5.
			GroupNode tier = (GroupNode) getSpec().findNodeOfType("tier", GroupNode.class);
			for (int i = 0; i < tier.children.size(); i++) {
				tier.children.get(i).visible = i < unitData.getRank();
			}
			Collections.reverse(tier.children);
			GroupNode lockedTier = (GroupNode) getSpec().findNodeOfType("lockedTier", GroupNode.class);
			for (int i = 0; i < lockedTier.children.size(); i++) {
				lockedTier.children.get(i).visible = unitData.getRank() <= i && i < unitData.getMaxRank();
			}
			Collections.reverse(lockedTier.children);
			getSpec().findImageNode("skillIcon").file = unitData.getBattleSpecialty().getIconPath();
		}
	}

	/**
	 * Effects are paused and the skill burst and damage text faded out instantly so nothing shows
	 * until played; centring the text origin makes its scale pop around the middle.
	 */
	@Override
	public void onActorsCreated() {
		super.onActorsCreated();
		if (unitId != 0) {
			heroGroup = (Group) findActor("hero");
			skillView = (RevealGroup) findActor("skill");
			hitEffectFirst = (AnimatedImage) findActor("hitEffect1");
			hitEffectFirst.pause();
			hitEffectSecond = (AnimatedImage) findActor("hitEffect2");
			hitEffectSecond.pause();
			deadEffect = (AnimatedImage) findActor("deadEffect");
			deadEffect.pause();
			skillActivateEffect = (AnimatedImage) findActor("skillActivateEffect");
			skillActivateEffect.pause();
			skillActivateGroup = (Group) findActor("skillActivateEffect2");
			skillActivateGroup.addAction(Actions.fadeOut(0));
			skillGlow = (Image) findActor("skillGlow");
		}
		damageText = (GlyphText) findActor("damageText");
		damageText.addAction(Actions.fadeOut(0));
		damageText.setOrigin(damageText.getWidth() / 2, damageText.getHeight() / 2);
		allReady = true;
	}

	private int getSlotCount() {
		return layout.maxColumn * layout.maxRow;
	}

	/**
	 * phase / 50 times the slot count, bounded by 1 and four times the slot count, then truncated;
	 * e.g. 6 slots and phase 25 give 3.
	 */
	int getVisibleCount(int phase) {
		return (int) BadgerUtils.clamp((phase / 50f) * getSlotCount(), 1, getSlotCount() * 4f);
	}


	/**
	 * An empty group also counts as all dead.
	 */
	public boolean areAllDead() {
		boolean finished = true;
		for (BattleTroopView unit : units) {
			finished &= unit.isDead();
		}
		return finished;
	}

	public void playAction(AnimationState actionType, EffectStatus effectTarget, int newPhase) {
		playAction(actionType, effectTarget, newPhase, 0);
	}

	public void playAction(AnimationState actionType, EffectStatus effectTarget, int newPhase, int unitIndex) {
		ApplyUnitActionAction applyAction = new ApplyUnitActionAction(this, actionType, effectTarget);
		SortAndUpdateUnitsAction sortAndUpdateUnitsAction = new SortAndUpdateUnitsAction(this, newPhase);
		RemoveFinishedUnitsAction removeFinishedUnitsAction = new RemoveFinishedUnitsAction(this);
		switch (actionType) {
			case DEATH:
				// Queued only when the new phase leaves fewer visible troops than exist, or the
				// group is wiped out; it marks the dead, sets their state, waits 0.6 s, then
				// removes them.
				if (units.size() - getVisibleCount(newPhase) > 0 || newPhase == 0) {
					addAction(Actions.sequence(sortAndUpdateUnitsAction, applyAction, Actions.delay(0.6f), removeFinishedUnitsAction));
				}
				break;
			case HIT:
				showDamage(newPhase, unitIndex);
				if (unitId != 0) {
					hitEffectFirst.restart();
					hitEffectFirst.play();
					hitEffectSecond.restart();
					hitEffectSecond.play();
				}
				addAction(applyAction);
				break;
			case ATTACK:
			case ATTACK_SECOND:
			case RUN_TO_BACK:
			case RUN_TO_BACK_WALL:
			case RUN_TO_FRONT:
			case RUN_TO_FRONT_WALL:
			case IDLE:
			case UPDATE_PHASE:
				addAction(applyAction);
				break;
			case UPDATE_PHASE_FADE_IN:
				addAction(Actions.sequence(applyAction, Actions.fadeIn(0.6f)));
				break;
			case UPDATE_PHASE_FADE_OUT:
				addAction(Actions.sequence(applyAction, Actions.fadeOut(0.6f)));
				break;
			case UPDATE_PHASE_MOVE_BACK:
				// Moves 99 scaled units per phase step away from the facing side over 0.6 s.
				addAction(Actions.sequence(applyAction, Actions.moveBy(!facingRight ? getSpec().actualScale * 99 * newPhase : getSpec().actualScale * -99 * newPhase, 0, 0.6f)));
				break;
			case UPDATE_PHASE_MOVE_FRONT:
				addAction(Actions.sequence(applyAction, Actions.moveBy(facingRight ? getSpec().actualScale * 99 * newPhase : getSpec().actualScale * -99 * newPhase, 0, 0.6f)));
				break;
			case UPDATE_POSITION:
				addAction(Actions.sequence(applyAction, Actions.moveBy(facingRight ? getSpec().actualScale * 99 : getSpec().actualScale * -99, 0, 0.6f)));
				break;
		}
		if (heroGroup != null)
			playEffect(actionType, newPhase);
	}

	/**
	 * unitIndex receives newPhase from playAction, so the portrait is removed only when the group
	 * reaches phase 0.
	 */
	private void playEffect(AnimationState actionValue, int unitIndex) {
		switch (actionValue) {
			case DEATH:
				heroGroup.addAction(new RemoveHeroAction(this, unitIndex));
				break;
			case HIT:
				// Shakes the portrait -3, +5, -2 scaled units over 0.3 s, ending where it started.
				heroGroup.addAction(Actions.sequence(Actions.moveBy(-3 * getSpec().actualScale, 0, 0.1f), Actions.moveBy(5 * getSpec().actualScale, 0, 0.1f), Actions.moveBy(-2 * getSpec().actualScale, 0, 0.1f)));
				break;
		}
	}

	/**
	 * Raises the skill burst 80 scaled units, dips 8, holds 0.3 s and fades, then shows the glow
	 * and drops the burst 72 back to its start; the glow fades out in parallel and is restored
	 * when the 0.8 s sequence ends.
	 */
	private void playSkillActivation() {
		float moveUp = 80 * getSpec().actualScale;
		float moveDown = 8 * getSpec().actualScale;
		skillActivateGroup.addAction(Actions.sequence(Actions.fadeIn(0),
				Actions.moveBy(0, moveUp, 0.3f, Interpolation.sine),
				Actions.moveBy(0, -moveDown, 0.1f, Interpolation.sine),
				Actions.delay(0.3f),
				Actions.fadeOut(0.1f),
				new FadeInGlowAction(this),
				Actions.moveBy(0, -(moveUp - moveDown), 0)));
		skillGlow.addAction(Actions.fadeOut(0.6f));
	}

	/**
	 * Fill fraction of the specialty's turn interval: with an interval of 3, turns 1 and 2 give
	 * 2/3 and 1/3 and each multiple of 3 gives 1.0; an interval of 0 is skipped.
	 */
	public void updateSkillProgress(int newProgress) {
		if (unitId != 0) {
			int progress = unitData.getBattleSpecialty().getTurn(unitData.getBattleSpecialtyTier());
			if (progress != 0) {
				float completion = (float) (progress - (newProgress % progress)) / progress;
				// A full bar means the skill fires: the bar empties, the activation plays, and the
				// bar is set back to 1.0 after two seconds.
				if (completion == 1.0f) {
					skillView.setProgress(0);
					skillActivateEffect.restart();
					skillActivateEffect.play();
					playSkillActivation();
					addAction(Actions.sequence(Actions.delay(2.0f), new SetSkillProgressAction(this, completion)));
				} else {
					skillView.setProgress(completion);
				}
			}
		}
	}

	/**
	 * Even indices move the text down and odd ones up by 30 scaled units; it pops to 1.3, eases to
	 * 1.0, sinks 20 while fading, and the last moves undo every offset. Integer division shows
	 * 1250 as 12.
	 */
	private void showDamage(int hitValue, int unitIndex) {
		float moveTextUp = 30 * getSpec().actualScale;
		float moveTextBounce = 20 * getSpec().actualScale;
		float modifier = unitIndex % 2 == 0 ? -1 : 1;
		damageText.setText(String.valueOf(hitValue / 100));
		damageText.addAction(Actions.sequence(Actions.moveBy(0, modifier * moveTextUp),
				Actions.fadeIn(0),
				Actions.scaleTo(1.3f, 1.3f),
				Actions.scaleTo(1.0f, 1.0f, 0.3f, Interpolation.circle),
				Actions.parallel(Actions.moveBy(0, -moveTextBounce, 0.5f), Actions.fadeOut(0.5f)),
				Actions.moveBy(0, moveTextBounce),
				Actions.moveBy(0, -modifier * moveTextUp)));
	}

	public boolean isReady() {
		allReady = true;
		for (BattleTroopView unit : units) {
			allReady &= unit.getActionsDone();
		}
		return allReady;
	}

	public TroopType getUnitType() {
		return unitType;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

}
