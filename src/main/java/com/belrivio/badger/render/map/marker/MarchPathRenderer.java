/*
 * Draws the paths of moving marches. For each of the player's non-stationary marches, and again
 * for the selected march, a repeating arrow texture is stretched from the origin cell to the
 * destination cell, followed by start and end markers on those cells. drawQuad writes each arrow
 * into one reused vertex buffer in the batch's position, color and texture-coordinate layout,
 * scaled and shifted by the animator's view.
 */
package com.belrivio.badger.render.map.marker;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.NumberUtils;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.army.March;
import com.belrivio.badger.common.model.map.HexMap;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.flow.TextureCache;

public class MarchPathRenderer extends BaseSpriteRenderer {
    private PlayerState player = GameContext.getSession().getPlayer();
    /**
     * Opaque white packed into one float; every arrow vertex carries it, so the texture shows
     * untinted.
     */
    private float arrowColor = NumberUtils.intToFloatColor(0xffffffff);
    /**
     * Four vertices of five floats each: x, y, packed color, u and v.
     */
    private float[] vertices = new float[4 * 5];

    public MarchPathRenderer(HexMap map, ScrollPaneTracker animatedMap) {
        super(map, animatedMap);
    }

    private void drawQuad(Batch batch, Texture image, float sx, float sy, float ex, float ey, float dx, float dy, float uvScale) {
        final float scale = animator.getScale();
        final float viewPortX = animator.getViewOrigin().x;
        final float viewPortY = animator.getViewOrigin().y;

        // The corners run start + offset, start - offset, end - offset, end + offset. So (dx, dy)
        // is the half-width across the path, and u runs from 0 at the start to uvScale at the end.
        vertices[0] = scale * (sx + dx) - viewPortX;
        vertices[1] = scale * (sy + dy) - viewPortY;
        vertices[2] = arrowColor;
        vertices[3] = 0;
        vertices[4] = 0;

        vertices[5] = scale * (sx - dx) - viewPortX;
        vertices[6] = scale * (sy - dy) - viewPortY;
        vertices[7] = arrowColor;
        vertices[8] = 0;
        vertices[9] = 1 * 1;

        vertices[10] = scale * (ex - dx) - viewPortX;
        vertices[11] = scale * (ey - dy) - viewPortY;
        vertices[12] = arrowColor;
        vertices[13] = uvScale;
        vertices[14] = 1 * 1;

        vertices[15] = scale * (ex + dx) - viewPortX;
        vertices[16] = scale * (ey + dy) - viewPortY;
        vertices[17] = arrowColor;
        vertices[18] = uvScale;
        vertices[19] = 0;

        batch.draw(image, vertices, 0, vertices.length);
    }

    private void drawArrows(Batch batch) {
        final Texture arrow = TextureCache.getTexture("images_ext/icon/mark_arrow_010.png");
        // Repeat wrapping lets u values above 1 tile the arrow along the quad.
        arrow.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
        final int aw = arrow.getWidth();
        final int ah = arrow.getHeight();
        // Draw march arrows.
        for (March march: player.getMarches().getAllMarches()) {
            if (march.isStationary()) continue;

            int sx = Tile.unpackX(march.getOrigin());
            int sy = Tile.unpackY(march.getOrigin());
            int ex = Tile.unpackX(march.getDestination());
            int ey = Tile.unpackY(march.getDestination());

            // Render arrow quad.
            float csx = HexMap.hexX(sx, sy) * 200.0F;
            float csy = 120.0F * HexMap.hexY(sx, sy);
            float cex = 200.0F * HexMap.hexX(ex, ey);
            float cey = HexMap.hexY(ex, ey) * 120.0F;
            float dx = cex - csx;
            float dy = cey - csy;
            float d = (float)Math.sqrt(dx * dx + dy * dy);

            // (dy, -dx) / d is the unit normal of the path, and times ah / 2 it makes the quad as
            // wide as the arrow image. uvScale = ceil(d / aw) copies; for example, d 450 and aw
            // 100 give 5 copies, each stretched to 90 px.
            drawQuad(batch, arrow, csx, csy, cex, cey, dy / d * ah / 2f, -dx / d * ah / 2f, (float)Math.ceil(d / aw));
        }
        // Draw current march arrow.
        March curMarch = GameContext.getWorld().getSelectedMarch();
        if (curMarch != null && !GameContext.getWorld().getSelectedMarch().isStationary()) {
            int sx = Tile.unpackX(curMarch.getOrigin());
            int sy = Tile.unpackY(curMarch.getOrigin());
            int ex = Tile.unpackX(curMarch.getDestination());
            int ey = Tile.unpackY(curMarch.getDestination());

            // Render arrow quad.
            float csx = HexMap.hexX(sx, sy) * 200.0F;
            float csy = 120.0F * HexMap.hexY(sx, sy);
            float cex = 200.0F * HexMap.hexX(ex, ey);
            float cey = HexMap.hexY(ex, ey) * 120.0F;
            float dx = cex - csx;
            float dy = cey - csy;
            float d = (float)Math.sqrt(dx * dx + dy * dy);

            drawQuad(batch, arrow, csx, csy, cex, cey, dy / d * ah / 2f, -dx / d * ah / 2f, (float)Math.ceil(d / aw));
        }
    }

    private void drawEndpoints(Batch batch) {
        // Draw start cells.
        final TextureRegion start = TextureCache.getTextureRegion("images_ext/icon/mark_start.png");
        for (March march: player.getMarches().getAllMarches()) {
            if (march.isStationary()) continue;

            int x = Tile.unpackX(march.getOrigin());
            int y = Tile.unpackY(march.getOrigin());
            drawCell(batch, start, x, y);
        }
        // Draw current march cell.
        March curMarch = GameContext.getWorld().getSelectedMarch();
        if (curMarch != null && !curMarch.isStationary()) {
            int x = Tile.unpackX(curMarch.getOrigin());
            int y = Tile.unpackY(curMarch.getOrigin());
            drawCell(batch, start, x, y);
        }

        // Draw end cells.
        TextureRegion end = TextureCache.getTextureRegion("images_ext/icon/mark_end.png");
        for (March march: player.getMarches().getAllMarches()) {
            if (march.isStationary()) continue;

            int x = Tile.unpackX(march.getDestination());
            int y = Tile.unpackY(march.getDestination());
            drawCell(batch, end, x, y);
        }
        // Draw current march cell.
        if (curMarch != null && !curMarch.isStationary()) {
            int x = Tile.unpackX(curMarch.getDestination());
            int y = Tile.unpackY(curMarch.getDestination());
            drawCell(batch, end, x, y);
        }
    }

    @Override
    public void render(Batch batch) {
        // The arrows go first, so the endpoint markers sit on top of them.
        drawArrows(batch);
        drawEndpoints(batch);
    }
}
