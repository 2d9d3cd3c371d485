/*
 * Drives one troop's sprite in the battle animation. setup fixes the troop type, facing and slot.
 * setState then queues a scene2d action chain that swaps body frames, moves the view and runs a
 * DelayedTroopAction. The chain's ShowAnimationAction, FlashAction and ReturnToIdleAction call
 * back into loadAnimation and spawnEffects and read or write the package-visible state, action,
 * sprite and actionsDone fields. setup must run before onActorsCreated, because loading the first
 * animation reads the type, state and metadata that setup assigns.
 */
package com.belrivio.badger.battle.animation.view;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.belrivio.badger.battle.animation.data.AnimationState;
import com.belrivio.badger.battle.animation.data.EffectStatus;
import com.belrivio.badger.battle.animation.data.TroopAnimationMetadata;
import com.belrivio.badger.battle.animation.data.TroopEffectMetadata;
import com.belrivio.badger.common.model.TroopType;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.AnimationSpec;
import com.belrivio.badger.ui.widgets.AnimatedImage;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

public class BattleTroopView extends View {
	/**
	 * Only returned by getSlot; nothing else in this class reads it.
	 */
	private int slot;
	/**
	 * Facing used to mirror the sprite and effects and to choose between the flipped and normal x
	 * positions.
	 */
	private boolean flipped;
	/**
	 * Current animation state; loadAnimation picks frames from it, and ReturnToIdleAction resets
	 * it to IDLE.
	 */
	AnimationState state;
	/**
	 * Effect status that decides which effect sprites spawnEffects adds.
	 */
	EffectStatus action;
	/**
	 * Current body animation; loadAnimation removes it before adding a replacement, and
	 * FlashAction tints it.
	 */
	AnimatedImage sprite;
	/**
	 * When set, DEATH shows the dead frames for a wall, shows no body sprite for other types, and
	 * lets DEATH effects spawn.
	 */
	private boolean dead;
	private TroopType unitType;
	private TroopAnimationMetadata spec;
	/**
	 * Effect sprites from the last spawnEffects call, removed before the next batch is added.
	 */
	private ArrayList<AnimatedImage> effects;
	/**
	 * Source for the random mirroring and position jitter of effect sprites.
	 */
	private Random random;
	/**
	 * False while a state chain is running; ReturnToIdleAction sets it back to true.
	 */
	boolean actionsDone;

	public BattleTroopView() {
		super(new ViewKey("battle/battleAnimationTroopView"));
	}

	public void setup(boolean flipped, TroopType type, int slot) {
		// Walls face the opposite way from the flag passed in, so setup(true, WALL, s) draws an
		// unflipped wall.
		if (type == TroopType.WALL)
			this.flipped = !flipped;
		else
			this.flipped = flipped;

		this.slot = slot;
		this.unitType = type;
		// Per-type size, position, frame counts and scale, read by loadAnimation and by the
		// movement distances.
		spec = TroopAnimationMetadata.forTroopType(type);
		state = AnimationState.IDLE;
		action = EffectStatus.IDLE;
		effects = new ArrayList<AnimatedImage>();
		random = new Random();
	}

	@Override
	public void onActorsCreated() {
		super.onActorsCreated();
		// Loads the idle frames with no extra time: IDLE has endFrame 0, so one frame lasting 0.6
		// s. It then marks the view as having nothing pending.
		loadAnimation(0f);
		actionsDone = true;
	}

	public boolean isDead() {
		return dead;
	}

	public void setDead(boolean dead) {
		this.dead = dead;
	}

	public int getSlot() {
		return slot;
	}

	public void setState(AnimationState state, EffectStatus action) {
		// Cleared before the chain is queued, so getActionsDone reports false until the chain's
		// ReturnToIdleAction runs.
		actionsDone = false;
		this.state = state;
		this.action = action;
		startStateAction();
	}

	private void startStateAction() {
		// Start delay in [0, 1/7) s, because nextFloat is in [0, 1). One value is shared by every
		// step of this chain, so a troop's frame swap and movement stay in step while different
		// troops start at different times.
		float random = new Random().nextFloat() / 7;
		// With actualScale 1, backward is -90 and forward is 150.
		float backward = -90f * getSpec().actualScale;
		float forward = 150f * getSpec().actualScale;

		ReturnToIdleAction returnToIdle = new ReturnToIdleAction(this, random);

		FlashAction flash = new FlashAction(this, 0.1f);

		ShowAnimationAction revert = new ShowAnimationAction(this, random);

		DelayedTroopAction spawn = new DelayedTroopAction(this, random);

		// Only the short step is mirrored. A flipped troop at scale 1 moves +90 for RUN_TO_FRONT
		// and -90 for RUN_TO_BACK, while the wall runs keep their sign whatever the facing.
		if (flipped)
			backward = -backward;

		switch (state) {

		case RUN_TO_BACK_WALL:
			// The wall runs move 150 × actualScale over 0.9 s: left for the back wall, right for
			// the front wall.
			addAction(sequence(delay(random), revert, com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(-forward, 0f, 0.90000004f), returnToIdle));
			break;

		case RUN_TO_FRONT_WALL:
			addAction(sequence(delay(random), revert, com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(forward, 0f, 0.90000004f), returnToIdle));
			break;

		case RUN_TO_BACK:
			// Unlike the other cases, the frames are swapped before the random delay rather than
			// after it.
			addAction(sequence(revert, delay(random), com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(-backward, 0f, 0.6f), returnToIdle));
			break;

		case RUN_TO_FRONT:
			addAction(sequence(delay(random), revert, com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(backward, 0f, 0.6f), returnToIdle));
			break;

		case ATTACK:
			// The body track returns to idle 0.6 s after the frame swap, while the second track
			// runs the DelayedTroopAction 0.4 s into the attack.
			addAction(parallel(sequence(delay(random), revert, delay(0.6f), returnToIdle),
					sequence(delay(random), delay(0.4f), spawn, delay(0.20000002f))));
			break;

		case ATTACK_SECOND:
			// Same body timing as ATTACK, but the DelayedTroopAction runs straight after the start
			// delay.
			addAction(parallel(sequence(delay(random), revert, delay(0.6f), returnToIdle),
					sequence(delay(random), spawn)));
			break;

		case HIT:
			// The shake of -3, +5 and -2 × actualScale over 0.3 s nets zero, so the troop ends
			// where it began. The other track runs the FlashAction built with 0.1 and returns to
			// idle 0.6 s later.
			addAction(parallel(
					sequence(revert, delay(random), com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(
							-3f * getSpec().actualScale, 0f, 0.1f), com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(5f * getSpec().actualScale, 0f, 0.1f),
							com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(-2f * getSpec().actualScale, 0f, 0.1f)),
					sequence(delay(random), flash, delay(0.6f), returnToIdle)));
			break;

		case DEATH:
			addAction(sequence(delay(random), revert, spawn, delay(0.6f), returnToIdle));
			break;

		case IDLE:
			// Frames swap at once; the DelayedTroopAction and return to idle wait for the random
			// delay.
			addAction(parallel(sequence(revert), sequence(delay(random), spawn, returnToIdle)));
			break;
		// Update-phase states keep their run frames for 1.8 s before returning to idle.
		case UPDATE_PHASE:
		case UPDATE_PHASE_MOVE_FRONT:
		case UPDATE_PHASE_MOVE_BACK:
			addAction(sequence(delay(random), revert, delay(1.8000001f), returnToIdle));
			break;
		case UPDATE_PHASE_FADE_IN:
		case UPDATE_PHASE_FADE_OUT:
		case UPDATE_POSITION:
			addAction(sequence(delay(random), revert, delay(0.6f), returnToIdle));
			break;
		}

	}

	/**
	 * Fetch a new sprite animation for this troop.
	 */
	void loadAnimation(float duration) {
		// The old sprite is removed first, so the dead non-wall early return below leaves no body
		// sprite at all.
		if (sprite != null)
			sprite.remove();

		AnimationSpec animationSpec = new AnimationSpec();
		// Pattern built from the lower-cased type name and the state's animation name; the doubled
		// %% leaves a literal %02d in the result.
		animationSpec.imageFileFormat = String.format(Locale.ROOT, "images_ext/ani/troop/%s/%s/%s_%s_c_00%%02d.png",
				unitType.name().toLowerCase(), state.resolveAnimName(unitType), unitType.name().toLowerCase(),
				state.resolveAnimName(unitType));
		animationSpec.disposable = false;
		animationSpec.flipX = flipped;
		// Both dimensions use spec.scale; the actions and the final build use getSpec().
		animationSpec.width = spec.width * spec.scale;
		animationSpec.height = spec.height * spec.scale;
		if (flipped)
			animationSpec.x = spec.flippedX;
		else
			animationSpec.x = spec.normalX;
		animationSpec.y = spec.y;

		switch (state) {
		case RUN_TO_BACK:
		case RUN_TO_BACK_WALL:
			// Running back mirrors the sprite against its facing, then falls through to share the
			// run frame count.
			animationSpec.flipX = !flipped;
			// falls through to the run frames
		case RUN_TO_FRONT:
		case RUN_TO_FRONT_WALL:
		case UPDATE_PHASE:
		case UPDATE_PHASE_MOVE_FRONT:
		case UPDATE_PHASE_MOVE_BACK:
		case UPDATE_POSITION:
			animationSpec.endFrame = spec.runMaxFrame;
			break;
		case IDLE:
			// A single still frame.
			animationSpec.endFrame = 0;
			break;
		case ATTACK:
			animationSpec.endFrame = spec.attackMaxFrame1;
			break;
		case ATTACK_SECOND:
			animationSpec.endFrame = spec.attackMaxFrame2;
			break;
		case DEATH:
			if (dead) {
				if (unitType == TroopType.WALL)
					animationSpec.imageFileFormat = String.format("images_ext/ani/troop/%s/dead/%s_dead_00%%02d.png",
							unitType.name().toLowerCase(), unitType.name().toLowerCase());
				else
					return;
			} else {
				// A living troop in DEATH shows attack frame 0 as a still.
				animationSpec.imageFileFormat = String.format("images_ext/ani/troop/%s/attack/%s_attack_c_00%%02d.png",
						unitType.name().toLowerCase(), unitType.name().toLowerCase());
				animationSpec.endFrame = 0;
			}
			break;
		}

		// Spreads 0.6 s plus the extra time over endFrame + 1 frames; for example, endFrame 5 with
		// duration 0.6 gives 1.2 / 6 = 0.2 s per frame.
		animationSpec.frameDuration = (0.6f + duration) / (animationSpec.endFrame + 1);
		animationSpec.playMode = PlayMode.LOOP;

		sprite = animationSpec.buildAnimation(getSpec());
		addActor(sprite);
	}

	void spawnEffects(float duration) {
		// DEATH effects appear only once the troop has been marked dead.
		if (action == EffectStatus.DEATH && !dead)
			return;

		float scale = 1f;
		// death effects are drawn smaller for archers, footmen and armored troops
		if (action == EffectStatus.DEATH
				&& (unitType == TroopType.ARCHER || unitType == TroopType.FOOTMAN || unitType == TroopType.ARMORED))
			scale = 0.6f;

		// Removes the previous batch so repeated calls don't stack effect sprites.
		for (AnimatedImage image : effects)
			image.remove();

		effects.clear();

		// A melee hit also shows the melee attack effect. It is added first, so the hit effect
		// draws over it.
		if (action == EffectStatus.HIT_MELEE)
			addEffects(duration, scale, TroopEffectMetadata.forStatus(EffectStatus.ATTACK_MELEE));

		addEffects(duration, scale, TroopEffectMetadata.forStatus(action));
	}

	private void addEffects(float duration, float scale, TroopEffectMetadata spec) {
		// Adds row × column sprites, for example 2 × 3 gives six. Their base position does not
		// depend on r or c, so they differ only by their random jitter and mirroring.
		for (int r = 0; r < spec.row; r++) {
			for (int c = 0; c < spec.column; c++) {
				AnimationSpec animationSpec = new AnimationSpec();
				animationSpec.width = spec.width * scale;
				animationSpec.height = spec.height * scale;
				if (flipped)
					animationSpec.x = spec.flippedX;
				else {
					animationSpec.x = spec.x;
					// The cavalry offset applies only when unflipped.
					if (unitType == TroopType.CAVALRY)
						animationSpec.x += 25f;
				}
				// Centres the scaled sprite on the unscaled box: width 100 at scale 0.6 is 60 wide
				// and is shifted 20 to the right.
				animationSpec.x += (spec.width - animationSpec.width) / 2;
				animationSpec.y = spec.y;
				// Raises the sprite by the height it lost, so its top edge matches the unscaled
				// box.
				animationSpec.y += spec.height - animationSpec.height;

				switch (action) {
				case HIT_MELEE:
					animationSpec.flipX = random.nextBoolean();
					// nextInt(15) gives 0 to 14 and the sign is random, so the jitter ranges from
					// -14 to +14 on each axis.
					animationSpec.y += random.nextInt(15) * (random.nextBoolean() ? 1 : -1);
					animationSpec.x += random.nextInt(15) * (random.nextBoolean() ? 1 : -1);
					break;
				case ATTACK_RANGE:
					animationSpec.flipX = !flipped;
					break;
				case HIT_RANGE:
					animationSpec.flipX = flipped;
					animationSpec.y += random.nextInt(15) * (random.nextBoolean() ? 1 : -1);
					animationSpec.x += random.nextInt(15) * (random.nextBoolean() ? 1 : -1);
					break;
				default:
					animationSpec.flipX = random.nextBoolean();
				}

				animationSpec.imageFileFormat = spec.getFramePattern();
				animationSpec.endFrame = spec.maxFrame;

				// Same spreading as loadAnimation, but based on the effect's own duration; NORMAL
				// play mode runs the frames once.
				animationSpec.frameDuration = (spec.duration + duration) / (spec.maxFrame + 1);
				animationSpec.playMode = PlayMode.NORMAL;
				animationSpec.disposable = true;

				AnimatedImage sprite = animationSpec.buildAnimation(getSpec());
				effects.add(sprite);
				addActor(sprite);
			}
		}
	}

	public boolean getActionsDone() {
		return actionsDone;
	}
}
