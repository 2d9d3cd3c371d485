/*
 * Builds a row of five slots for a hero-upgrade screen. Every slot gets a frame. Slots at or after
 * `selectedIndex` get a lock image, and earlier slots get a scaled portrait of the matching hero
 * when one exists. Each portrait is given this view as its owner. Any event it delivers is
 * forwarded to the listener from `setHeroes` as `HERO_UNSELECTED`, carrying that hero. `setHeroes`
 * must run before the model is attached.
 */
package com.belrivio.badger.hero.view;

import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.common.model.modifier.Hero;

import java.util.ArrayList;

/**
 * Displays five slots for the heroes selected for an upgrade; slots from the
 * given index on are shown as locked.
 */
public class HeroUpgradeSelectView extends View implements PooledEventHandler {

	/**
	 * Boundary between filled and locked slots. With 3, slots 0 to 2 can show heroes and slots 3
	 * and 4 are locked.
	 */
	private int selectedIndex;
	private ArrayList<Hero> heroes;
	/**
	 * Receives the `HERO_UNSELECTED` events built in `onEvent`.
	 */
	private PooledEventHandler listener;

	public HeroUpgradeSelectView() {
		super(new ViewKey("hero/heroUpgradeSelectedHeroView"));
	}

	public void setHeroes(ArrayList<Hero> heroes, int selectedIndex, PooledEventHandler listener) {
		this.selectedIndex = selectedIndex;
		this.heroes = heroes;
		this.listener = listener;
	}

	@Override
	public void onModelAttached(ViewSpec root) {
		super.onModelAttached(root);

		// Slot `x` positions are 10, 135, 260, 385 and 510. With a width of 120, this leaves a
		// 5-unit gap between frames.
		for (int i = 0; i < 5; i++) {
			GroupNode slotHolder = new GroupNode();
			slotHolder.width = 120;
			slotHolder.height = 125;
			slotHolder.x = i * 125 + 10;
			slotHolder.y = 30;

			ImageNode slotFrame = new ImageNode();
			slotFrame.widthRelative = true;
			slotFrame.heightRelative = true;
			slotFrame.file = "images_ext/frame/frame_gacha011.png";
			slotHolder.addChild(slotFrame);

			// The lock test comes first, so a hero whose index is at or past `selectedIndex` is
			// never shown. Slots below `selectedIndex` with no matching hero show only the frame.
			// `heroes` is only read when `i < selectedIndex`, so a `selectedIndex` of 0 never
			// touches it.
			if (i >= selectedIndex) {
				ImageNode slotLockedIcon = new ImageNode();
				slotLockedIcon.file = "images_ext/frame/frame_heroportrait3.png";
				slotLockedIcon.width = 98;
				slotLockedIcon.height = 103;
				slotLockedIcon.x = 14;
				slotLockedIcon.y = 12;
				slotHolder.addChild(slotLockedIcon);
			} else if (i < heroes.size()) {
				Hero hero = heroes.get(i);
				PortraitState state = PortraitState.RADIO;

				HeroPortraitView portrait = new HeroPortraitView();
				// Registering this view as owner is what routes portrait events into `onEvent`
				// below.
				portrait.setHeroStateWithOwner(hero, state, this);
				// The offsets are divided by the ratio. `x` becomes about 25.4 and `y` about 18.0,
				// while the portrait is drawn at 0.61 scale.
				float portraitRatio = 0.61f;
				portrait.getSpec().x = 15.5f / portraitRatio;
				portrait.getSpec().y = 11 / portraitRatio;
				portrait.getSpec().scale = portraitRatio;
				ViewSpec portraitView = portrait.build();
				slotHolder.addChild(portraitView);
			}

			root.addChild(slotHolder);
		}
	}

	@Override
	public void onEvent(PooledUiEvent event) {
		// Every event is treated the same way whatever its type. Its data must be a `Hero`, or the
		// cast throws `ClassCastException`.
		Hero hero = (Hero) event.getData();
		PooledUiEvent.dispatch(listener, UiEventType.HERO_UNSELECTED, hero.getHeroId(),
				hero);
	}

}
