package com.belrivio.badger.ui.trio.component;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.flow.EventTriggerListener;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.LabelSpec;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.trio.item.TrioItem;

import java.util.Locale;

public class TrioComponent extends View {

    /**
     * Locale.ROOT keeps the digits the same on every device locale; index 5 gives
     * "trioComponent#5".
     */
    public static String componentName(int index) {
        return String.format(Locale.ROOT, "trioComponent#%d", index);
    }

    protected PlayerState gameState;
    private PooledEventHandler listener;
    private TrioItem item;

    public TrioComponent() {
        super(new ViewKey("lib/trioComponentView"));
    }

    public TrioComponent(ViewKey key) {
        super(key);
    }

    @Override
    public void onModelAttached(ViewSpec view) {
        super.onModelAttached(view);

        getSpec().name = componentName(item.getIndex());
        getSpec().findImageNode("icon").file = item.getName();
        getSpec().findImageNode("disable").visible = item.isDisabled();
        // Clicks report the item's index and payload with TRIO_COMPONENT_CLICKED.
        getSpec().findEntityNode("itemSelectButton").eventListener = new EventTriggerListener(listener, UiEventType.TRIO_COMPONENT_CLICKED, item.getIndex(), item.getPayload());

        LabelSpec name = getSpec().findTextNode("nameText");
        name.text = item.getDescription();

        // Disabled items switch to another text color and show getDisplayText instead of the
        // description.
        if (item.isDisabled()) {
            name.color = "FF0000FF";
            name.text = item.getDisplayText();
        }
    }

    @Override
    public void onActorsCreated() {
        super.onActorsCreated();

        // The active marker is set here, once the actors exist.
        findActor("active").setVisible(item.isActive());
    }

    protected TrioItem getItem() {
        return item;
    }

    /**
     * Must be called before the model is attached, since onModelAttached and onViewBuilt both read
     * item.
     */
    public void bind(PooledEventHandler listener, TrioItem trioItem) {
        this.gameState = GameContext.getSession().getPlayer();
        this.listener = listener;
        item = trioItem;
    }

}
