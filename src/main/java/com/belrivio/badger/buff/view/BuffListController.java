/*
 * Builds the buff list screen from two virtual lists, one of special city effects sized to show
 * every entry and one of resource buffs, and opens a detail controller when a list item is
 * selected. onModelLoaded grows the special container to one 135-unit row per effect and moves the
 * view height and the resource group down by the extra rows. A selection event carries a code that
 * picks the detail type and data that is cast to the matching model value before the new
 * controller is pushed.
 */
package com.belrivio.badger.buff.view;

import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.ui.buff.list.ResourceBuffListAdapter;
import com.belrivio.badger.ui.buff.list.SpecialBuffListAdapter;
import com.belrivio.badger.ui.actors.DelegateNode;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.VirtualList;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.common.ResourceType;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.item.ItemEffect;

public class BuffListController extends ViewController implements PooledEventHandler {
    @Override
    public void init(ViewKey key) {
        super.init(key);
    }

    @Override
    protected void onModelLoaded(ViewSpec model) {
        DelegateNode specialContainer = getViewModel().findNodeOfType("specialContainer", DelegateNode.class);
        SpecialBuffListAdapter adapter = new SpecialBuffListAdapter(this);
        VirtualList virtualList = new VirtualList(specialContainer, adapter);
        // Each special effect gets a fixed 135-unit row, so 4 effects make the container 540 tall
        // and the view grows by 405, since the layout already holds one row.
        specialContainer.height = 135 * ItemEffect.SPECIAL_CITY_EFFECTS.length;
        getViewModel().height += specialContainer.height - 135;
        specialContainer.setView(virtualList);

        UiNode resourceGroup = getViewModel().findNode("resourceGroup");
        float origY = resourceGroup.y;
        // The resource group is offset by the special container height beyond one row so it stays
        // below that list.
        resourceGroup.y = origY + specialContainer.height - 135;

        DelegateNode resourceContainer = getViewModel().findNodeOfType("resourceContainer", DelegateNode.class);
        ResourceBuffListAdapter listAdapter = new ResourceBuffListAdapter(this);
        resourceContainer.setView(new VirtualList(resourceContainer, listAdapter));
    }

    @Override
    public void resume() {
        super.resume();
        // Calls rebuild after the base resume logic on every resume.
        rebuild();
    }

    @Override
    public String getViewName() {
        return Localizer.translate("ui", "navigation.buffList");
    }

    @Override
    public void onEvent(PooledUiEvent pooledUiEvent) {
        // Only list selections are handled: code 0 comes with an ItemEffect for a special buff and
        // code 1 with a ResourceType, while any other code or event type does nothing.
        if(pooledUiEvent.getType() == UiEventType.LIST_ITEM_SELECTED) {
            switch (pooledUiEvent.getCode()) {
                case 0:
                    SpecialBuffDetailController ctrl = new SpecialBuffDetailController();
                    ctrl.setup(new ViewKey("building/specialBuffDetailViewController"),
                            (ItemEffect) pooledUiEvent.getData());
                    getTransitionHandler().push(ctrl);
                    break;
                case 1:
                    ResourceBuffDetailViewController ctrl1 = new ResourceBuffDetailViewController();
                    ctrl1.init(new ViewKey("building/resourceBuffDetailViewController"),
                            (ResourceType) pooledUiEvent.getData());
                    getTransitionHandler().push(ctrl1);
                    break;
            }
        }
    }
}
