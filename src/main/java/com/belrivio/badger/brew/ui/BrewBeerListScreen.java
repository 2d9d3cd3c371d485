/*
 * Shows the beers a player can pick for brewing and hands the choice back to the screen that
 * opened it. The caller must use open instead of init, which supplies the item list and the
 * handler that receives the pick. On create, the screen sends a CANNOT_BREW alert when no beer
 * qualifies. When a brew-start click arrives from the list adapter, the screen forwards the chosen
 * item to the stored handler and then pops itself off the view stack.
 */
package com.belrivio.badger.brew.ui;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.helper.guide.GuideEvent;
import com.belrivio.badger.helper.guide.GuideHighlight;
import com.belrivio.badger.helper.guide.GuideHighlighter;
import com.belrivio.badger.helper.guide.GuideManager;
import com.belrivio.badger.helper.guide.GuideTargetFinder;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.bridge.AlertType;
import com.belrivio.badger.bridge.Services;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.tavern.brew.BrewListAdapter;
import com.belrivio.badger.ui.actors.DelegateNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.VirtualList;

import java.util.ArrayList;

public class BrewBeerListScreen extends ViewController
        implements PooledEventHandler, GuideTargetFinder {
    private PlayerState player;
    private ArrayList<Item> beers;
    private PooledEventHandler listener;
    private VirtualList beerList;

    @Override
    public void init(ViewKey key) {
        // The plain init path is blocked because the screen needs a beer list and a result
        // handler, and only open supplies them.
        throw new PlainException();
    }

    /**
     * Must run before the screen is pushed, because create and onModelLoaded read beers and
     * player.
     */
    public void open(ViewKey key, ArrayList<Item> items, PooledEventHandler listener) {
        super.init(key);
        player = GameContext.getSession().getPlayer();

        beers = items;
        this.listener = listener;
    }

    @Override
    public String getViewName() {
        return Localizer.translate("ui", "brew.name");
    }

    @Override
    public void create() {
        super.create();

        // A beer qualifies when its id is not above the tavern level and the player holds none of
        // it. For example, with tavern level 3, a beer with id 2 and count 0 qualifies, so no
        // alert is sent. An empty list never qualifies and so triggers the alert.
        boolean foundCandidate = false;
        for (Item beer : beers) {
            if (beer.getId() <= player.getCity().getBuildingLevel(CityBuildingType.TAVERN) &&
                    player.getInventory().getItemCount(beer.getId()) <= 0) {
                foundCandidate = true;
                break;
            }
        }
        if (!foundCandidate) {
            Services.messageSink.sendAlert(AlertType.CANNOT_BREW);
        }
    }

    @Override
    protected void onModelLoaded(ViewSpec spec) {
        super.onModelLoaded(spec);

        // The adapter gets this screen as its event handler, so its start buttons deliver
        // BREW_START_CLICKED to onEvent.
        DelegateNode list = getViewModel().findNodeOfType("beerListView", DelegateNode.class);
        BrewListAdapter adapter = new BrewListAdapter(beers, this);
        list.setView(new VirtualList(list, adapter));
    }

    @Override
    public void viewLoaded() {
        super.viewLoaded();

        // findTarget needs this actor, so guide highlights only resolve after the view has loaded.
        beerList = getView().findActor("beerListView");

        GuideManager.getInstance().onTrigger(new GuideEvent(this));
    }

    @Override
    public void onEvent(PooledUiEvent event) {
        switch (event.getType()) {
            case BREW_START_CLICKED:
                // The listener is notified before the pop, while this screen is still on the
                // stack. Other event types are ignored.
                PooledUiEvent.dispatch(listener, UiEventType.BREW_START_CLICKED, 0,
                        event.getData());
                getTransitionHandler().pop();
                break;
        }
    }

    @Override
    public GuideHighlight findTarget(Object argument) {
        String cell = "";
        // Any argument that is not an Item yields null, meaning no highlight.
        if (argument instanceof Item) {
            cell = BrewListAdapter.startKey((Item) argument);
            return GuideHighlighter.createHighlight(beerList, cell);
        }
        return null;
    }

}
