/*
 * Fills the widget's area with copies of one Drawable laid in a grid from its lower-left corner.
 * draw starts with validate, which reaches layout to copy the tile's minimum size into tileWidth
 * and tileHeight. draw then steps by that size times the actor scale and hands each cell to
 * drawTile. The preferred size is one tile, while the minimum is zero.
 */
package com.belrivio.badger.ui.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TransformDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

/**
 * An Image widget that repeats its Drawable as tiles over the widget's area.
 */
public class TiledDrawableImage extends Image
{
    private Scaling scaling;
    private int align = Align.center;
    /**
     * Added to every tile position in drawTile and reported by getImageX and getImageY.
     */
    private float offsetX, offsetY;
    /**
     * Unscaled size of one tile, refreshed by layout from the tile's minimum size.
     */
    private float tileWidth, tileHeight;
    private Drawable tile;

    /**
     * Creates a new TiledDrawableImage with the given tile, scaling and alignment.
     */
    public TiledDrawableImage(Drawable tile, Scaling scaling, int align)
    {
        setDrawable(tile);
        this.scaling = scaling;
        this.align = align;
        // Starts at one tile's size, or 0 by 0 without a tile.
        setSize(getPrefWidth(), getPrefHeight());
    }

    public TiledDrawableImage()
    {
        this((Drawable)null);
    }

    public TiledDrawableImage(TextureRegion region)
    {
        this(new TextureRegionDrawable(region), Scaling.stretch, Align.center);
    }

    public TiledDrawableImage(Drawable drawable)
    {
        this(drawable, Scaling.stretch, Align.center);
    }

    @Override
    public void layout()
    {
        if (tile != null)
        {
            tileWidth = tile.getMinWidth();
            tileHeight = tile.getMinHeight();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        // validate runs layout when invalid, so tileWidth and tileHeight match the current tile
        // before the step sizes are computed.
        validate();

        Color color = getColor();
        // Parent alpha multiplies the actor's alpha, so fading ancestors fade the tiles too.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

        float startX = getX();
        float startY = getY();
        float deltX = getScaleX() * tileWidth;
        float deltY = getScaleY() * tileHeight;

        // Without a positive tile step the loops below would never end.
        if (deltX <= 0 || deltY <= 0)
            return;

        // A tile starts while its origin is still inside the area, so the last row and column can
        // spill past it: width 100 with 30-wide tiles at scale 1 draws columns at 0, 30, 60 and
        // 90, the last reaching 120.
        float fullWidth = startX + getWidth();
        float endY = startY + getHeight();

        float x = startX;
        float y = startY;
        while (x < fullWidth)
        {
            y = startY;
            while (y < endY)
            {
                drawTile(x, y, batch, parentAlpha);
                y += deltY;
            }
            x += deltX;
        }
    }

    public void drawTile(float x, float y, Batch batch, float parentAlpha)
    {
        float scaleX = getScaleX();
        float scaleY = getScaleY();
        if (tile instanceof TransformDrawable)
        {
            float rotation = getRotation();
            // Scale or rotation needs the transform draw; each tile then turns about a point the
            // actor's origin distance from its own corner, less the offset.
            if (scaleX != 1 || scaleY != 1 || rotation != 0)
            {
                ((TransformDrawable)tile).draw(batch, x + offsetX, y + offsetY, getOriginX() - offsetX, getOriginY()
                        - offsetY, tileWidth, tileHeight, scaleX, scaleY, rotation);
                return;
            }
        }
        if (tile != null)
        {
            // The plain path applies scale by enlarging the drawn size, matching the step used in
            // draw.
            tile.draw(batch, x + offsetX, y + offsetY, tileWidth * scaleX, tileHeight * scaleY);
        }
    }

    public void setDrawable(Skin skin, String drawableName)
    {
        setDrawable(skin.getDrawable(drawableName));
    }

    public void setDrawable(Drawable tile)
    {

        // Setting the same instance does nothing, so repeated calls don't invalidate layout.
        if (this.tile == tile)
            return;
        if (tile != null)
        {
            // getPrefWidth still reports the old tile here, so the hierarchy is invalidated only
            // when the size would change or the tile is cleared.
            if (getPrefWidth() != tile.getMinWidth() || getPrefHeight() != tile.getMinHeight())
                invalidateHierarchy();
        } else
            invalidateHierarchy();
        this.tile = tile;
    }

    public Drawable getDrawable()
    {
        return tile;
    }

    /** Stores the {@link Scaling}; it is not used when drawing the tiles. */
    public void setScaling(Scaling scaling)
    {
        if (scaling == null)
            throw new IllegalArgumentException("scaling cannot be null.");
        this.scaling = scaling;
    }

    /** Stores the alignment; it is not used when drawing the tiles. Default is {@link Align#center}. */
    public void setAlign(int align)
    {
        this.align = align;
    }

    /**
     * A zero minimum lets a parent layout shrink the widget below one tile.
     */
    public float getMinWidth()
    {
        return 0;
    }

    public float getMinHeight()
    {
        return 0;
    }

    public float getPrefWidth()
    {
        if (tile != null)
            return tile.getMinWidth();
        return 0;
    }

    public float getPrefHeight()
    {
        if (tile != null)
            return tile.getMinHeight();
        return 0;
    }

    public float getImageX()
    {
        return offsetX;
    }

    public float getImageY()
    {
        return offsetY;
    }

    /**
     * Size of a single tile, not of the whole tiled area.
     */
    public float getImageWidth()
    {
        return tileWidth;
    }

    public float getImageHeight()
    {
        return tileHeight;
    }
}
