/*
 * Header section of a battle report mail, showing the terrain at the target, a label for the
 * point, the target coordinates and the report time. setup must be called before the model is
 * attached, because onModelAttached reads target directly. Clicking the coordinate group sends
 * MOVE_TO_WORLD_MAP_CLICKED with the target tile id to the controller.
 */
package com.belrivio.badger.mail.view;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.flow.EventTriggerListener;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.map.tile.TileType;
import com.belrivio.badger.common.model.mapobject.MapPosition;

public class MailReportBasicView extends View {

    private int time;
    private MapPosition target;
    private String pointLabel;
    private PooledEventHandler controller;

    public MailReportBasicView() {
        super(new ViewKey("mail/mailReportBasicView"));
    }

    public void setup(int time, MapPosition target, String pointLabel, PooledEventHandler controller) {
        this.time = time;
        this.target = target;
        this.pointLabel = pointLabel;
        this.controller = controller;
    }

    @Override
    public void onModelAttached(ViewSpec specNode) {
        super.onModelAttached(specNode);

        // The terrain is taken from the live world map at the target's x and y, not from the
        // report.
        specNode.findTextNode("region").setText(Localizer.translate("ui", "mail.terrain", GameContext.getWorld().getMap().getTerrain(target.getX(), target.getY()).getName()));

        // A barbarian camp tile shows its own name. Any other point uses pointLabel, or the
        // capital defender text when pointLabel is null or empty.
        if (target.getTile() != null && target.getTile().getType() == TileType.BARBARIAN_CAMP) {
            specNode.findTextNode("coordinate").setText(Localizer.translate("ui", "tile.point", target.getTile().getName()));
        } else {
            if (pointLabel == null || pointLabel.equals("")) {
                specNode.findTextNode("coordinate").setText(Localizer.translate("ui", "tile.point", Localizer.translate("ui", "capital.defender")));
            } else {
                specNode.findTextNode("coordinate").setText(Localizer.translate("ui", "tile.point", pointLabel));
            }
        }

        GroupNode extraDataGroup = getSpec().findGroupNode("extraDataGroup");
        // Made visible here, so the group only appears once it has coordinates and a listener.
        extraDataGroup.visible = true;

        getSpec().findTextNode("extraData").text = Localizer.translate("ui", "mail.alliance.point", target.getX(), target.getY());

        // The tile id is fixed when the listener is built, so a later setup call does not retarget
        // an already attached view.
        extraDataGroup.eventListener = new EventTriggerListener(controller, UiEventType.MOVE_TO_WORLD_MAP_CLICKED, target.getTileId());

        specNode.findTextNode("time").setText(TimeFormatter.formatTime(time));
    }
}
