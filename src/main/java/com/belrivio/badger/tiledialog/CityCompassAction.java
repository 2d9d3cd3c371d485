/*
 * Per-frame stage action that keeps the city compass pointing at the player's own city tile while
 * that tile is off screen. Each act call projects the city's hex position into the world widget's
 * frame and decides visibility from the CityCompass preference, HUD, minimap and scrolling state.
 * It then rotates the arrow and slides the compass along the viewport edges, using the same edge
 * split as CapitalCompassAction. act always returns false, so the action stays on its actor until
 * removed.
 */
package com.belrivio.badger.tiledialog;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.belrivio.badger.common.model.AlarmType;
import com.belrivio.badger.common.model.map.HexMap;
import com.belrivio.badger.common.serialization.BadgerUtils;

class CityCompassAction extends Action {
    final WorldViewController controller;
    private float angleStart;
    private float angleMid;
    private float angleEnd;
    private float angleLimit;

    public CityCompassAction(WorldViewController controller, float angleStart, float angleMid, float angleEnd, float angleLimit) {
        this.controller = controller;
        this.angleStart = angleStart;
        this.angleMid = angleMid;
        this.angleEnd = angleEnd;
        this.angleLimit = angleLimit;
    }

    @Override
    public boolean act(float delta) {
        // The city tile is read again every frame, so a moved city is followed without rebuilding
        // the action.
        float tx = HexMap.hexX(controller.player.getCity().getTileX(), controller.player.getCity().getTileY());
        float ty = HexMap.hexY(controller.player.getCity().getTileX(), controller.player.getCity().getTileY());
        float offsetX = tx * 200 * controller.worldWidget.getZoom().getScale();
        float offsetY = ty * 120 * controller.worldWidget.getZoom().getScale();

        float x = offsetX + controller.mapScrollView.getWidth() / 2 * controller.worldWidget.getZoom().getActorScale();
        float y = offsetY + controller.mapScrollView.getHeight() / 2 * controller.worldWidget.getZoom().getActorScale();
        // cx/cy is the viewport centre in the widget's frame; the arrow angle is measured from
        // here to the city.
        float cx = controller.mapScrollView.getWidth() / 2 - controller.worldWidget.getX();
        float cy = controller.mapScrollView.getHeight() / 2 - controller.worldWidget.getY();

        // The city counts as off screen when its projected point falls outside -widget.getX() ..
        // -widget.getX() + viewport width, or the matching y range.
        boolean outofscreen = x < -controller.worldWidget.getX() || x > -controller.worldWidget.getX() + controller.mapScrollView.getWidth() ||
                y < -controller.worldWidget.getY() || y > -controller.worldWidget.getY() + controller.mapScrollView.getHeight();

        boolean enabled = controller.player.getPreferences().isConfigEnabled(AlarmType.CityCompass) & outofscreen & !controller.miniMapShown;
        boolean visible = !controller.player.getPreferences().isHudHidden() & enabled & !controller.mapScrollView.isScrolling();
        controller.cityCompass.setVisible(visible);

        // minY is a scaled bottom margin, and maxY mirrors it below the top edge, so the
        // edge-hugging compass never touches either border.
        float minY = 50 * controller.getViewModel().actualScale;
        float maxY = controller.mapScrollView.getHeight() - controller.cityCompass.getHeight() - minY;

        if (controller.cityCompass.isVisible()) {
            // After adding 180, 0/360 means the city lies to the left of centre, 90 below, 180
            // right and 270 above.
            float degree = (float) Math.atan2(y - cy, x - cx) * MathUtils.radiansToDegrees + 180;

            while(degree<0) {
                degree += 360;
            }
            while(degree>360) {
                degree -= 360;
            }

            controller.cityCompass.rotateArrow(degree);
            // The left edge covers the wrap-around range from angleLimit through 360 to
            // angleStart.
            if (degree < angleStart || degree > angleLimit) {
                if (degree > angleLimit) {
                    // At degree 360 this yields span/2, the vertical middle, where span = viewport
                    // height minus compass height; at angleLimit it yields the full span, which
                    // the clamp reduces to maxY.
                    controller.cityCompass.setPosition(0, BadgerUtils.clamp((360 - degree) / (360 - angleLimit) * (controller.mapScrollView.getHeight() - controller.cityCompass.getHeight()) / 2 + (controller.mapScrollView.getHeight() - controller.cityCompass.getHeight()) / 2, minY, maxY));
                } else {
                    controller.cityCompass.setPosition(0, BadgerUtils.clamp((angleStart - degree) / angleStart * (controller.mapScrollView.getHeight() - controller.cityCompass.getHeight()) / 2, minY, maxY));
                }
            } else {
                if (degree < angleMid) {
                    // The fraction grows from 0 at angleStart to 1 at angleMid, moving the compass
                    // left to right along the bottom.
                    controller.cityCompass.setPosition((1 - (angleMid - degree) / (angleMid - angleStart)) * (controller.mapScrollView.getWidth() - controller.cityCompass.getWidth()), minY);
                } else if (degree < angleEnd) {
                    controller.cityCompass.setPosition(controller.mapScrollView.getWidth() - controller.cityCompass.getWidth(),
                            BadgerUtils.clamp((1 - (angleEnd - degree) / (angleEnd - angleMid)) * (controller.mapScrollView.getHeight() - controller.cityCompass.getHeight()), minY, maxY));
                } else {
                    // The fraction shrinks from 1 at angleEnd to 0 at angleLimit, moving the
                    // compass right to left along the top.
                    controller.cityCompass.setPosition((angleLimit - degree) / (angleLimit - angleEnd) * (controller.mapScrollView.getWidth() - controller.cityCompass.getWidth()), maxY);
                }
            }

        }

        return false;
    }
}
