/*
 * Displays one selectable portrait tile. It shows the image file, fires
 * PLAYER_PORTRAIT_COMPONENT_CLICKED with the tile's index and file, and shows a check mark when
 * selected. The image and listener are set when the model is attached. The check mark is set
 * later, in onActorsCreated, through the actor found by the name "check". bind must run before
 * both hooks.
 */
package com.belrivio.badger.player.detail2;

import com.belrivio.badger.flow.EventTriggerListener;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.ViewSpec;

public class PlayerEditPortraitComponentView extends View {

    private PooledEventHandler listener;
    private String portraitFile;
    /**
     * Position of this portrait in the full portrait list, not within its row; it is sent as the
     * event's index.
     */
    private int index;
    private boolean selected;

    public PlayerEditPortraitComponentView() {
        super(new ViewKey("player/playerEditPortraitComponentView"));
    }

    public void bind(PooledEventHandler listener, String portraitFile, int index, boolean selected) {
        this.listener = listener;
        this.portraitFile = portraitFile;
        this.index = index;
        this.selected = selected;
    }

    @Override
    public void onModelAttached(ViewSpec model) {
        super.onModelAttached(model);

        getSpec().findImageNode("image").file = portraitFile;

        getSpec().eventListener = new EventTriggerListener(listener, UiEventType.PLAYER_PORTRAIT_COMPONENT_CLICKED, index, portraitFile);
    }

    @Override
    public void onActorsCreated() {
        super.onActorsCreated();

        // Uses the created actor, so the selection mark reflects the value given to bind.
        this.findActor("check").setVisible(selected);
    }
}
