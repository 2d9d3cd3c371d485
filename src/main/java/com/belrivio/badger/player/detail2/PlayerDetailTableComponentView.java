/*
 * One row of the power table: it places itself vertically by its index and keeps one of two
 * alternating styles. It then fills in a name and a description. bind must run first so
 * onModelAttached can read the values.
 */
package com.belrivio.badger.player.detail2;

import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ViewSpec;

import java.util.Locale;

public class PlayerDetailTableComponentView extends View {
    private int index;
    private String name;
    private String description;

    public PlayerDetailTableComponentView() {
        super(new ViewKey("player/playerDetailTableComponentView"));
    }

    public void bind(int index, String name, String description) {
        this.index = index;
        this.name = name;
        this.description = description;
    }

    @Override
    public void onModelAttached(ViewSpec model) {
        super.onModelAttached(model);

        // Rows are 46 units tall, so index 3 is placed at y = 138.
        getSpec().y = index * 46;
        // Rows alternate between style0 and style1
        getSpec().removeNode(String.format(Locale.ROOT, "style%d", index & 0x1));
        getSpec().findTextNode("name").setText(this.name);
        getSpec().findTextNode("describe").setText(this.description);
    }
}
