/*
 * Drives the gacha menu: the player's cash and crystal balances, the free-draw status of the
 * premium and normal gacha, and buttons that open each gacha. init caches the player,
 * onModelLoaded writes the texts into the spec, and viewLoaded attaches click listeners, starts
 * one-second FreeTextAction countdowns for tiers not yet free and fires a guide trigger. resume
 * and FreeTextAction both call rebuild to refresh everything.
 */
package com.belrivio.badger.gacha;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.helper.guide.GuideEvent;
import com.belrivio.badger.helper.guide.GuideHighlight;
import com.belrivio.badger.helper.guide.GuideHighlighter;
import com.belrivio.badger.helper.guide.GuideManager;
import com.belrivio.badger.helper.guide.GuideTargetFinder;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.TextLabel;

import java.text.MessageFormat;

public class GachaMenuView extends ViewController implements GuideTargetFinder {

PlayerState user;

private TextLabel premiumFreeText;

private TextLabel normalFreeText;

@Override
public void init(ViewKey key) {
	super.init(key);

	// Cached here because onModelLoaded, viewLoaded and the FreeTextAction instances all read it.
	this.user = GameContext.getSession().getPlayer();
}

@Override
protected void onModelLoaded(ViewSpec model) {
	super.onModelLoaded(model);

	// MessageFormat formats numbers with the default locale's grouping, so 12345 may show as
	// 12,345.
	getViewModel().findTextNode("ownedCash").text = MessageFormat.format("{0}", this.user.getInventory().getCash());
	getViewModel().findTextNode("ownedCrystal").text = MessageFormat.format("{0}", this.user.getInventory().getCrystal());

	// true selects the premium tier and false the normal tier, matching the text node names used
	// in each branch.
	if(this.user.getInventory().isFreeGachaAvailable(true)) {
		getViewModel().findTextNode("premiumFreeText").text = Localizer.translate("ui", "gacha.free.available");
	} else {
		getViewModel().findTextNode("premiumFreeText").text = Localizer.translate(
		    "ui", "gacha.free.notyet",
		    TimeFormatter.formatDuration(this.user.getInventory().getFreeGachaRemaining(true))
		);
	}

	if(this.user.getInventory().isFreeGachaAvailable(false)) {
		getViewModel().findTextNode("normalFreeText").text = Localizer.translate("ui", "gacha.free.available");
	} else {
		getViewModel().findTextNode("normalFreeText").text = Localizer.translate(
		    "ui", "gacha.free.notyet",
		    TimeFormatter.formatDuration(this.user.getInventory().getFreeGachaRemaining(false))
		);
	}
}

@Override
public void viewLoaded() {
	super.viewLoaded();

	this.getView().findActor("openCashGacha").addListener(new OpenCashGachaListener(this));
	this.getView().findActor("openCrystalGacha").addListener(new OpenCrystalGachaListener(this));

	// Countdown actions start only for tiers that are not yet free; an available tier keeps its
	// static text and gets no action.
	if(!this.user.getInventory().isFreeGachaAvailable(true)) {
		premiumFreeText = (TextLabel) getView().findActor("premiumFreeText");
		premiumFreeText.addAction(new FreeTextAction(this, 1.0f, true));
	}

	if(!this.user.getInventory().isFreeGachaAvailable(false)) {
		normalFreeText = (TextLabel) getView().findActor("normalFreeText");
		normalFreeText.addAction(new FreeTextAction(this, 1.0f, false));
	}

	GuideManager.getInstance().onTrigger(new GuideEvent(this));
}

@Override
public void resume() {
	super.resume();

	this.rebuild();
}

@Override
public GuideHighlight findTarget(Object trigger) {
	// A string trigger is taken as an actor name; any other trigger yields null.
	if(trigger instanceof String) {
		Actor actor = getView().findActor((String) trigger);
		return GuideHighlighter.createHighlight(getView(), actor);
	}

	return null;
}

}
