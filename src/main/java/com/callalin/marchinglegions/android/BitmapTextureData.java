/*
 * Adapts an Android bitmap as libGDX custom texture data, so a Texture built from it uploads the
 * pixels directly through GLUtils and never goes through a Pixmap. It reports itself as already
 * prepared, unmanaged and without mipmaps. The bitmap is uploaded once and then released.
 */
package com.callalin.marchinglegions.android;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.TextureData;

class BitmapTextureData implements TextureData {
    Bitmap bitmap;
    int width, height;

    public BitmapTextureData(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Size is captured here because consumeCustomData nulls the bitmap field, and width and
        // height are still asked for after the upload.
        width = bitmap.getWidth();
        height = bitmap.getHeight();
    }

    @Override
    public TextureDataType getType() {
        return TextureDataType.Custom;
    }

    @Override
    public boolean isPrepared() {
        return true;
    }

    @Override
    public void prepare() {
    }

    @Override
    public Pixmap consumePixmap() {
        return null;
    }

    @Override
    public boolean disposePixmap() {
        return false;
    }

    // Uploads the bitmap into the bound texture and drops the reference.
    @Override
    public void consumeCustomData(int target) {
        // Uploads to GL_TEXTURE_2D level 0 whatever target is passed in.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        bitmap = null;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public Pixmap.Format getFormat() {
        return Pixmap.Format.RGBA8888;
    }

    @Override
    public boolean useMipMaps() {
        return false;
    }

    @Override
    public boolean isManaged() {
        // Unmanaged, so libGDX will not ask for this data again after a context loss; by then the
        // bitmap has already been dropped.
        return false;
    }
}
