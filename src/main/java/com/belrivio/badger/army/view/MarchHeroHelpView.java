/*
 * Shows the march hero help popup straight from its layout without adding data. Once actors exist,
 * the close control gets a listener that removes the view.
 */
package com.belrivio.badger.army.view;

import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ViewSpec;

public class MarchHeroHelpView extends View {

    public MarchHeroHelpView() {
        super(new ViewKey("march/marchHeroHelpView"));
    }

    @Override
    public void onModelAttached(ViewSpec viewSpec) {
        super.onModelAttached(viewSpec);

    }

    @Override
    public void onActorsCreated() {
        super.onActorsCreated();
        findActor("close").addListener(new MarchHeroHelpCloseListener(this));
    }
}
