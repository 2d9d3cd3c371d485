/*
 * Shows a gacha result: ten hero cards in a three-column grid plus a bonus hero, flipped one after
 * another, and opens a hero detail screen when the view receives an event. setHeroes must be used
 * instead of init; onModelLoaded then builds the card nodes, and viewLoaded starts a reveal
 * sequence on each regular card. The HeroRevealAction at the end of card 9's sequence starts the
 * bonus reveal. cashMode picks between the cash and crystal card layouts and the bonus sound.
 */
package com.belrivio.badger.gacha;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrivio.badger.ui.actions.ActionFactory;
import com.belrivio.badger.ui.actions.PollingAction;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.hero.detail.HeroAcquiredScreen;
import com.belrivio.badger.hero.view.HeroPortraitView;
import com.belrivio.badger.hero.view.PortraitState;
import com.belrivio.badger.screen.stack.PlainViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.DockLayout;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.AnimatedImage;

import java.util.Locale;

public class GachaView extends PlainViewController implements PooledEventHandler {

private Hero[] heroes;

boolean cashMode;

@Override
public void init(ViewKey lastKey) {
	// Plain init always throws, so callers must go through setHeroes, which performs the base init
	// with the return key.
	throw new PlainException();
}

@Override
protected UiNode getDefaultLayer() {
	return DockLayout.CENTER;
}

public void setHeroes(ViewKey returnKey, Hero[] heroes, boolean cashMode) {
	super.init(returnKey);

	// The array needs at least 11 entries: indices 0 to 9 are the grid cards and index 10 is the
	// bonus hero.
	this.heroes = heroes;
	this.cashMode = cashMode;
}

@Override
protected void onModelLoaded(ViewSpec model) {
	super.onModelLoaded(model);

	GroupNode heroesContainer = model.findGroupNode("heroesContainer");
	this.addHeroItems(heroesContainer);
	this.addBonusHeroItem(heroesContainer);
}

@Override
public void viewLoaded() {
	super.viewLoaded();

	this.initView();

	getView().findActor("close").addListener(new GachaCloseListener(this));
}

private void addHeroItems(UiNode layer) {
	for(int i = 0; i < 10; i++) {
		HeroPortraitView hpv = new HeroPortraitView();
		// This view is the portrait's owner, so events it raises reach onEvent.
		hpv.setHeroStateWithOwner(heroes[i], PortraitState.RADIO, this);
		hpv.getSpec().name = "heroItem";
		hpv.getSpec().x = 34;
		hpv.getSpec().y = 26;
		// Portraits start hidden; the reveal sequence makes them visible.
		hpv.getSpec().visible = false;

		GroupNode group = UiLoader.loadUiGroup(String.format("gacha/%sGachaHeroItem.json", cashMode ? "cash" : "crystal"));
		// initView finds the cards again by this hero#i name.
		group.name = String.format(Locale.ROOT, "hero#%d", i);
		// Example: i = 4 sits in column 1 and row 1, at x = width + 10 and y = height + 8; ten
		// cards fill rows 0 to 3, with the last row holding only card 9.
		group.x = i % 3 * (group.width + 10);
		group.y = (i / 3) * (group.height + 8);

		group.addChild(hpv.getSpec());
		layer.addChild(group);
	}
}

private void addBonusHeroItem(UiNode layer) {
	HeroPortraitView hpv = new HeroPortraitView();
	hpv.setHeroStateWithOwner(heroes[10], PortraitState.RADIO, this);
	hpv.getSpec().name = "heroItem";
	hpv.getSpec().x = 117;
	hpv.getSpec().y = 69;
	hpv.getSpec().visible = false;

	GroupNode group = UiLoader.loadUiGroup(String.format("gacha/%sGachaBonusHeroItem.json", cashMode ? "cash" : "crystal"));
	group.addChild(hpv.getSpec());
	// The bonus card goes into a bonusHeroContainer group that must exist under heroesContainer.
	layer.findGroupNode("bonusHeroContainer").addChild(group);
}

private void initView() {
	for(int i = 0; i < 10; i++) {
		Group heroNode = (Group) getView().findActor(String.format(Locale.ROOT, "hero#%d", i));
		this.animateHeroReveal(heroNode, i);
	}
}

private void animateHeroReveal(Group node, int index) {
	Actor heroNode = node.findActor("heroItem");
	Actor lightFrame = node.findActor("lightFrame");
	AnimatedImage reverseCard = (AnimatedImage) node.findActor("reverseCard");

	// Each card fades its light frame in and out over 1.1 seconds, shows the card back, then waits
	// 0.3 seconds per index (card 9 waits 2.7) before playing the card animation. After ten of its
	// frames the hero appears while the light flashes again and the back is hidden.
	// HeroRevealAction runs last.
	node.addAction(Actions.sequence(
	    ActionFactory.fadeTo(lightFrame, 0, 0.00f),
	    ActionFactory.fadeTo(lightFrame, 1, 0.55f),
	    ActionFactory.fadeTo(lightFrame, 0, 0.55f),
	    ActionFactory.setVisible(reverseCard, true),
	    Actions.delay(0.3f * index),
	    Actions.sequence(
	        Actions.parallel(
	            new PollingAction(reverseCard),
	            Actions.sequence(
	                Actions.delay(reverseCard.getFrameDuration() * 10),
	                Actions.parallel(
	                    ActionFactory.setVisible(heroNode, true),
	                    Actions.sequence(
	                        ActionFactory.fadeTo(lightFrame, 1, 0.25f),
	                        ActionFactory.setVisible(reverseCard, false),
	                        ActionFactory.fadeTo(lightFrame, 0, 0.25f)
	                    )
	                )
	            )
	        ),
	        new HeroRevealAction(this, index)
	    )
	));
}

final Action createBonusRevealAction() {
	Group node = (Group) getView().findActor("bonusHero");
	Actor heroNode = node.findActor("heroItem");
	Actor lightFrame = node.findActor("lightFrame");
	AnimatedImage fadeInCard = (AnimatedImage) node.findActor("fadeInCard");
	AnimatedImage reverseCard = (AnimatedImage) node.findActor("reverseCard");

	// The bonus sound plays first. The fade-in card then animates, with the light frame appearing
	// after 12 frames. The card back animates next and the hero appears after 29 frames. Finally
	// the back is hidden.
	return Actions.sequence(
	    new BonusGachaAction(this),
	    Actions.parallel(
	        ActionFactory.setVisible(fadeInCard, true),
	        new PollingAction(fadeInCard),
	        Actions.sequence(
	            Actions.delay(fadeInCard.getFrameDuration() * 12),
	            ActionFactory.setVisible(lightFrame, true)
	        )
	    ),
	    Actions.parallel(
	        ActionFactory.setVisible(reverseCard, true),
	        new PollingAction(reverseCard),
	        Actions.sequence(
	            Actions.delay(reverseCard.getFrameDuration() * 29),
	            ActionFactory.setVisible(heroNode, true)
	        )
	    ),
	    ActionFactory.setVisible(reverseCard, false)
	);
}

@Override
public void onEvent(PooledUiEvent event) {
	// The event data must be a Hero, or this cast throws.
	Hero hero = (Hero) event.getData();

	HeroAcquiredScreen vc = new HeroAcquiredScreen();
	vc.setup(new ViewKey("hero/acquiredHeroViewController"), hero);

	stage.show(vc);
}

}
