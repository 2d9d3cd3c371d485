/*
 * Feeds the controller's list of marches into a list widget. Each cell is loaded from the
 * list-cell view and filled with the owner's name, portrait, summed troop count and remaining
 * time. Each cell is also wired to three click listeners. When a cell is attached, its time label
 * is stored in the controller's timeLabels at the row index and given a MarchTimeAction that
 * refreshes it every second. The row count and the items come straight from the controller's
 * watchtowers list, so that list must be set before the widget asks for rows.
 */
package com.belrivio.badger.watchtower;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.army.MarchInfo;
import com.belrivio.badger.common.model.modifier.HeroData;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ButtonSpec;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.LabelSpec;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.ListAdapter;
import com.belrivio.badger.ui.widgets.TextLabel;

class MarchListAdapter extends ListAdapter {

    private final WatchtowerController controller;

    MarchListAdapter(WatchtowerController controller) {
        this.controller = controller;
    }


    @Override
    public ViewSpec createCell(int index, Object item) {
        // The generic callbacks cast items to MarchInfo and hand them to typed helpers, so any
        // other item type throws ClassCastException.
        return createCell(index, (MarchInfo)item);
    }

    @Override
    public Object getItem(int index) {
        return getWatchtower(index);
    }

    @Override
    public void onCellAttached(View cell, int index, Object data) {
        addTimeLabel(cell, index, (MarchInfo)data);
    }

    @Override
    public void bindCell(ViewSpec cell, int index, Object item) {
        fillCell(cell, index, (MarchInfo)item);
    }


    public void fillCell(ViewSpec cell, int index, MarchInfo data){
        LabelSpec scale = cell.findTextNode("scale");
        LabelSpec attacker = cell.findTextNode("attacker");
        LabelSpec time = cell.findTextNode("time");
        ImageNode portrait = cell.findImageNode("portrait");
        ButtonSpec portraitButton = cell.findEntityNode("portraitButton");
        ButtonSpec showDetailButton = cell.findEntityNode("showDetailButton");
        ButtonSpec writeMailButton = cell.findEntityNode("writeMessageButton");


        // A first slot of 0 keeps the portrait that the cell layout loaded.
        if (data.getOwner().getFirstSlot() != 0) {
            portrait.file = HeroData.getPortraitPathByIndex(data.getOwner().getFirstSlot());
        }

        // Each listener captures this row's march and index, and rebinding a cell replaces all
        // three listeners.
        portraitButton.eventListener = new ShowPlayerListener(controller, data, index);
        showDetailButton.eventListener = new ShowWatchtowerDetailListener(controller, data, index);
        writeMailButton.eventListener = new WriteMailListener(controller, data, index);
        int count = 0;

        // A march with no army shows a troop count of 0. Otherwise the count is the sum over all
        // troop entries, so entries of 10 and 5 show 15.
        if (data.getArmy() != null) {
            for (int i = 0; i < data.getArmy().getTroops().size(); i++) {
                count += data.getArmy().getTroops().get(i).getCount();
            }
        }


        // The time text is computed once here from the player's server time, and the
        // MarchTimeAction attached to the row's label updates it afterwards.
        time.setText(Localizer.translate("ui", "watchtower.march.time", new Object[]{TimeFormatter.format(data.getEndTime() - GameContext.getSession().getPlayer().getServerTime(), "hh:mm:ss")}));
        scale.setText(count+"");
        attacker.setText(data.getOwner().getUserName());

    }

    public void addTimeLabel(View cell, int index, MarchInfo data){


        // The live widget is looked up by the same "time" name that fillCell used on the cell
        // spec.
        TextLabel time = cell.findWidget("time");
        // A row already registered has its label replaced in place; a new row is appended, which
        // throws if index exceeds the current size. New rows must therefore be attached in order.
        boolean alreadyRegistered = index < controller.timeLabels.size() && controller.timeLabels.get(index) == time;
        if (index < controller.timeLabels.size()) {
            controller.timeLabels.set(index, time);
        } else {
            controller.timeLabels.add(index, time);
        }
        // get(index) returns this row's label; its action is added only once per label and row.
        if (!alreadyRegistered) {
            controller.timeLabels.get(index).addAction(new MarchTimeAction(controller, index, data));
        }
        // The base attach behaviour runs only after the label is registered and its action is
        // added.
        super.onCellAttached(cell, index, data);
    }

    public ViewSpec createCell(int index, MarchInfo data)
    {
        // Every cell is loaded from the same view key, whatever the index or march.
        return UiLoader.loadUiViewFor(new ViewKey("watchtower/watchtowerListCell"));
    }

    public MarchInfo getWatchtower(int index){

        return controller.watchtowers.get(index);
    }

    @Override
    public int getCount(){
        // The row count follows the controller's list, which must be non-null when the widget
        // queries it.
        return controller.watchtowers.size();
    }
}
