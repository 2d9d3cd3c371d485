/*
 * Marker for a capital sector that shows the sector's localized name and a distance, and turns its
 * frame toward a direction while keeping its text readable. onModelAttached installs a
 * CapitalClickListener, and onActorsCreated looks up the actors that setDistance, setCapital and
 * updateRotation later change. Those three methods therefore need the actors to exist first.
 */
package com.belrivio.badger.map.tile;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.belrivio.badger.common.model.map.MapSector;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.TextLabel;

public class CapitalMarkerView extends View {
    private Image frame;
    private TextLabel capitalName;
    private TextLabel distanceLabel;
    private Group textGroup;
    private float labelOffset;
    
    /**
     * Read by CapitalClickListener to build the target coordinates; it stays null until setCapital
     * runs.
     */
    MapSector capital;
    PooledEventHandler messageReceiver;
    
    public CapitalMarkerView(ViewKey key, PooledEventHandler messageReceiver) {
        super(key);
        this.messageReceiver = messageReceiver;
    }
    
    @Override
    public void onModelAttached(ViewSpec spec) {
        super.onModelAttached(spec);
        getSpec().eventListener = new CapitalClickListener(this);
    }

    @Override
    public void onActorsCreated() {
        super.onActorsCreated();
        
        frame = (Image) findActor("frame");
        capitalName = (TextLabel) findActor("capitalName");
        distanceLabel = (TextLabel) findActor("distance");
        textGroup = findGroup("textGroup");
        // Sideways shift applied to the text when it is turned over; it scales with the spec, so
        // an actualScale of 2 gives 60.
        labelOffset = getSpec().actualScale * 30f;
        
        frame.setOrigin(frame.getWidth() / 2f, frame.getHeight() / 2f);
        textGroup.setOrigin(textGroup.getWidth() / 2f, textGroup.getHeight() / 2f);
    }
    
    public void setDistance(float distance) {
        // The cast truncates toward zero, so a distance of 12.9 is shown as 12.
        distanceLabel.setKeyWithArg("ui", "capital.distance", (int) distance);
    }
    
    public void setCapital(MapSector province) {
        this.capital = province;
        capitalName.setKey("region", "region" + province.getId() + ".name");
    }

    public void updateRotation(float angle) {
        frame.setRotation(angle);
        
        // keep the text upright when the frame points to the left side
        if (angle > 90f && angle < 270f) {
            // Example: 180 becomes 360, so the text makes a full turn and reads normally while the
            // frame points left; exactly 90 or exactly 270 falls to the else branch.
            angle += 180f;
            textGroup.setX(-labelOffset);
        } else {
            textGroup.setX(0f);
        }
        
        // Subtracting the group's x from the origin keeps the rotation pivot at the same parent
        // point, width/2, whether or not the group was shifted.
        textGroup.setOrigin(textGroup.getWidth() / 2f - textGroup.getX(), textGroup.getHeight() / 2f);
        textGroup.setRotation(angle);
    }
}
