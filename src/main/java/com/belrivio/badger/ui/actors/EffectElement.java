/*
 * Builds a running particle effect actor from an effect file and an images directory. Its
 * reference size can be fixed, or it can grow with the layout's computed size. Paths that start
 * with "images_ext" are looked up through the game options, and all other paths are read as
 * internal files. The effect is started before it is wrapped, so it plays as soon as it is added
 * to a stage.
 */
package com.belrivio.badger.ui.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.anim.CachedParticleEffect;
import com.belrivio.badger.ui.widgets.ParticleActor;

public class EffectElement extends UiNode {

    public EffectElement() {
    }

    @Override
    public Actor createActor(UiNode layout) {
        return buildEffect(layout);
    }

    /**
     * Both paths must be non-null, because resolveFile calls startsWith on them.
     */
    public String effectFile;
    public String imagesDir;

    public float standardWidth;
    public float standardHeight;

    /**
     * When set, the reference size adds the node's own size and the layout's actual size to the
     * standard value.
     */
    public boolean standardWidthRelative;
    public boolean standardHeightRelative;

    public ParticleActor buildEffect(UiNode layout) {
        CachedParticleEffect editEffect = new CachedParticleEffect();
        editEffect.load(resolveFile(effectFile), resolveFile(imagesDir));
        editEffect.flipY();
        editEffect.start();

        ParticleActor particleActor = new ParticleActor(editEffect);

        float refWidth = standardWidth;
        float refHeight = standardHeight;
        // For example, with standardWidth 0, width -20 and a layout actualWidth of 800, the
        // reference width is 780.
        if (standardWidthRelative) refWidth += width + layout.actualWidth;
        if (standardHeightRelative) refHeight += height + layout.actualHeight;

        particleActor.setReference(refWidth, refHeight);

        applyLayout(layout, particleActor);

        return particleActor;
    }

    // "images_ext" paths come from the external asset store, everything else is internal
    private FileHandle resolveFile(String file) {
        return file.startsWith("images_ext") ?
                GameContext.getConfig().getOptions().resolveFile(file) :
                Gdx.files.internal(file);
    }

}
