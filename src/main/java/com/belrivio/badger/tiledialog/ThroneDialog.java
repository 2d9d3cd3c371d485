/*
 * Shows a map sector's capital tile: a scrollable city widget positioned at the sector's slot, the
 * server name, and the owning alliance with a status icon and countdown. init stores the sector
 * coordinates and requests tile info at once through ThroneTileCallback. onModelLoaded fills the
 * view model from the cached status and alliance fields. viewLoaded scrolls to the slot, starts
 * StatusUpdateAction and may fetch alliance info. updateStatus compares the player's count with
 * the cached status and the capture end time to refresh the label and request the tile again.
 */
package com.belrivio.badger.tiledialog;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.alliance.AllianceBadge;
import com.belrivio.badger.common.model.map.MapSector;
import com.belrivio.badger.common.model.map.TerritoryStatus;
import com.belrivio.badger.common.model.map.TileData;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.event.GameEvent;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.map.tile.MyCityWidget;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.LabelSpec;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.ui.actors.ZoomScrollElement;
import com.belrivio.badger.ui.widgets.ScrollContainer;
import com.belrivio.badger.ui.widgets.TextLabel;

public class ThroneDialog extends ViewController implements PooledEventHandler {

    /**
     * The sector id, used as the key into tileData.getCost when deciding whether to fetch or clear
     * alliance info.
     */
    private int regionX;
    private int slot;

    private int x;
    private int y;

    /**
     * Player count at the last status refresh. It starts at 0, so the first updateStatus call with
     * a positive count runs.
     */
    private int lastTime;
    private TileData tileData;

    Tile tile;
    /**
     * status, alliance and the name fields start out null. While status is null, no status icon,
     * colour or countdown text is set.
     */
    TerritoryStatus status;
    AllianceBadge alliance;
    String allianceName;
    String allianceMasterName;
    private ScrollContainer scrollContainer;
    private MyCityWidget cityWidget;
    private TextLabel statusLabel;

    @Override
    public void init(ViewKey key) {
        // The single-argument init always throws, so callers must use the overload that takes a
        // slot and a sector.
        throw new PlainException();
    }

    public void init(ViewKey key, int slot, MapSector sector) {
        super.init(key);
        this.slot = slot;
        this.regionX = sector.getId();
        this.x = sector.getX();
        this.y = sector.getY();
        this.tile = GameContext.getWorld().getTile(x, y);
        this.tileData = GameContext.getSession().getWorld().getConquest();
        // Tile info is requested as soon as init runs, before the view model loads.
        requestInfo();
    }

    @Override
    protected void onModelLoaded(ViewSpec model) {
        super.onModelLoaded(model);
        ZoomScrollElement cityView = (ZoomScrollElement) getViewModel().findNodeOfType("scrollView", ZoomScrollElement.class);
        this.cityWidget = new MyCityWidget(cityView.widget);
        this.cityWidget.init(this);
        this.cityWidget.build();
        UiNode close = getViewModel().findEntityNode("cancel");
        close.eventListener = new CloseClickListener(this);

        //server name
        getViewModel().findTextNode("serverName").text = Localizer.translate("server", String.valueOf(GameContext.getSession().getServerId()), new Object[0]);

        UiNode serverSelect = getViewModel().findEntityNode("serverSelect");
        serverSelect.eventListener = new ServerListClickListener(this);

        ImageNode wonderIcon = getViewModel().findImageNode("wonderIcon");
        LabelSpec statusText = getViewModel().findTextNode("status");

        // Alliance and status details are filled only for a hostile capital state. Otherwise the
        // view shows the inactive text with the same icon and colour as NEUTRAL.
        if(tile.getCapitalState().isHostile()) {
            if(this.alliance != null) {
                getViewModel().findImageNode("allianceBadge").file = this.alliance.getNationalFlagPath();
            }
            getViewModel().findTextNode("allianceMasterName").text = allianceMasterName;
            getViewModel().findTextNode("allianceName").text = allianceName;

            if(this.status != null) {
                switch (this.status) {
                    case PROTECTED:
                        wonderIcon.file = "images_ext/icon/mark_worldmap001.png";
                        statusText.color = "20edff";
                        break;
                    case NEUTRAL:
                        wonderIcon.file = "images_ext/icon/mark_worldmap002.png";
                        statusText.color = "fff5dd";
                        break;
                    case CONQUEST:
                    case DISPUTE:
                        wonderIcon.file = "images_ext/icon/mark_worldmap003.png";
                        statusText.color = "ff0000";
                        break;
                }
            }
        } else {
            wonderIcon.file = "images_ext/icon/mark_worldmap002.png";
            statusText.color = "fff5dd";
            statusText.text = Localizer.translate("ui", "world.map.throne.inactive", new Object[0]);
        }
    }

    @Override
    public void viewLoaded() {
        super.viewLoaded();
        this.statusLabel = getView().findWidget("status");
        this.scrollContainer = (ScrollContainer) getView().findActor("scrollView");

        // Visual scroll and layout are updated before scrollTo so that the pane's sizes are
        // current when the position is set.
        this.scrollContainer.getScrollPane().updateVisualScroll();
        this.scrollContainer.getScrollPane().layout();

        // This is the widget width per map column. For example, a widget 3200 wide on a map 32
        // wide gives 100, so slot 5 scrolls to 500.
        float scrollPart = this.cityWidget.getWidth() / GameContext.getWorld().getMap().getWidth();

        this.scrollContainer.scrollTo(scrollPart * this.slot, 0);

        if(tile.getCapitalState().isHostile()) {
            getView().addAction(new StatusUpdateAction(this));
            // When the sector's cost value is non-zero and no alliance is cached, that value is
            // passed to getAllianceInfo. When the value is zero but an alliance is cached, the
            // alliance fields are cleared and rebuild is called.
            if(tileData.getCost(this.regionX) != 0 && this.alliance == null) {
                //request alliance info
                GameContext.getSession().getAlliance().getAllianceInfo(tileData.getCost(this.regionX), new ThroneAllianceCallback(this));
            } else if(tileData.getCost(this.regionX) == 0 && this.alliance != null) {
                this.alliance = null;
                this.allianceMasterName = "";
                this.allianceName = "";
                rebuild();
            }
        }
    }

    @Override
    public void onEvent(PooledUiEvent event) {
        // Only ACTION_SELECTED is handled: the controller is popped first, then ToggleCityToWorld
        // is dispatched with the event's code. Other event types are ignored.
        if(event.getType() == UiEventType.ACTION_SELECTED) {
            this.stage.popController();
            GameContext.getEventDispatcher().dispatch(GameEvent.ToggleCityToWorld, event.getCode());
        }
    }

    /**
     * The body runs only when the player's count has moved past lastTime, so repeated calls within
     * the same count do nothing.
     */
    final void updateStatus() {
        int currentTime = GameContext.getSession().getPlayer().getCount();
        if(currentTime > this.lastTime) {
            // Tile info is requested again when the capture end time has been reached or the
            // cached status differs from the status computed now. For a non-hostile or neutral
            // state the end time is Integer.MAX_VALUE, so only a status change triggers the
            // request.
            if(getCaptureEndTime() <= currentTime || this.status != tile.getCapitalState().getStatus(currentTime)) {
                requestInfo();
            }

            // statusLabel is set only in viewLoaded, and describeStatus switches on status, so
            // both must be non-null.
            if(this.statusLabel != null && status != null) {
                this.statusLabel.setText(describeStatus(currentTime));
            }

            this.lastTime = currentTime;
        }
    }

    /**
     * Remaining time is clamped at zero; for example, end 500 and now 560 give zero rather than a
     * negative time. NEUTRAL shows no time, and any other value returns an empty string.
     */
    private String describeStatus(int currentTime) {
        String description = "";
        switch (this.status) {
            case PROTECTED:
                description = Localizer.translate("ui", "world.map.throne.protected", new Object[] {TimeFormatter.format(Math.max(0, getCaptureEndTime() - currentTime), "hh:mm:ss")});
                break;

            case NEUTRAL:
                description = Localizer.translate("ui", "world.map.throne.neutral", new Object[0]);
                break;

            case CONQUEST:
                description = Localizer.translate("ui", "world.map.throne.conquest", new Object[] {TimeFormatter.format(Math.max(0, getCaptureEndTime() - currentTime), "hh:mm:ss")});
                break;

            case DISPUTE:
                description = Localizer.translate("ui", "world.map.throne.dispute", new Object[] {TimeFormatter.format(Math.max(0, getCaptureEndTime() - currentTime), "hh:mm:ss")});
                break;

        }
        return description;
    }

    /**
     * Returns the protection end for PROTECTED, the capture limit for CONQUEST and DISPUTE, and
     * Integer.MAX_VALUE otherwise. The status used is the one computed at the current count, not
     * the cached one.
     */
    private int getCaptureEndTime() {
        int result = Integer.MAX_VALUE;
        if (tile.getCapitalState().isHostile()) {
            int currentTime = GameContext.getSession().getPlayer().getCount();
            TerritoryStatus currentStatus = tile.getCapitalState().getStatus(currentTime);
            switch (currentStatus) {
                case PROTECTED:
                    result = tile.getCapitalState().getProtectionEnd();
                    break;

                case CONQUEST:
                case DISPUTE:
                    result = tile.getCapitalState().getCaptureLimit();
                    break;

                case NEUTRAL:
                default:
                    break;
            }
        }
        return result;
    }

    private void requestInfo() {
        GameContext.getWorld().requestTile(this.x, this.y, new ThroneTileCallback(this));
    }

    @Override
    public String getViewName() {
        return Localizer.translate("ui", "world.throne");
    }
}
