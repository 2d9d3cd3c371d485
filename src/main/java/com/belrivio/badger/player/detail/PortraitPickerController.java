/*
 * Lets the player choose a new portrait from a virtual list fed by PortraitListAdapter. setup
 * records the portrait paths, the current portrait and its index. Each click on a portrait returns
 * here as PLAYER_PORTRAIT_COMPONENT_CLICKED, updates the selection, and rebuilds the view while
 * keeping the scroll position. The change button sends PLAYER_EDIT_PORTRAIT_CLICKED with the
 * chosen path to the outer listener, and only when initView's index check passes.
 */
package com.belrivio.badger.player.detail;

import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.flow.EventTriggerListener;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.player.model.PlayerEditType;
import com.belrivio.badger.player.portrait.PortraitListAdapter;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.DelegateNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.VirtualList;

import java.util.ArrayList;

public class PortraitPickerController extends ViewController implements PooledEventHandler {

    private VirtualList portraitList;
    private ArrayList<String> portraits;

    private int selectedIndex;
    private String selectedPortrait;
    private int originalIndex;

    private PooledEventHandler listener;
    private PlayerEditType mode;

    /**
     * selectedIndex is also kept as originalIndex, the fixed baseline that decides whether the
     * change button is enabled.
     */
    public void setup(ViewKey key, PooledEventHandler listener, ArrayList<String> portraits, String selected, int selectedIndex) {
        super.init(key);

        this.selectedIndex = selectedIndex;
        this.originalIndex = selectedIndex;
        this.listener = listener;
        this.selectedPortrait = selected;
        this.portraits = portraits;
        this.mode = PlayerEditType.PORTRAIT;
    }

    @Override
    protected void onModelLoaded(ViewSpec model) {
        super.onModelLoaded(model);
        initView();

        DelegateNode listView = (DelegateNode) getViewModel().findNodeOfType("portraitListView", DelegateNode.class);
        // The adapter and list are created again on every model load, seeded with the current
        // selectedIndex so the highlighted item follows the clicks.
        PortraitListAdapter adapter = new PortraitListAdapter(portraits, this, selectedIndex);
        portraitList = new VirtualList(listView, adapter);
        listView.setView(portraitList);
    }


    private void initView() {
        if (mode.hasRecord()) {
            getViewModel().findTextNode("itemCount").visible = true;
            getViewModel().findTextNode("itemCount").setText(Localizer.translate("ui", "player.edit.popup.useItem", mode.getCount()));
        } else {
            getViewModel().findGroupNode("useCoin").visible = true;
            getViewModel().findTextNode("coinCount").setText(String.valueOf(mode.getChangeRecord().getPrice()));
        }

        // The button is enabled only for an index greater than the original. For example, with
        // original 3, clicking 5 enables it, while clicking 2 or 3 leaves the model's default
        // state.
        if (selectedIndex > originalIndex) {
            getViewModel().findEntityNode("change").isDisabled = false;
            // The target is the outer handler, not this controller, with code 0 and the selected
            // path as payload.
            getViewModel().findEntityNode("change").eventListener = new EventTriggerListener(this.listener, UiEventType.PLAYER_EDIT_PORTRAIT_CLICKED, 0, selectedPortrait);
        }

    }

    @Override
    public String getViewName() {
        return mode.getLabel();
    }

    @Override
    public void onEvent(PooledUiEvent event) {
        if (event.getType() == UiEventType.PLAYER_PORTRAIT_COMPONENT_CLICKED) {
            // The event code carries the clicked index, and the event data carries that portrait's
            // path.
            selectedIndex = event.getCode();
            // The scroll percent is read before rebuild and applied to portraitList afterwards.
            // Smooth scrolling is turned off so the jump back to that position is immediate.
            float scrollHeight = portraitList.getScrollPane().getVisualScrollPercentY();

            selectedPortrait = (String) event.getData();
            rebuild();

            portraitList.getScrollPane().setSmoothScrolling(false);
            portraitList.getScrollPane().setScrollPercentY(scrollHeight);
        }
    }
}
