/*
 * Runs the main brewing screen, which either shows the beer currently brewing or offers to pick
 * one. The current brew is read from the player's brewing state when the model loads. Separate
 * listener classes handle opening the beer list and cancelling, and a periodic BrewProgressAction
 * updates the gauge. Those classes reach into the package-private fields here. Starting or
 * cancelling a brew changes the session and then calls rebuild, which reloads the model and
 * re-reads the brewing state.
 */
package com.belrivio.badger.brew.ui;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.helper.guide.GuideEvent;
import com.belrivio.badger.helper.guide.GuideHighlight;
import com.belrivio.badger.helper.guide.GuideHighlighter;
import com.belrivio.badger.helper.guide.GuideManager;
import com.belrivio.badger.helper.guide.GuideTargetFinder;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.item.ItemEffect;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.sound.SoundManager;
import com.belrivio.badger.sound.SoundType;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.AnimatedImage;
import com.belrivio.badger.ui.widgets.ProgressBar;

import java.util.ArrayList;

public class BrewDetailScreen extends ViewController implements PooledEventHandler,
        GuideTargetFinder {
    /**
     * These fields are package-private so that BrewProgressAction, CancelBrewRunnable and
     * OpenBeerListListener can read or change them.
     */
    PlayerState player;
    Item selectedBeer;
    ArrayList<Item> beers;
    ProgressBar brewGauge;

    @Override
    public void init(ViewKey key) {
        super.init(key);
        player = GameContext.getSession().getPlayer();

        // Only items with the SHORTEN_ANY effect are offered, and this list is what
        // OpenBeerListListener passes to the list screen.
        beers = Item.getItemsByEffect(ItemEffect.SHORTEN_ANY);
    }

    @Override
    protected void onModelLoaded(ViewSpec spec) {
        super.onModelLoaded(spec);

        // A beer id of 0 means nothing is brewing, so selectedBeer keeps whatever value it already
        // had.
        if (player.getBrewing().getBeerId() != 0) {
            selectedBeer = Item.getItem(player.getBrewing().getBeerId());
        }

        GroupNode withBeerGroup = getViewModel().findGroupNode("withBeerGroup");
        GroupNode withoutBeerGroup = getViewModel().findGroupNode("withoutBeerGroup");
        // Exactly one of the two groups is shown, chosen by whether a beer is selected.
        withBeerGroup.visible = selectedBeer != null;
        withoutBeerGroup.visible = selectedBeer == null;

        if (selectedBeer != null) {
            ImageNode icon = getViewModel().findImageNode("icon");
            icon.file = selectedBeer.getIconPath();
        }
    }

    @Override
    public void viewLoaded() {
        super.viewLoaded();

        // Animations start only when a beer is selected. The gauge is looked up after the view
        // exists, because the progress action dereferences brewGauge on each tick.
        initView();
        bindButtons();
        brewGauge = getView().findActor("brewGauge");
        brewGauge.addAction(new BrewProgressAction(this));

        // The guide receives a brewing flag so its steps can differ between an idle and an active
        // brew.
        GuideManager.getInstance().onTrigger(
                new GuideEvent(this).put("brewing", selectedBeer != null));
    }

    private void initView() {
        if (selectedBeer == null) return;
        AnimatedImage light = getView().findActor("lightAnimImage");
        light.play();
        AnimatedImage smoke = getView().findActor("smokeAnimImage");
        smoke.play();
        Image smoke2 = getView().findActor("effectImage");
        smoke2.setVisible(true);
        // The effect image fades to transparent over one second and back to opaque over one
        // second, repeating in a two-second loop.
        smoke2.addAction(Actions.forever(Actions.sequence(
                Actions.alpha(0f, 1f, Interpolation.sine),
                Actions.alpha(1f, 1f, Interpolation.sine)
        )));
    }

    private void bindButtons() {
        Button selectButton = getView().findActor("selectButton");
        selectButton.addListener(new OpenBeerListListener(this));

        Button cancelButton = getView().findActor("cancelButton");
        cancelButton.addListener(new CancelBrewListener(this));
    }

    @Override
    public GuideHighlight findTarget(Object argument) {
        GuideHighlight highlight = null;
        // A String argument is treated as an actor name in this view, and any other argument gives
        // null.
        if (argument instanceof String) {
            highlight = GuideHighlighter.createHighlight(getView(), (String) argument);
        }
        return highlight;
    }

    @Override
    public String getViewName() {
        return Localizer.translate("ui", "brew.name");
    }

    @Override
    public void onEvent(PooledUiEvent event) {
        switch (event.getType()) {
            case BREW_START_CLICKED:
                // The event data is the Item forwarded by BrewBeerListScreen. After the brew
                // starts, rebuild lets onModelLoaded pick up the new brewing id.
                selectedBeer = (Item) event.getData();
                // start brew
                GameContext.getSession().getBrew().startBrew(
                        selectedBeer.getId());
                SoundManager.playSound(SoundType.START_BREW);
                rebuild();
                break;
        }
    }
}
