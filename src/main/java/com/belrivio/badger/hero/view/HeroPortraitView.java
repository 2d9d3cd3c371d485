/*
 * Renders one hero slot: portrait, level, type mark, rank pips, frame, lock and notice icons, plus
 * check or select buttons chosen by a PortraitState. One of the setHeroState variants must run
 * before the model attaches. onModelAttached then sets node visibility and images from the stored
 * fields. onActorsCreated wires the select button to a select or toggle listener and starts the
 * level blink. The listeners read the package-level hero, owner and checkButton fields to dispatch
 * their events.
 */
package com.belrivio.badger.hero.view;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.common.model.modifier.Hero;

import java.util.Collections;
import java.util.Locale;

public class HeroPortraitView extends View {

    Hero hero;
    private PortraitState state;
    PooledEventHandler owner;
	private boolean animateLevel;
	private boolean showNotice;
	private boolean ignoreLock;
	Button checkButton;
	private Button selectButton;

	public HeroPortraitView() {
        super(new ViewKey("hero/heroPortraitView"));
    }

    /**
     * This resets showNotice but leaves animateLevel and ignoreLock as they were, so a reused
     * instance keeps its earlier values for those flags.
     */
    public void setHeroState(Hero hero, PortraitState portraitState) {
        this.hero = hero;
        this.state = portraitState;
        this.showNotice = false;
    }

    public void setHeroStateWithOwner(Hero hero, PortraitState portraitState, PooledEventHandler owner) {
        setHeroState(hero, portraitState);
        this.owner = owner;
    }

	public void setHeroStateLocked(Hero hero, PortraitState portraitState, boolean ignoreLock, PooledEventHandler owner) {
		setHeroStateWithOwner(hero, portraitState, owner);
		this.ignoreLock = ignoreLock;
	}

	public void setHeroStateAnimated(Hero hero, PortraitState portraitState, PooledEventHandler owner, boolean animateLevel, boolean ignoreLock) {
		setHeroStateWithOwner(hero, portraitState, owner);
		this.animateLevel = animateLevel;
		this.ignoreLock = ignoreLock;
	}

	public void setHeroStateFull(Hero hero, PortraitState portraitState, boolean showNotice, boolean ignoreLock, PooledEventHandler owner) {
		setHeroStateWithOwner(hero, portraitState, owner);
		this.ignoreLock = ignoreLock;
		this.showNotice = showNotice;
	}

	@Override
    public void onModelAttached(ViewSpec view) {
        super.onModelAttached(view);
        view.findNode("heroPortrait").visible = hero != null;
        // An empty slot shows the empty frame unless it is DISABLED. A null state, where no setter
        // ran, still shows it.
        view.findNode("emptyPortrait").visible = state != PortraitState.DISABLED && hero == null;

        updateButtons();
        updateDetails();
    }

	@Override
	public void onActorsCreated() {
		super.onActorsCreated();
		checkButton = this.findActor("checkButton");
		selectButton = this.findActor("selectButton");
		// Only RADIO and CHECK get a listener, so NONE, IGNORE_LOCK and DISABLED portraits do not
		// respond to clicks. The listener sits on selectButton, while checkButton only displays
		// the check state.
		if (state == PortraitState.RADIO) {
			selectButton.addListener(new SelectHeroListener(this));
		} else if (state == PortraitState.CHECK) {
			selectButton.addListener(new ToggleHeroListener(this));
		}
		if (animateLevel) {
			SequenceAction blinkBehaviour = Actions.sequence(Actions.alpha(0.3f, 0.3f), Actions.alpha(1f, 0.3f));
			findActor("level").clearActions();
			findActor("level").addAction(Actions.forever(blinkBehaviour));
		}
	}

	private void updateButtons() {
        getSpec().findNode("disabled").visible = state == PortraitState.DISABLED;
        getSpec().findNode("checkButton").visible = state == PortraitState.CHECK;
        getSpec().findNode("selectButton").visible = state == PortraitState.CHECK || state == PortraitState.RADIO;
	    // The hero is stored on the check button so HeroSelectionGroup can map checked buttons
	    // back to heroes.
	    getSpec().findNode("checkButton").userObject = hero;
    }

    private void updateDetails() {
		// With no hero, none of the text or image nodes are filled and the layout defaults remain.
		if (hero != null) {
			getSpec().findTextNode("level").text = String.valueOf(hero.getLevel());
            getSpec().findImageNode("stateIcon").file = hero.getMarchIconPath();
            getSpec().findImageNode("portraitImage").file = hero.getData().getPortraitPath();
            getSpec().findImageNode("type").file = hero.getData().getType().getMarkImage();
			getSpec().findImageNode("notice").visible = this.showNotice;
			getSpec().findImageNode("locked").visible = !ignoreLock && hero.isLocked();
			updateTiers();
			updatePortraitFrame();
        }
    }

	private void updatePortraitFrame() {
		ImageNode frameNode = getSpec().findImageNode("portraitFrame");
		if (frameNode != null) {
			// The rank is zero-padded to two digits, e.g. rank 3 gives frame_heroportrait03.png.
			// Locale.ROOT keeps ASCII digits whatever the device locale. Layouts without a
			// portraitFrame node are skipped.
			frameNode.file = String.format(Locale.ROOT, "images_ext/frame/frame_heroportrait%02d.png", hero.getRank());
		}
	}

	private void updateTiers() {
		GroupNode tiersGroup = (GroupNode) getSpec().findNodeOfType("tier", GroupNode.class);
		for (int i = 0; i < tiersGroup.children.size(); i++) {
			// Pip i shows when i is below the rank, so rank 3 shows pips 0, 1 and 2.
			tiersGroup.children.get(i).visible = i < hero.getRank();
		}
		// The list is reversed after visibility is set, so the shown pips end up at the tail of
		// the child order.
		Collections.reverse(tiersGroup.children);

		GroupNode lockedGroup = (GroupNode) getSpec().findNodeOfType("lockedTier", GroupNode.class);
		for (int i = 0; i < lockedGroup.children.size(); i++) {
			// Locked pips fill the gap from the current rank up to the max rank. Rank 3 of max 5
			// shows locked pips 3 and 4.
			lockedGroup.children.get(i).visible = hero.getRank() <= i && i < hero.getData().getMaxRank();
		}
		Collections.reverse(lockedGroup.children);
	}

	/**
	 * Null until onActorsCreated runs.
	 */
	public Button getCheckButton() {
		return checkButton;
	}
}
