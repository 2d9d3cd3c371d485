/*
 * Hosts the march list. loadWatchtowers stores the marches, starts an empty list of time labels
 * and initialises the view. When the model loads, the marchList node gets a MarchListAdapter bound
 * to this controller.
 */
package com.belrivio.badger.watchtower;

import com.belrivio.badger.common.model.army.MarchInfo;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.DelegateNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.TextLabel;

import java.util.ArrayList;

public class WatchtowerController extends ViewController {

    ArrayList<MarchInfo> watchtowers;
    ArrayList<TextLabel> timeLabels;

    @Override
    public void init(ViewKey key) {
        super.init(key);
    }

    public void loadWatchtowers(ViewKey key, ArrayList<MarchInfo> tempWatchtowers) {
        // Both lists are set before super.init, and calling init directly leaves them null for the
        // adapter.
        this.watchtowers = tempWatchtowers;
        // Each load starts with a new empty label list, because rows register their labels by
        // index beginning at 0.
        timeLabels = new ArrayList<>();

        super.init(key);
    }

    @Override
    protected void onModelLoaded(ViewSpec model) {
        super.onModelLoaded(model);

        ((DelegateNode) getViewModel().findNodeOfType("marchList", DelegateNode.class)).delegate = new MarchListAdapter(this);

    }

    @Override
    public String getViewName() {
        return Localizer.translate("ui", "watchtower.name", new Object[0]);
    }

}
