/*
 * Shows the details of one resource: its icon, name, base, bonus and total output, a table of the
 * bonuses that apply, and one row for each building that produces that resource. init must run
 * before the model loads, because each builder reads the resource and the player state. The rows
 * send click events back through onEvent, which opens the advisor popup, leaves the screen to
 * guide the player to the building, or opens the item list for that building's production effect.
 * resume rebuilds the view, so values changed in a popup show on return.
 */
package com.belrivio.badger.buff.view;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.ResourceBuffType;
import com.belrivio.badger.common.ResourceType;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.CityField;
import com.belrivio.badger.common.model.item.ItemEffect;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.player.ResourceBuilding;
import com.belrivio.badger.event.GameEvent;
import com.belrivio.badger.buff.view2.BuffTableView;
import com.belrivio.badger.buff.view2.ResourceTableComponentView;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.navigation.PopupController;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.ViewSpec;

import java.util.Map;

public class ResourceBuffDetailViewController extends ViewController implements PooledEventHandler  {
    private ResourceType resource;
    private PlayerState city;

    public void init(ViewKey viewKey, ResourceType resource){
        super.init(viewKey);
        this.resource=resource;
        this.city = GameContext.getSession().getPlayer();
    }

    @Override
    protected void onModelLoaded(ViewSpec view) {
        super.onModelLoaded(view);
        initView();
        addBuffList();
        addResourceFields();
    }

    private void initView() {
        // Base is the resource's own total and buff is the amount from all bonus scopes, so total
        // output is base + buff: base 1200 with buff 300 shows 1500.
        int base = resource.totalAmount(city);
        int buff = resource.amountForScope(city, ResourceBuffType.ALL);

        ImageNode icon=getViewModel().findImageNode("icon");
        icon.file = resource.getSmallMarkIcon();
        getViewModel().findTextNode("name").setText(Localizer.translate("ui", "buffList.resource.detail.title", resource.getDisplayName()));
        getViewModel().findTextNode("totalOutput").setText(
                    Localizer.translate("ui", "buffList.resource.output",
                    TimeFormatter.PriceFormatter.format(base + buff)));
        getViewModel().findTextNode("baseOutput").setText(
                    Localizer.translate("ui", "buffList.resource.output",
                    TimeFormatter.PriceFormatter.format(base)));
        getViewModel().findTextNode("buffOutput").setText(
                    Localizer.translate("ui", "buffList.resource.output",
                    TimeFormatter.PriceFormatter.format(buff)));
    }

    private void addBuffList() {
        BuffTableView tableView = new BuffTableView();
        tableView.setCalculator(resource);
        getViewModel().findGroupNode("buffList").addChild(tableView.build());

    }

    private void addResourceFields() {
        int realHeight = 0;
        GroupNode resourceContainer = getViewModel().findGroupNode("resourceFieldContainer");

        for(Map.Entry<Integer, ResourceBuilding> stockEntry: GameContext.getSession().getPlayer().getCity().getResourceBuildings().entrySet()) {
            ResourceBuilding stock = stockEntry.getValue();

            // Only buildings whose resource type maps to this screen's resource get a row.
            if (stock.getResourceType().getType().getResource() == resource) {
                ResourceTableComponentView componentView = new ResourceTableComponentView();
                // This controller is passed to each row, so the row's clicks arrive as events in
                // onEvent below.
                componentView.setResource(stockEntry.getKey(), this);
                // Rows are stacked downward by adding the height already used to the row's own y
                // offset.
                componentView.getSpec().y += realHeight;// add previous view height
                resourceContainer.addChild(componentView.build());

                // Each row takes a fixed 170 units; three matching buildings give realHeight 510.
                realHeight +=  170;
            }
        }

        // The layout assumes 500 units for rows, so the view grows or shrinks by the difference:
        // 510 adds 10, and two rows (340) take away 160.
        getViewModel().height += realHeight - 500;
        resourceContainer.height = realHeight;
    }

    @Override
    public void resume() {
        super.resume();
        // Rebuilds on return from a popup, so a changed advisor or item shows up.
        rebuild();
    }

    @Override
    public String getViewName() {
        return Localizer.translate("ui","buffList.resource.detail.title", resource.getDisplayName());
    }

    @Override
    public void onEvent(PooledUiEvent event) {
        switch (event.getType()){
            case RESOURCE_BUFF_ADVISOR_CLICKED:{
                ResourceAdvisorController advisorController=new ResourceAdvisorController();
                // The event code holds the building id, which becomes the popup's CityField.
                advisorController.init(new ViewKey("building/resourceAdvisorSelectViewController"), CityField.getById(event.getCode()));
                stage.show(PopupController.createNormal(advisorController));
                break;
            }
            case RESOURCE_BUFF_MOVE_CLICKED:{
                // This screen is closed before the guidance event goes out, so the guidance can
                // act on the city view beneath it.
                stage.popController();
                GameContext.getEventDispatcher().dispatch(GameEvent.QuestGuidanceClicked, CityField.getById(event.getCode()));
                break;
            }
            case RESOURCE_BUFF_ITEM_CLICKED: {
                ResourceType type = GameContext.getSession().getPlayer().getCity().getResourceBuilding(event.getCode()).getResourceType().getType().getResource();
                // A building with no mapped resource gives a null effect, and the item list is
                // still opened with it.
                ItemEffect effect = type == null? null : type.getProductionType();
                ResourceBuffDetailController controller =new ResourceBuffDetailController();
                controller.setBuff(new ViewKey("item/commonItemListViewController"), effect, CityField.getById(event.getCode()));
                stage.show(PopupController.createNormal(controller));

                break;
            }
        }
    }
}
