/*
 * Builds and manages the tutorial spotlight: a full-stage background, four dim strips around a
 * target actor, a frame, a skip button, two finger hint images and a particle pulse. highlight
 * lifts the target out of its parent onto the stage at the same on-screen spot, so it draws above
 * the dimming. restoreTarget puts it back at its saved local position and child index. hideAll
 * removes the decorations but not the background, which restoreTarget removes. The active and
 * finished flags are only stored here for other code to read.
 */
package com.belrivio.badger.tutorial;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.GameScale;
import com.belrivio.badger.anim.CachedParticleEffect;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.flow.TextureCache;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.flow.WidgetFactory;
import com.belrivio.badger.screen.stack.BadgerStage;
import com.belrivio.badger.ui.align.Alignment;
import com.belrivio.badger.ui.widgets.LabelHolder;
import com.belrivio.badger.ui.widgets.ParticleActor;
import com.belrivio.badger.ui.widgets.TextLabel;

public class TutorialOverlay
{
	/**
	 * Starts as an array of four nulls, so hideAll can loop over it before any highlight has
	 * placed strips.
	 */
	private Image [] dimEdges;
	private Image background;
	private Image highlightFrame;
	BadgerStage stage;
	private Actor target;
	/**
	 * Parent, child index and local position of the lifted target, recorded by highlight and used
	 * by restoreTarget to put the target back where it was.
	 */
	private Group targetParent;
	private int targetIndex;
	private Vector2 savedTargetPosition = new Vector2();
	private LabelHolder skipButton;
	private Image fingerMarkPrimary;
	private Image fingerMarkSecondary;
	private ParticleActor pulseEffect;
	private boolean finished;
	/**
	 * Margin in stage units between the target and the dim strips: 40 times the game scale, so a
	 * scale of 1.5 gives a 60-unit gap.
	 */
	private float unitScale;
	private boolean active;

	TutorialOverlay(BadgerStage stage)
	{
		this.stage = stage;
		unitScale = 40 * GameScale.getScale();
		buildLayout();
	}

	private void buildLayout()
	{
		background = new Image(TextureCache.getTexture("images_ext/etc/bg_b.png"));
		background.setScaling(Scaling.stretch);
		// An alpha of 0 makes the background invisible. It still spans the stage with touch
		// enabled, so it takes touches meant for actors added before it.
		background.setColor(1, 0, 0, 0);
		background.setWidth(stage.getWidth());
		background.setHeight(stage.getHeight());

		dimEdges = new Image[4];

		Image mark = new Image(TextureCache.getTexture("images_ext/icon/mark_finger005.png"));
		mark.setWidth(mark.getWidth() * GameScale.getScale());
		mark.setHeight(mark.getHeight() * GameScale.getScale());
		fingerMarkPrimary = mark;

		mark = new Image(TextureCache.getTexture("images_ext/icon/mark_finger007.png"));
		mark.setWidth(mark.getWidth() * GameScale.getScale());
		mark.setHeight(mark.getHeight() * GameScale.getScale());
		fingerMarkSecondary = mark;

		FileHandle effectFile = GameContext.getConfig().getOptions().resolveFile("images_ext/particles/fte/fte.p");
		FileHandle particleRoot = GameContext.getConfig().getOptions().resolveFile("images_ext/particles/fte");

		CachedParticleEffect effect = new CachedParticleEffect();
		effect.load(effectFile, particleRoot);
		effect.flipY();
		effect.start();
		ParticleActor particleActor = new ParticleActor(effect);
		particleActor.setReference(160 * GameScale.getScale(), 160 * GameScale.getScale());
		particleActor.setSize(160 * GameScale.getScale(), 160 * GameScale.getScale());
		particleActor.setTouchable(Touchable.disabled);
		pulseEffect = particleActor;

		skipButton = new LabelHolder();
		ButtonStyle style = new ButtonStyle();
		style.up = WidgetFactory.createWidget("images_ext/button/button_skip001.png").create(GameScale.getScale());
		style.down = WidgetFactory.createWidget("images_ext/button/button_skip002.png").create(GameScale.getScale());
		skipButton.setStyle(style);
		skipButton.setSize(270 * GameScale.getScale(), 80 * GameScale.getScale());
		TextLabel textLabel = new TextLabel();
		textLabel.setFont(Alignment.CENTER);
		textLabel.setAlign(Align.center);
		textLabel.setPosition(61 * GameScale.getScale(), 27 * GameScale.getScale());
		textLabel.setSize(100 * GameScale.getScale(), 28 * GameScale.getScale());
		textLabel.setTextSize(28 * GameScale.getScale());
		textLabel.setText(Localizer.translate("ui", "tutorial.skip.button"));
		textLabel.setColorHex("FFD144FF");
		skipButton.setLabel(textLabel);
		skipButton.setPosition(0, 10 * GameScale.getScale());
		// The skip button is built once here and reused; highlight only adds it to the stage or
		// leaves it off.
		skipButton.addListener(new SkipListener(this));
	}

	public BadgerStage getStage()
	{
		return stage;
	}

	public void showBackdrop()
	{
		highlight(null);
	}

	/**
	 * Passing null shows only the backdrop. Order matters: anything still lifted is restored
	 * first, with the strips and frame around it, and the target is added last so it draws above
	 * the dim strips, frame and skip button.
	 */
	public void highlight(Actor actor)
	{
		if (target != null)
		{
			restoreTarget();
			hideAll();
		}
		active = true;
		// Adding an actor that is already on the stage moves it to the top, so the background
		// covers everything added before this call.
		stage.addActor(background);

		if (actor != null)
		{
			dimAroundActor(actor);
			addHighlightFrame(actor);

			if(!TutorialManager.isRunning())
			{
				stage.addActor(skipButton);
			}

			this.target = actor;

			// The local position, parent and index must be saved before stage.addActor, because
			// that call removes the actor from its current parent.
			savedTargetPosition = savedTargetPosition.set(actor.getX(), actor.getY());
			targetParent = actor.getParent();
			// The actor must already have a parent here; the identity comparison finds this exact
			// instance even if an equal one exists.
			targetIndex = targetParent.getChildren().indexOf(actor, true);

			// Moving the actor to its stage coordinates before re-parenting keeps it at the same
			// on-screen spot as a direct child of the stage.
			Vector2 coords = UiLoader.stageCoordinatesOf(actor);
			actor.setPosition(coords.x, coords.y);
			stage.addActor(actor);
		}
	}


	private void dimAroundActor(Actor actor)
	{
		Vector2 targetCoords = UiLoader.stageCoordinatesOf(actor);

		// Strip order is bottom, left, right, top, leaving a hole of the target plus the margin on
		// each side. Example: stage 800x600, target at (100,200) sized 50x40, margin 40. Bottom is
		// at (0,0), 1600x160. Left is at (0,160), 60x120. Right is at (190,160), 690x120. Top is
		// at (0,280), 1600x1200. The hole spans x 60 to 190 and y 160 to 280, the same rectangle
		// addHighlightFrame covers.
		float[] xs = new float[]{0, 0, targetCoords.x + actor.getWidth() + unitScale, 0};
		float[] ys = new float[]{0, targetCoords.y - unitScale, targetCoords.y - unitScale, targetCoords.y + actor.getHeight() + unitScale};
		float[] widths = new float[]{stage.getWidth() * 2, targetCoords.x - unitScale,
			stage.getWidth() - targetCoords.x - actor.getWidth() + unitScale, stage.getWidth() * 2};
		float[] heights = new float[]{targetCoords.y - unitScale, actor.getHeight() + unitScale * 2, actor.getHeight() + unitScale * 2, stage.getHeight() * 2};
		// A fresh array replaces the old one on each call, so hideAll can only remove the most
		// recent four strips.
		dimEdges = new Image[4];
		for (int i = 0; i < 4; i++)
		{
			Image image = createDimEdge();
			image.setPosition(xs[i], ys[i]);
			image.setWidth(widths[i]);
			image.setHeight(heights[i]);
			dimEdges[i] = image;
			stage.addActor(dimEdges[i]);
		}
	}

	private Image createDimEdge()
	{
		Image darkImage = new Image(TextureCache.getTexture("images_ext/etc/bg_b.png"));
		darkImage.setScaling(Scaling.stretch);
		// Unlike the background's alpha of 0, the strips are drawn at alpha 0.6, so everything
		// outside the hole is visibly dimmed.
		darkImage.setColor(1, 0, 0, 0.6f);
		return darkImage;
	}

	private void addHighlightFrame(Actor actor)
	{
		Vector2 coords = UiLoader.stageCoordinatesOf(actor);

		Image image = new Image(TextureCache.getTextureRegion("images_ext/etc/bg_b005.png"));
		image.setColor(1, 0, 0, 0.6f);
		// With touch disabled, taps on the frame's margin reach whatever lies beneath it instead
		// of stopping at the frame.
		image.setTouchable(Touchable.disabled);

		image.setWidth(actor.getWidth() + unitScale * 2);
		image.setHeight(actor.getHeight() + unitScale * 2);
		image.setPosition(coords.x - unitScale, coords.y - unitScale);

		highlightFrame = image;
		stage.addActor(highlightFrame);
	}

	/**
	 * Unlike restoreTarget, this takes the lifted target off the stage without returning it to its
	 * parent, and leaves the background, saved parent and active flag untouched.
	 */
	public void clearTarget()
	{
		if (target != null)
		{
			target.remove();
			target = null;
		}

		hideAll();
	}

	public void setActive(boolean value)
	{
		active = value;
	}

	public boolean getActive()
	{
		return active;
	}

	public void restoreTarget()
	{
		active = false;
		if (target != null)
		{
			target.setPosition(savedTargetPosition.x, savedTargetPosition.y);
			if (targetParent != null)
			{
				// The target goes back into its parent only while it is still on a stage; if
				// something removed it in the meantime, it stays detached.
				if(target.getStage() != null)
				{
					targetParent.addActorAt(targetIndex, target);
				}
			}
		}

		if (background != null)
		{
			background.remove();
		}

		target = null;
		targetParent = null;
		savedTargetPosition.set(0, 0);
	}

	public void showFingerHint(Actor actor, boolean primary)
	{
		// Converting the local origin gives the actor's bottom-left corner in stage space; the
		// hints are placed relative to it.
		Vector2 pos = actor.localToStageCoordinates(new Vector2());

		pulseEffect.setVisible(true);
		// Centres the pulse on the actor. An actor at (100,200) sized 50x40 with a 160x160 pulse
		// puts the pulse at (45,140).
		pulseEffect.setPosition(pos.x + actor.getWidth() / 2 - pulseEffect.getWidth() / 2, 
				pos.y + actor.getHeight() / 2 - pulseEffect.getHeight() / 2);
		pulseEffect.getEffect().reset();
		stage.addActor(pulseEffect);

		if (primary)
		{				
			float markX = pos.x + actor.getWidth() * 2 / 3;
			// When the finger would run past the right edge, the primary mark is mirrored rather
			// than moved. With a stage 800 wide, a finger 100 wide and markX 750, 700 < 750
			// triggers the flip.
			if (stage.getWidth() - fingerMarkPrimary.getWidth() < markX)
			{
				fingerMarkPrimary.setScaleX(-1);
			}
			else
			{
				fingerMarkPrimary.setScaleX(1);
			}
			fingerMarkPrimary.setPosition(markX, pos.y - fingerMarkPrimary.getHeight() * 3 / 4);

			// Each cycle moves the finger by (-4,6) and then back by (4,-6) scaled, so it bobs in
			// place. Every call adds another endless action, and only hideAll's clearActions
			// removes them.
			fingerMarkPrimary.addAction(Actions.forever(Actions.sequence(
					Actions.moveBy(-4 * GameScale.getScale(), 6 * GameScale.getScale(), 0.4f), 
					Actions.moveBy(4 * GameScale.getScale(), -6 * GameScale.getScale(), 0.3f))));
			fingerMarkPrimary.setTouchable(Touchable.disabled);
			stage.addActor(fingerMarkPrimary);
		}
		else
		{
			// The secondary mark is clamped to the right edge instead of mirrored. With stage
			// width 800, a finger 100 wide and a computed x of 750, it lands at 700.
			fingerMarkSecondary.setX(Math.min(stage.getWidth() - fingerMarkSecondary.getWidth(), pos.x + actor.getWidth() * 2 / 3));
			fingerMarkSecondary.setY(pos.y + actor.getHeight() - fingerMarkSecondary.getHeight() * 1f / 3);

			fingerMarkSecondary.addAction(Actions.forever(Actions.sequence(
					Actions.moveBy(-4 * GameScale.getScale(), -6 * GameScale.getScale(), 0.4f), 
					Actions.moveBy(4 * GameScale.getScale(), 6 * GameScale.getScale(), 0.3f))));
			fingerMarkSecondary.setTouchable(Touchable.disabled);
			stage.addActor(fingerMarkSecondary);
		}
	}

	/**
	 * Removes every decoration except the background and the lifted target. Calling remove on an
	 * actor with no parent has no effect, so this can run before any highlight or more than once.
	 */
	public void hideAll()
	{
		if (fingerMarkPrimary != null)
		{
			fingerMarkPrimary.clearActions();
			fingerMarkPrimary.remove();
		}
		if (fingerMarkSecondary != null)
		{
			fingerMarkSecondary.clearActions();
			fingerMarkSecondary.remove();
		}
		for(Image edge : dimEdges)
		{
			if (edge != null)
			{
				edge.remove();
			}
		}
		if (highlightFrame != null)
		{
			highlightFrame.remove();
		}
		if (skipButton != null)
		{
			skipButton.remove();
		}
		if (pulseEffect != null)
		{
			pulseEffect.remove();
		}
	}

	public boolean getFinished()
	{
		return finished;
	}

	public void setFinished(boolean b)
	{
		finished = b;
	}
}
