/*
 * Per-frame stage action that points a compass at the eligible map sector nearest to the current
 * map centre. The constructor collects eligible sectors once. Each act call re-picks the nearest
 * one, updates the distance, and projects the target into the widget's frame. It then decides
 * visibility from preferences, HUD, minimap, scrolling and whether the target is off screen, and
 * slides the compass along the viewport edges by direction angle. act always returns false, so the
 * action keeps running on its actor.
 */
package com.belrivio.badger.tiledialog;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.AlarmType;
import com.belrivio.badger.common.model.map.HexMap;
import com.belrivio.badger.common.model.map.MapSector;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.common.serialization.BadgerUtils;

import java.util.ArrayList;

class CapitalCompassAction extends Action {
    final WorldViewController controller;
    /**
     * The four thresholds, in degrees, split the 0..360 direction range into the left, bottom,
     * right and top edges. Placement needs 0 < angleStart < angleMid < angleEnd < angleLimit <
     * 360, because equal neighbours make the divisions below divide by zero.
     */
    private float angleStart;
    private float angleMid;
    private float angleEnd;
    private float angleLimit;

    private MapSector target;

    /**
     * Filled only in the constructor, so sectors that appear later are never considered.
     */
    private ArrayList<MapSector> cities;

    public CapitalCompassAction(WorldViewController controller, float angleStart, float angleMid, float angleEnd, float angleLimit) {
        this.controller = controller;
        this.angleStart = angleStart;
        this.angleMid = angleMid;
        this.angleEnd = angleEnd;
        this.angleLimit = angleLimit;

        this.cities = new ArrayList<>();

        // Scans region ids 0 to count-1, skipping ids with no sector and sectors whose count is
        // below 7.
        for(int i=0; i<GameContext.getWorld().getMap().getRegionCount(); i++) {
            MapSector sector = GameContext.getWorld().getMap().getRegionById(i);
            if(sector!=null && sector.getCount() >= 7) {
                this.cities.add(sector);
            }
        }
    }

    /**
     * Linear scan by tile distance from the widget's centre tile; the winner is also passed to the
     * compass widget.
     */
    public void selectNearestCity(){
        float needDist = Float.MAX_VALUE;

        for(MapSector capital : cities){
            // Strict < keeps the earlier sector on a tie, so of two equally near sectors the lower
            // region id wins.
            if(Tile.distanceTo(Tile.packCoords(capital.getX(), capital.getY()), Tile.packCoords(controller.worldWidget.getCenterX(), controller.worldWidget.getCenterY())) < needDist) {
                this.target = capital;
                needDist = Tile.distanceTo(Tile.packCoords(capital.getX(), capital.getY()), Tile.packCoords(controller.worldWidget.getCenterX(), controller.worldWidget.getCenterY()));
            }
        }
        controller.capitalCompass.setCapital(target);
    }

    @Override
    public boolean act(float delta) {
        selectNearestCity();
        controller.capitalCompass.setDistance(Tile.distanceTo(Tile.packCoords(target.getX(), target.getY()), Tile.packCoords(controller.worldWidget.getCenterX(), controller.worldWidget.getCenterY())));

        float tx = HexMap.hexX(target.getX(), target.getY());
        float ty = HexMap.hexY(target.getX(), target.getY());
        // The hex position is multiplied by fixed per-axis factors and the zoom scale, then
        // shifted by half the viewport times the actor scale. This puts the target in the same
        // frame as cx/cy and the visible-window bounds below.
        float offsetX = tx * 200 * controller.worldWidget.getZoom().getScale();
        float offsetY = ty * 120 * controller.worldWidget.getZoom().getScale();

        float x = offsetX + controller.mapScrollView.getWidth() / 2 * controller.worldWidget.getZoom().getActorScale();
        float y = offsetY + controller.mapScrollView.getHeight() / 2 * controller.worldWidget.getZoom().getActorScale();
        float cx = controller.mapScrollView.getWidth() / 2 - controller.worldWidget.getX();
        float cy = controller.mapScrollView.getHeight() / 2 - controller.worldWidget.getY();

        // The visible window spans -widget.getX() to -widget.getX() + viewport width, and likewise
        // for y; the compass is only wanted when the target lies outside it.
        boolean outofscreen = x < -controller.worldWidget.getX() || x > -controller.worldWidget.getX() + controller.mapScrollView.getWidth() ||
                y < -controller.worldWidget.getY() || y > -controller.worldWidget.getY() + controller.mapScrollView.getHeight();

        boolean enabled = controller.player.getPreferences().isConfigEnabled(AlarmType.CapitalCompass) & outofscreen & !controller.miniMapShown;
        boolean visible = !controller.player.getPreferences().isHudHidden() & enabled & !controller.mapScrollView.isScrolling();
        controller.capitalCompass.setVisible(visible);

        // A margin of 50 scaled units keeps the compass off the bottom edge, and through maxY off
        // the top edge.
        float minY = 50 * controller.getViewModel().actualScale;
        float maxY = controller.mapScrollView.getHeight() - controller.capitalCompass.getHeight() - minY;

        if (controller.capitalCompass.isVisible()) {
            // Adding 180 maps the centre-to-target direction into 0..360, with y growing upward:
            // 0/360 means the target is to the left, 90 below, 180 right and 270 above.
            float degree = (float) Math.atan2(y - cy, x - cx) * MathUtils.radiansToDegrees + 180;

            // atan2 plus 180 already lands in 0..360; these loops only fold any stray value back
            // into that range.
            while(degree<0) {
                degree += 360;
            }
            while(degree>360) {
                degree -= 360;
            }

            controller.capitalCompass.updateRotation(degree);
            // Angles below angleStart or above angleLimit place the compass on the left edge.
            if (degree < angleStart || degree > angleLimit) {
                if (degree > angleLimit) {
                    // Let span = viewport height minus compass height. With angleLimit 315 and
                    // degree 337.5, the fraction is 22.5/45 = 0.5, so y = 0.25·span + 0.5·span =
                    // 0.75·span before clamping.
                    controller.capitalCompass.setPosition(0, BadgerUtils.clamp((360 - degree) / (360 - angleLimit) * (controller.mapScrollView.getHeight() - controller.capitalCompass.getHeight()) / 2 + (controller.mapScrollView.getHeight() - controller.capitalCompass.getHeight()) / 2, minY, maxY));
                } else {
                    // Below angleStart, y falls from the middle (span/2) at 0 to 0 at angleStart,
                    // and the clamp then raises it to minY.
                    controller.capitalCompass.setPosition(0, BadgerUtils.clamp((angleStart - degree) / angleStart * (controller.mapScrollView.getHeight() - controller.capitalCompass.getHeight()) / 2, minY, maxY));
                }
            } else {
                if (degree < angleMid) {
                    // Bottom edge: x runs from 0 at angleStart to the right end at angleMid. For
                    // example, with angleStart 45 and angleMid 135, degree 90 gives 1 − 45/90 =
                    // 0.5, the horizontal middle.
                    controller.capitalCompass.setPosition((1 - (angleMid - degree) / (angleMid - angleStart)) * (controller.mapScrollView.getWidth() - controller.capitalCompass.getWidth()), minY);
                } else if (degree < angleEnd) {
                    // Right edge: y rises from 0 at angleMid to the full span at angleEnd, clamped
                    // into minY..maxY.
                    controller.capitalCompass.setPosition(controller.mapScrollView.getWidth() - controller.capitalCompass.getWidth(),
                            BadgerUtils.clamp((1 - (angleEnd - degree) / (angleEnd - angleMid)) * (controller.mapScrollView.getHeight() - controller.capitalCompass.getHeight()), minY, maxY));
                } else {
                    // Top edge, pinned at maxY: x runs back from the right end at angleEnd to 0 at
                    // angleLimit.
                    controller.capitalCompass.setPosition((angleLimit - degree) / (angleLimit - angleEnd) * (controller.mapScrollView.getWidth() - controller.capitalCompass.getWidth()), maxY);
                }
            }

        }

        return false;
    }
}
