/*
 * Adapts the list of carnival events to list cells. createCell loads a cell spec, and bindCell
 * fills the title, description, badges, icon and a frame chosen by the event's phase.
 * onCellAttached starts a pulsing in-progress frame and a live countdown on the cell's actors.
 * onCellDetached dispatches CARNIVAL_SELECTED with the event to the listener, which
 * CarnivalListViewController handles by pushing the detail screen.
 */
package com.belrivio.badger.carnival.ui;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.carnival.CarnivalCountdownAction;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.NinePatchNode;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.ListAdapter;
import com.belrivio.badger.ui.widgets.TextLabel;
import com.belrivio.badger.common.model.carnival.CarnivalEvent;

import java.util.ArrayList;
import java.util.Locale;

public class CarnivalRewardAdapter extends ListAdapter {
    /**
     * Held by reference, so changes the owner makes to this list show up in the cells.
     */
    private ArrayList<CarnivalEvent> events;
    /**
     * Receives the CARNIVAL_SELECTED events dispatched from onEventClicked.
     */
    private PooledEventHandler listener;

    @Override
    public ViewSpec createCell(int position, Object data) {
        return buildCell(position, (CarnivalEvent) data);
    }

    @Override
    public Object getItem(int position) {
        return getEvent(position);
    }

    @Override
    public void onCellAttached(View cellView, int position, Object data) {
        decorateEventCell(cellView, position, (CarnivalEvent) data);
    }

    @Override
    public void bindCell(ViewSpec spec, int position, Object data) {
        fillCellData(spec, position, (CarnivalEvent) data);
    }

    @Override
    public void onCellDetached(View cellView, int position, Object data) {
        onEventClicked(cellView, position, (CarnivalEvent) data);
    }

    public CarnivalRewardAdapter(ArrayList<CarnivalEvent> events, PooledEventHandler listener) {
        this.events = events;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return events.size();
    }

    public ViewSpec buildCell(int position, CarnivalEvent event) {
        // Every position loads the same layout; the content is filled later in fillCellData.
        return UiLoader.loadUiViewFor(new ViewKey("carnival/carnivalListCell"));
    }

    public void fillCellData(ViewSpec view, int position, CarnivalEvent event) {
        bindEvent(view, event);

        int now = GameContext.getSession().getPlayer().getServerTime();
        // An event active now gets the in-progress frame, one already ended gets the highlight
        // frame and a gold title, and any other event (not active, not ended) gets the reward
        // frame.
        if (event.isActiveAt(now)) {
            applyInProgressFrame(view, event);
        } else if (event.getEndTime() <= now) {
            applyHighlightFrame(view, event);
        } else {
            applyRewardFrame(view, event);
        }
    }

    private void bindEvent(ViewSpec view, CarnivalEvent event) {
        Locale locale = Locale.getDefault();
        view.findTextNode("title").text = event.getTitle(locale);
        view.findTextNode("desc").text = event.getDescription(locale);

        int now = GameContext.getSession().getPlayer().getServerTime();
        boolean started = event.isActiveAt(now);

        // Visible only while the event is active; decorateEventCell then makes it pulse.
        view.findNode("inProgressFrame").visible = started;
        view.findNode("allianceBadge").visible = event.getEnabled();

        // Box icon once the player has claims for this event
        if(GameContext.getSession().getPlayer().getCarnival().countClaimable(event) > 0) {
            ((ImageNode) view.findImageNode("icon")).file = "images_ext/icon/icon_event_box.png";
        } else {
            view.findImageNode("icon").file = event.getIconImagePath();
        }
    }

    private void applyRewardFrame(ViewSpec view, CarnivalEvent event) {
        ((NinePatchNode) view.findNodeOfType("frame", NinePatchNode.class)).file = "images_ext/frame/frame_event_001.png";
        ((ImageNode) view.findNodeOfType("titleFrame", ImageNode.class)).file = "images_ext/frame/frame_eventtitle_001.png";
    }

    private void applyInProgressFrame(ViewSpec view, CarnivalEvent event) {
        ((NinePatchNode) view.findNodeOfType("frame", NinePatchNode.class)).file = "images_ext/frame/frame_event_001.png";
        ((ImageNode) view.findNodeOfType("titleFrame", ImageNode.class)).file = "images_ext/frame/frame_eventtitle_001.png";
    }

    private void applyHighlightFrame(ViewSpec view, CarnivalEvent event) {
        ((NinePatchNode) view.findNodeOfType("frame", NinePatchNode.class)).file = "images_ext/frame/frame_event_002.png";
        ((ImageNode) view.findNodeOfType("titleFrame", ImageNode.class)).file = "images_ext/frame/frame_eventtitle_002.png";
        // The gold title marks ended events that are still listed because they have rewards to
        // claim.
        view.findTextNode("title").color = "FFD145";
    }

    public void decorateEventCell(View view, int position, CarnivalEvent event) {
        // The base hook runs first, then the extras for this cell.
        super.onCellAttached(view, position, event);
        if (event.isActiveAt(GameContext.getSession().getPlayer().getServerTime())) {
            // Pulses forever: one second fading out, then one second fading in.
            view.findActor("inProgressFrame").addAction(Actions.forever(Actions.sequence(Actions.fadeOut(1), Actions.fadeIn(1))));
        }

        // Each attached cell gets its own CarnivalCountdownAction on its remainTime label.
        startRemainTimer(view, event);
    }

    private void startRemainTimer(View view, CarnivalEvent event) {
        TextLabel remainTime = (TextLabel) view.findActor("remainTime");
        remainTime.addAction(new CarnivalCountdownAction(GameContext.getSession().getPlayer(), event, remainTime));
    }

    public void onEventClicked(View view, int position, CarnivalEvent event) {
        // Sends the event id and the event itself; CarnivalListViewController casts the data back
        // to CarnivalEvent.
        PooledUiEvent.dispatch(listener, UiEventType.CARNIVAL_SELECTED, event.getId(), event);
    }

    public CarnivalEvent getEvent(int position) {
        // A position outside the list throws IndexOutOfBoundsException from ArrayList.
        return events.get(position);
    }

    @Override
    public float getDefaultHeight() {
        return 10;
    }

    @Override
    public UiNode getSeparator() {
        return null;
    }
}
