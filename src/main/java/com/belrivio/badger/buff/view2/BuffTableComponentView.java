/*
 * Renders one row of the buff table: a buff name and a signed resource output. The row positions
 * itself from its index, so the caller must give consecutive indexes starting at zero.
 */
package com.belrivio.badger.buff.view2;

import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ViewSpec;

import java.util.Locale;

/**
 * Displays name of a buff and its resource output.
 */
public class BuffTableComponentView extends View {
    private String buffName;
    private int resourceOutput;
    private int index;


    public BuffTableComponentView() {
        super(new ViewKey("building/buffTableComponentView"));
    }


    /**
     * The index sets both the vertical offset and which alternating background is dropped, so it
     * must be set before the model is attached.
     */
    public void setEntry(String buffName, int resourceOutput, int index) {
        this.buffName = buffName;
        this.resourceOutput = resourceOutput;
        this.index = index;
    }


    @Override
    public void onModelAttached(ViewSpec modelRoot){
        super.onModelAttached(modelRoot);
        // Rows stack downward by their own height: index 2 with a height of 40 moves the row 80
        // units below the template position.
        getSpec().y += this.index * getSpec().height;
        // removes one of the two alternating row backgrounds
        getSpec().removeNode(String.format(Locale.ROOT, "frame%d", this.index % 2));
        getSpec().findTextNode("name").setText(buffName);
        // Only negative outputs get the override color; zero and positive values keep the
        // template's color.
        if(resourceOutput < 0) {
            getSpec().findTextNode("value").color = "FF0000FF";
        }
        getSpec().findTextNode("value").setText(
                Localizer.translate(
                        "ui",
                        "buffList.resource.output",
                        this.resourceOutput)
        );
    }
}
