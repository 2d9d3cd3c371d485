/*
 * Marker for a march between two tiles. Either setMarch overload captures the origin and
 * destination tile ids, the name to show and the end time, then recreateModel derives the travel
 * angle, a sprite suffix and a mirror flag. onModelAttached applies these to the spec: it fills
 * the name, sets the animation file names and flip, rotates a multi-animation layout and sorts
 * children by y. onActorsCreated starts a RemainTimeAction for the time left, so setMarch must run
 * before the model is attached and the actors are created.
 */
package com.belrivio.badger.map.tile;

import com.badlogic.gdx.math.MathUtils;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.army.March;
import com.belrivio.badger.common.model.army.MarchEvent;
import com.belrivio.badger.common.model.map.HexMap;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.AnimationSpec;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.TextLabel;

import java.util.ArrayList;
import java.util.Collections;

public class LegionMarkerView extends View {
    protected PlayerState player;
    /**
     * Packed tile id of the march origin, unpacked with Tile.unpackX and Tile.unpackY in
     * recreateModel.
     */
    protected int gridX;
    /**
     * Packed tile id of the march destination.
     */
    protected int gridY;
    /**
     * Direction in degrees from origin to destination, normalized into 0 to 360 by recreateModel.
     */
    protected float angle;
    protected String imageSuffix;
    protected boolean flipped;
    protected String playerName;
    /**
     * RemainTimeAction compares this with the player's server time to get the time left.
     */
    protected int endTime;
    protected TextLabel remainTimeLabel;

    public LegionMarkerView() {
        this(new ViewKey("main/world/legionMarkerView"));
    }

    protected LegionMarkerView(ViewKey key) {
        super(key);
    }

    public void setMarch(March march) {
        player = GameContext.getSession().getPlayer();
        gridX = march.getOrigin();
        gridY = march.getDestination();
        playerName = player.getGame().getPlayerName();
        endTime = march.getEndTime();
        recreateModel();
    }

    public void setMarch(MarchEvent event) {
        player = GameContext.getSession().getPlayer();
        // For an event, the first and last tier serve as origin and destination.
        gridX = event.getFirstTier();
        gridY = event.getLastTier();
        // Unlike the March overload, the shown name comes from the event rather than from the
        // current player's game.
        playerName = event.getName();
        endTime = event.getEndTime();
        recreateModel();
    }

    @Override
    public void onModelAttached(ViewSpec spec) {
        super.onModelAttached(spec);

        getSpec().findTextNode("playerName").text = playerName;

        ArrayList<AnimationSpec> animNodes = new ArrayList<>();
        for (UiNode child: spec.children) {
            if (child instanceof AnimationSpec) {
                animNodes.add((AnimationSpec) child);
            }
        }

        for (AnimationSpec anim: animNodes) {
            // Fills the format placeholder of the file pattern with the direction suffix chosen in
            // recreateModel.
            anim.imageFileFormat = String.format(anim.imageFileFormat, imageSuffix);
            anim.flipX = flipped;
        }

        // rotate the animation centers by the march angle and shift them back into positive space
        if (animNodes.size() > 1) {
            // Example: two 10 by 10 animations at (0,0) and (20,0) with angle 90 have centres
            // (5,5) and (25,5), which rotate to (5,-5) and (5,-25). Their corners become (0,-10)
            // and (0,-30), the shift by minY -30 moves them to (0,20) and (0,0), and the spec ends
            // up 10 wide and 30 high.
            float minX = Float.MAX_VALUE;
            float minY = Float.MAX_VALUE;
            for (AnimationSpec anim: animNodes) {
                float animCenterX = anim.x + anim.width / 2f;
                float animCenterY = anim.y + anim.height / 2f;
                // This is a clockwise rotation by angle about the spec origin, applied to each
                // centre so each animation stays centred on its turned position.
                anim.x = animCenterX * MathUtils.cosDeg(angle) + animCenterY * MathUtils.sinDeg(angle);
                anim.y = -animCenterX * MathUtils.sinDeg(angle) + animCenterY * MathUtils.cosDeg(angle);
                anim.x -= anim.width / 2f;
                anim.y -= anim.height / 2f;
                minX = Math.min(minX, anim.x);
                minY = Math.min(minY, anim.y);
            }
            // Width and height are rebuilt as the bounding box of the shifted animations.
            spec.height = spec.width = 0;
            for (AnimationSpec anim: animNodes) {
                anim.x -= minX;
                anim.y -= minY;
                spec.width = Math.max(spec.width, anim.x + anim.width);
                spec.height = Math.max(spec.height, anim.y + anim.height);
            }
        }

        // Sorts all children, not only the animations, by ascending y; Collections.sort is stable,
        // so nodes with equal y keep their order.
        Collections.sort(spec.children, new YOrderComparator(this));
    }

    private void recreateModel() {
        int x0 = Tile.unpackX(gridX);
        int y0 = Tile.unpackY(gridX);
        int x1 = Tile.unpackX(gridY);
        int y1 = Tile.unpackY(gridY);
        float px = HexMap.hexX(x0, y0);
        float py = HexMap.hexY(x0, y0);
        float dx = HexMap.hexX(x1, y1) - px;
        float dy = HexMap.hexY(x1, y1) - py;
        // The hex-space difference is scaled per axis and its y sign flipped before the angle is
        // taken.
        dy *= -120;
        dx *= 200;
        angle = (float) Math.atan2(dy, dx) * MathUtils.radiansToDegrees;
        // Example: dy 0 with dx positive gives atan2 0, so angle 90, which falls in (67.5, 112.5]
        // and selects c mirrored. dx 0 with positive hex dy turns negative after scaling, giving
        // atan2 -90, angle 0 and suffix a.
        angle += 90;
        while (angle < 0) {
            angle += 360;
        }
        while (angle > 360) {
            angle -= 360;
        }
        // pick one of eight direction sprites; the right half reuses mirrored images
        if (angle <= 22.5f) {
            // Sectors are 45 degrees wide and centred on multiples of 45, so both 0 to 22.5 and
            // above 337.5 map to a.
            imageSuffix = "a";
        } else if (22.5f < angle && angle <= 22.5f * 3f) {
            imageSuffix = "b";
            flipped = true;
        } else if (22.5f * 3f < angle && angle <= 22.5f * 5f) {
            imageSuffix = "c";
            flipped = true;
        } else if (22.5f * 5f < angle && angle <= 22.5f * 7f) {
            imageSuffix = "d";
            flipped = true;
        } else if (22.5f * 7f < angle && angle <= 9 * 22.5f) {
            imageSuffix = "e";
        } else if (9 * 22.5f < angle && angle <= 11 * 22.5f) {
            imageSuffix = "d";
        } else if (11 * 22.5f < angle && angle <= 13 * 22.5f) {
            imageSuffix = "c";
        } else if (13 * 22.5f < angle && angle <= 22.5f * 15f) {
            imageSuffix = "b";
        } else {
            imageSuffix = "a";
        }
    }

    @Override
    public void onActorsCreated() {
        super.onActorsCreated();

        remainTimeLabel = (TextLabel) findActor("remainTime");
        // The action is attached here because the label exists only once actors are created.
        remainTimeLabel.addAction(new RemainTimeAction(this));
    }
}
