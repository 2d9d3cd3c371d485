/*
 * Drives the crafting screen. Init binds the player and their crafting job, onModelLoaded adds one
 * quality button per CraftQuality and a virtual list of ingredients for the selected quality, and
 * viewLoaded wires a progress gauge and fires a guide event. A quality click changes the filter
 * and rebuilds. An ingredient click pushes a CraftIngredientController for that ingredient.
 * CraftProgressAction reads the package-private fields here once per interval to update the gauge
 * and pop the view when the job finishes.
 */
package com.belrivio.badger.craft.view;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.helper.guide.GuideEvent;
import com.belrivio.badger.helper.guide.GuideHighlight;
import com.belrivio.badger.helper.guide.GuideHighlighter;
import com.belrivio.badger.helper.guide.GuideManager;
import com.belrivio.badger.helper.guide.GuideTargetFinder;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.equipment.Ingredient;
import com.belrivio.badger.common.model.player.CraftingJob;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.craft.quality.CraftItemButton;
import com.belrivio.badger.craft.quality.CraftQuality;
import com.belrivio.badger.craft.view2.CraftQualityButtonView;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.trio.component.TrioComponent;
import com.belrivio.badger.ui.actors.DelegateNode;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.trio.item.TrioItem;
import com.belrivio.badger.ui.trio.list.TrioListAdapter;
import com.belrivio.badger.ui.widgets.ProgressBar;
import com.belrivio.badger.ui.widgets.VirtualList;

import java.util.ArrayList;

public class CraftController extends ViewController implements PooledEventHandler, GuideTargetFinder {

    /**
     * Holds the player state from the session, despite its name; read directly by
     * CraftProgressAction together with craftModel and gauge.
     */
    PlayerState inventory;
    CraftingJob craftModel;
    ProgressBar gauge;
    /**
     * Filters the ingredient list and marks which quality button is drawn as selected; starts at
     * INFERIOR on each init.
     */
    private CraftQuality selectedQuality;
    /**
     * The list actor, looked up only in viewLoaded, so it is null until then and findTarget
     * depends on it.
     */
    private VirtualList craftListView;

    @Override
    public void init(ViewKey viewKey) {
        super.init(viewKey);
        inventory = GameContext.getSession().getPlayer();
        craftModel = inventory.getInventory().getCraftingJob();
        selectedQuality = CraftQuality.INFERIOR;
    }

    @Override
    protected void onModelLoaded(ViewSpec root) {
        super.onModelLoaded(root);
        // Quality buttons are added before the list so both read the same selectedQuality.
        initView();

        // This local node is the layout slot for the list; the field of the same name is the actor
        // found later in viewLoaded.
        DelegateNode craftListView = getViewModel().findNodeOfType("craftListView", DelegateNode.class);
        TrioListAdapter adapter = new TrioListAdapter(this, buildIngredientList());
        craftListView.setView(new VirtualList(craftListView, adapter));
    }

    private void initView() {
        GroupNode qualityLayout = getViewModel().findGroupNode("qualityButtons");
        // Counter i tracks each constant's position in values(), which equals its ordinal, so
        // exactly the selected quality's button is flagged.
        int i = 0;
        for (CraftQuality craftQuality : CraftQuality.values()) {
            CraftQualityButtonView button = new CraftQualityButtonView();
            button.configure(craftQuality, this, selectedQuality.ordinal() == i);
            qualityLayout.addChild(button.build());
            i++;
        }
    }


    private ArrayList<TrioItem> buildIngredientList() {
        ArrayList<TrioItem> trEquipmentList = new ArrayList<TrioItem>();
        // Only ingredients whose quality type matches selectedQuality are listed, one
        // CraftItemButton each, in the order getByQuality returns.
        for (Ingredient ingredient : Ingredient.getByQuality(selectedQuality.getQualityType())) {
            trEquipmentList.add(new CraftItemButton(ingredient));
        }
        return trEquipmentList;
    }

    @Override
    public void viewLoaded() {
        super.viewLoaded();
        // Actors exist only after the view is loaded, so the gauge and list lookups cannot move
        // into onModelLoaded.
        gauge = (ProgressBar) getView().findActor("gauge");
        // The progress action keeps a reference to this controller and reads craftModel and gauge
        // on every tick.
        gauge.addAction(new CraftProgressAction(this));
        craftListView = (VirtualList) getView().findActor("craftListView");
        GuideManager.getInstance().onTrigger(new GuideEvent(this));
    }

    @Override
    public GuideHighlight findTarget(Object key) {
        GuideHighlight highlight = null;
        if (key instanceof Ingredient) {
            Ingredient ingredient = (Ingredient) key;
            Actor itemActor = getView().findActor(TrioComponent.componentName(ingredient.getId()));
            highlight = GuideHighlighter.createHighlight(craftListView, itemActor);
        }
        return highlight;
    }

    @Override
    public void onEvent(PooledUiEvent event) {
        switch (event.getType()) {
            case CRAFT_QUALITY_BUTTON_CLICKED:
                // The field is set before rebuild because initView and buildIngredientList read it
                // when the view is built again.
                selectedQuality = (CraftQuality) event.getData();
                rebuild();
                break;
            case TRIO_COMPONENT_CLICKED:
                // A fresh controller per click; setup must run before push because it initializes
                // the view key and the assignment source.
                CraftIngredientController controller = new CraftIngredientController();
                controller.setup(new ViewKey("craft/craftIngredientViewController"), (Ingredient) event.getData());
                getTransitionHandler().push(controller);
                break;
        }
    }

    @Override
    public String getViewName() {
        return Localizer.translate("ui", "craft.title");
    }
}
