/*
 * Lets the player choose how many of one ingredient to craft and with which advisors. Setup builds
 * a forge assignment source and caps the count by the forge bonus and by how many times owned
 * items cover the cost. onModelLoaded fills the info block, adds a slider over that range, and
 * adds the advisor and condition sections. Slider events update the count and rebuild. The start
 * and confirm tasks read the package-private count and ingredient to call the craft service.
 */
package com.belrivio.badger.craft.view;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.helper.guide.GuideEvent;
import com.belrivio.badger.helper.guide.GuideHighlight;
import com.belrivio.badger.helper.guide.GuideHighlighter;
import com.belrivio.badger.helper.guide.GuideManager;
import com.belrivio.badger.helper.guide.GuideTargetFinder;
import com.belrivio.badger.city.assignment.AssignmentController;
import com.belrivio.badger.city.assignment.source.ForgeAssignmentSource;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.equipment.Ingredient;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.item.ItemQuality;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.SliderWidget;

import java.util.Map;

public class CraftIngredientController extends AssignmentController implements GuideTargetFinder {

    /**
     * Package-private so StartCraftTask and ConfirmCraftTask can read it; kept equal to the
     * source's remaining value by setup and setSelectedCount.
     */
    int selectedCount;
    Ingredient ingredient;
    private ForgeAssignmentSource ingredientModel;
    /**
     * Upper bound of the slider, fixed once in setup.
     */
    private int maxCount;

    /**
     * Must be called before the view loads, since it supplies the view key to super.init along
     * with the assignment source.
     */
    public void setup(ViewKey viewKey, Ingredient ingredient) {
        this.ingredient = ingredient;
        ingredientModel = new ForgeAssignmentSource(GameContext.getSession().getPlayer(), ingredient);
        super.init(viewKey, ingredientModel);
        // The forge bonus is the starting cap before the cost check narrows it.
        int maxWorkers = ingredientModel.getForgeBonus(ingredient);
        // Limit the count by how many times the owned items cover the cost
        if (ingredient.getCost().item != null) {
            for (Map.Entry<Integer, Integer> entry : ingredient.getCost().item.entrySet()) {
                Item item = Item.getItem(entry.getKey());
                // Cost entries of zero are skipped, which also avoids dividing by zero.
                if (entry.getValue() != 0) {
                    // Integer division gives how many full costs are owned: with 7 items owned and
                    // a cost of 3 each, the cap becomes min(cap, 2).
                    maxWorkers = Math.min(maxWorkers, model.getInventory().getItemCount(item.getId()) / (int) entry.getValue());
                }
            }
        }
        maxCount = maxWorkers;
        // Starts at the cap, but never below 1: a cap of 0 still yields a starting count of 1.
        selectedCount = Math.max(1, maxWorkers);
        ingredientModel.setRemaining(selectedCount);
    }

    @Override
    protected void onModelLoaded(ViewSpec root) {
        super.onModelLoaded(root);
        // The info block is filled before the slider and sections are added below it.
        bindInfo(root.findGroupNode("ingredientInfoLayout"));

        startAssignment();
        addAdvisorPopup(root, getViewName());
        addAdvisorSection(root);
        addConditionSection(root);
    }

    private void bindInfo(GroupNode info) {
        ImageNode iconNode = info.findImageNode("icon");
        iconNode.file = ingredient.getIconPath();
        Item item = Item.getItem(ingredient.getItemId());
        // The display name combines the quality derived from the ingredient item's effect value
        // with the ingredient name.
        info.findTextNode("name").text = Localizer.translate("ui", "equipment.quality", ItemQuality.fromLevel(item.getEffectValue()).getDisplayName(), ingredient.getName());
        info.findTextNode("ownedIngredient").text = Localizer.translate("ui", "craft.ingredient.owned", model.getInventory().getItemCount(ingredient.getItemId()));
    }

    private void startAssignment() {
        SliderWidget sliderWidget = new SliderWidget();
        // The range is 0 to the limit computed in setup, so the player can pick 0; the start and
        // confirm tasks then do nothing.
        sliderWidget.configure(0, maxCount, selectedCount, this);
        // The width and top margin are fixed pixel values for the slider layout.
        sliderWidget.getSpec().width = 634;
        sliderWidget.getSpec().layoutMarginTop = 8;
        getViewModel().addChild(sliderWidget.build());
    }

    @Override
    public void viewLoaded() {
        super.viewLoaded();
        // Both tasks hold this controller and read selectedCount when run, so they always use the
        // latest slider value.
        setStartAction(new StartCraftTask(this));
        setInstantAction(new ConfirmCraftTask(this));
        // The guide event carries the ingredient under the key ingredientRecipe.
        GuideManager.getInstance().onTrigger(new GuideEvent(this).put("ingredientRecipe", ingredient));
    }

    private void setSelectedCount(int value) {
        // The early return skips a rebuild when the slider reports the value already held.
        if (selectedCount == value) {
            return;
        }
        selectedCount = value;
        ingredientModel.setRemaining(selectedCount);
        rebuild();
    }

    @Override
    public GuideHighlight findTarget(Object key) {
        if (key instanceof String) {
            // String keys are treated as actor names in this view; any other key gives no
            // highlight.
            return GuideHighlighter.createHighlight(getView(), (String) key);
        }
        return null;
    }

    @Override
    public void onEvent(PooledUiEvent event) {
        // The base class handles its own events first; only slider changes are handled here, with
        // the new value taken from the event code.
        super.onEvent(event);
        if (event.getType() == UiEventType.SLIDER_VALUE_CHANGED) {
            setSelectedCount(event.getCode());
            return;
        }
    }

    @Override
    public String getViewName() {
        return Localizer.translate("ui", "craft.ingredient.title");
    }

    @Override
    protected boolean isAdvisorRequired() {
        return ingredientModel.isFinished();
    }
}
