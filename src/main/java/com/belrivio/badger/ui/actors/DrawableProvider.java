/*
 * Creates a drawable at the given scale for a spec's image slot.
 */
package com.belrivio.badger.ui.actors;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public interface DrawableProvider {
	Drawable create(float parentScale);
}
