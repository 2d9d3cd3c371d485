/*
 * Turns a node and its children into a scene2d Group. The group is laid out against the parent
 * first, and then each child builds its actor with this node as its parent.
 */
package com.belrivio.badger.ui.actors;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.belrivio.badger.screen.stack.View;

public class GroupNode extends UiNode {

    @Override
    public Actor createActor(UiNode parent) {
        return createGroup(parent);
    }

    public void populateGroup(final UiNode parent, final Group group) {
        // This must run before the children are built, since they take their scale and relative
        // size from this node's actual values.
        applyLayout(parent, group);
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                final Actor actor = children.get(i).createActor(this);
                group.addActor(actor);

                // View children are notified only after they are attached, so they can reach
                // their parent.
                if (actor instanceof View) {
                    ((View) actor).onActorsCreated();
                }

            }
        }
    }

    public Group createGroup(final UiNode parent) {
        Group result = new Group();
        populateGroup(parent, result);
        return result;
    }
}
