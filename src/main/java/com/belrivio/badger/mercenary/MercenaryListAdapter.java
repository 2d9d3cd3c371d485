/*
 * Feeds the mercenary screen's virtual list with one cell per troop in the screen's list. Each
 * cell gets one of three states, and the state chooses both its template and its button.
 * resolveState decides whether a troop can be hired free, hired for gold or not at all, using the
 * player's house space, army size, mercenary camps, tickets and already-hired types. getItemType
 * and fillCell both call it, and fillCell reads the block reason that resolveState leaves in a
 * field, so that read must follow the call. Clicks go to HireClickListener or
 * PaidHireClickListener, which rebuild the screen after hiring.
 */
package com.belrivio.badger.mercenary;

import com.belrivio.badger.army.data.TroopUnitData;
import com.belrivio.badger.army.view.ArmyUnitImageView;
import com.belrivio.badger.common.UncheckedException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.Troop;
import com.belrivio.badger.common.model.mercenary.Mercenary;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.ui.actors.TextButtonSpec;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.ListAdapter;

class MercenaryListAdapter extends ListAdapter {

    final MercenaryScreen screen;

    MercenaryListAdapter(MercenaryScreen screen) {
        this.screen = screen;
    }

    @Override
    public ViewSpec createCell(int poolResId, Object data) {
        return createCellTemplate(poolResId, (Troop) data);
    }

    @Override
    public Object getItem(int poolResId) {
        return getMercenary(poolResId);
    }

    @Override
    public void bindCell(ViewSpec cell, int poolResId, Object data) {
        fillCell(cell, poolResId, (Troop) data);
    }

    @Override
    public int getItemType(int poolResId, Object data) {
        return resolveState(poolResId, (Troop) data);
    }

    @Override
    public int getCount() {
        return screen.mercenaries.size();
    }

    // Why a disabled cell is disabled: 0 = capacity exceeded, 1 = already hired
    private int hireBlockReason;

    // 0 = free hire, 1 = paid hire, 2 = disabled
    public int resolveState(int poolResId, Troop troop) {
        int result;
        int maxCapacity;
        int usedCapacity;
        int ownedCapacity;
        // Built mercenary camps are counted against house space along with the troops already in
        // the army.
        ownedCapacity = screen.player.getCity().getBuiltCount(CityBuildingType.MERCENARY);
        maxCapacity = screen.player.getArmy().getTotalHouseSpace();
        usedCapacity = screen.player.getArmy().getTroopCount(true, true);

        // This check runs first, so a troop that is already hired is reported with reason 1 even
        // when capacity is also exceeded.
        if (screen.player.getMercenaries().hasMercenaryType(Mercenary.findByType(troop.getId()).getKind())) {
            hireBlockReason = 1;
            result = 2;
        } else {
            // Zero space left still allows a hire. House space 100 with 95 troops and 3 camps
            // leaves 2, so the troop passes; 98 troops leave -1, which disables the cell with
            // reason 0.
            int availableCapacity = maxCapacity - usedCapacity - ownedCapacity;
            if (availableCapacity < 0) {
                result = 2;
                hireBlockReason = 0;
            } else {
                // Any free ticket makes the hire free; otherwise it costs gold.
                if (screen.player.getMercenaries().hasFreeTicket()) {
                    result = 0;
                } else {
                    result = 1;
                }
            }
        }
        return result;
    }

    @Override
    public int getTypeCount() {
        // Must match the three states resolveState returns, because each state is used as a cell
        // type.
        return 3;
    }

    public ViewSpec createCellTemplate(int typeId, Troop data) {
        switch (typeId) {
            case 0:
                return UiLoader.loadUiView("mercenary/mercenaryFreeHiringItem");
            case 1:
                return UiLoader.loadUiView("mercenary/mercenaryPaidHiringItem");
            case 2:
                // Disabled cells reuse the free-hire template; fillCell then disables the button
                // and replaces its text.
                return UiLoader.loadUiView("mercenary/mercenaryFreeHiringItem");
            default:
                // Thrown for any type id outside 0 to 2.
                throw new UncheckedException();
        }
    }

    public Troop getMercenary(int poolResId) {
        return screen.mercenaries.get(poolResId);
    }

    public void fillCell(ViewSpec cell, int poolResId, Troop data) {
        ArmyUnitImageView imageView = new ArmyUnitImageView();
        imageView.setUnit(new TroopUnitData(data), true);
        imageView.getSpec().scale = 0.8f;
        cell.findNode("iconGroup").addChild(imageView.build());
        cell.findTextNode("unitName").setText(data.getName());
        // This shows the troops a hire gives (the mercenary camp's count), not the troop's own count.
        cell.findTextNode("unitCount").setText("" + screen.player.getCity().getBuiltCount(CityBuildingType.MERCENARY));

        TextButtonSpec nodeActorNode = cell.findActorNode("button");
        // Naming the button with hireKey lets MercenaryScreen.findTarget match guide keys to this
        // cell.
        nodeActorNode.name = MercenaryScreen.hireKey(data.getType());

        // resolveState is called again here instead of taking the type from getItemType. The call
        // also sets hireBlockReason, which is read below.
        int cellState = resolveState(poolResId, data);
        if (cellState == 0) {
            nodeActorNode.text = Localizer.translate("ui", "mercenary.free", screen.player.getMercenaries().getFreeTickets());
            nodeActorNode.eventListener = new HireClickListener(this, Mercenary.findByType(data.getId()));
        } else if (cellState == 1) {
            // The price scales with the camp count, then drops by the percentage discount and is
            // truncated. For example, a gold price of 200 with 3 camps gives 600, and a discount
            // of 25 gives k of 0.75 and a cost of 450.
            double price = Mercenary.goldPriceOf(data.getId()) * screen.player.getCity().getBuiltCount(CityBuildingType.MERCENARY);
            double k = (100.0 - Mercenary.discountOf(data.getId())) / 100.0;
            cell.findTextNode("cost").setText(String.valueOf(((Double)(price * k)).intValue()));
            nodeActorNode.eventListener = new PaidHireClickListener(this, Mercenary.findByType(data.getId()));
        } else if (cellState == 2) {
            nodeActorNode.isDisabled = true;
            // This read is valid only because resolveState ran just above for this same troop.
            if (hireBlockReason == 0) {
                nodeActorNode.text = Localizer.translate("ui", "mercenary.disabled.limitExceeded");
            } else {
                nodeActorNode.text = Localizer.translate("ui", "mercenary.disabled.alreadyHired");
            }
        }
    }
}
