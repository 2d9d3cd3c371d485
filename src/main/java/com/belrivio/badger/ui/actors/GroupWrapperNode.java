/*
 * Builds the same tree as GroupNode but into a ClippedGroup, reusing populateGroup for layout and
 * children.
 */
package com.belrivio.badger.ui.actors;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.belrivio.badger.ui.widgets.ClippedGroup;

public class GroupWrapperNode extends GroupNode {
    @Override
    public Actor createActor(final UiNode parent) {
        return createGroup(parent);
    }

    @Override
    public Group createGroup(final UiNode parent) {
        final ClippedGroup result = new ClippedGroup();
        populateGroup(parent, result);
        return result;
    }
}
