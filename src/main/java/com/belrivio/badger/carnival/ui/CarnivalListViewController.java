/*
 * Shows the list of carnivals. At construction it keeps the events that are visible now and either
 * still running or ended with claimable rewards, and sorts them with ScoreComparator.
 * onModelLoaded hands that list to CarnivalRewardAdapter and adds a banner for the events
 * displayed now. start requests progress, and each CarnivalProgressesUpdated event resets the list
 * while keeping its scroll offset. Selecting a cell pushes a CarnivalDetailController.
 */
package com.belrivio.badger.carnival.ui;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.carnival.view.CarnivalBannerView;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.ScrollPaneState;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.DelegateNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.VirtualList;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.carnival.CarnivalEvent;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.event.EventHandler;
import com.belrivio.badger.event.GameEvent;

import java.util.ArrayList;
import java.util.Collections;

public class CarnivalListViewController extends ViewController implements PooledEventHandler, EventHandler {

    private VirtualList carnivalList;
    /**
     * Field initializers run before the constructor body, so the filtering there can already read
     * the server time.
     */
    PlayerState clock = GameContext.getSession().getPlayer();
    private ArrayList<CarnivalEvent> events = new ArrayList();

    public CarnivalListViewController() {
        for (CarnivalEvent carnivalEvent : GameContext.getSession().getCarnival().getCarnivals()) {
            boolean completed;

            if (!carnivalEvent.isVisibleAt(clock.getServerTime()))
                continue;

            // Ended events stay only while they still have something to claim; events that have
            // not ended are always kept.
            if (carnivalEvent.getEndTime() <= clock.getServerTime()) {
                completed = clock.getCarnival().countClaimable(carnivalEvent) > 0;
                if (completed) {
                    events.add(carnivalEvent);
                }
            } else {
                events.add(carnivalEvent);
            }
        }
        Collections.sort(events, new ScoreComparator(this));
    }

    @Override
    public void create() {
        super.create();
        GameContext.getEventDispatcher().subscribe(this, GameEvent.CarnivalProgressesUpdated);
    }

    @Override
    protected void onModelLoaded(ViewSpec ag) {
        super.onModelLoaded(ag);

        DelegateNode listNode = (DelegateNode) ag.findNodeOfType("carnivalListView", DelegateNode.class);
        // The adapter gets this same list object, so its cells follow the sorted order built in
        // the constructor.
        listNode.delegate = new CarnivalRewardAdapter(events, this);

        int now = GameContext.getSession().getPlayer().getServerTime();
        ArrayList<CarnivalEvent> alives = new ArrayList();

        for (CarnivalEvent event : this.events) {
            // The banner takes only the events displayed at this moment, a subset of the list.
            if (event.isDisplayedAt(now)) {
                alives.add(event);
            }
        }

        if (alives.size() > 0) {
            CarnivalBannerView view = new CarnivalBannerView(alives, this);
            view.getSpec().x = 27;
            ag.findGroupNode("bannerContainer").addChild(view.build());
        } else {
            // With no banner, the list node moves to y zero and grows to cover the freed space.
            listNode.height += listNode.y;
            listNode.y = 0;
        }
    }

    @Override
    public void viewLoaded() {
        super.viewLoaded();
        // initView needs this field, so it must be set before any progress update is handled.
        carnivalList = (VirtualList) getView().findActor("carnivalListView");
    }

    @Override
    public void start() {
        super.start();
        // Requests fresh carnival progress each time the controller starts; the list refreshes in
        // onEvent on CarnivalProgressesUpdated.
        GameContext.getSession().getCarnival().fetchProgresses();
    }

    @Override
    public void onEvent(PooledUiEvent e) {
        if (e.getType() == UiEventType.CARNIVAL_SELECTED) {
            CarnivalEvent carnivalEvent = (CarnivalEvent) e.getData();
            CarnivalDetailController detail = new CarnivalDetailController();
            // Uses setup rather than init, because init on the detail controller throws.
            detail.setup(new ViewKey("carnival/carnivalViewController"), carnivalEvent);
            getTransitionHandler().push(detail);
        }
    }

    private void initView() {
        // Rebuild the list while keeping the scroll position
        ScrollPaneState scrollInfo = new ScrollPaneState();
        scrollInfo.saveScroll(carnivalList.getScrollPane());
        carnivalList.reset();
        scrollInfo.restoreScroll(carnivalList.getScrollPane());
    }

    @Override
    public String getViewName() {
        return Localizer.translate("ui", "carnival.title");
    }

    @Override
    public void destroy() {
        super.destroy();
        GameContext.getEventDispatcher().removeListener(this);
    }

    @Override
    public void onEvent(GameEvent e, Object data) {
        // Only progress updates are handled; they refresh the cells through initView.
        if (e == GameEvent.CarnivalProgressesUpdated) {
            initView();
        }
    }
}
