/*
 * Builds the march resupply screen. For each troop type in the march it shows the current and full
 * counts and how the gap would be filled, sets an info message and the resupply button state from
 * the supplement check, and shows either the use-item option or the purchase price. The screen
 * must be opened through setup, because init always throws. When the model loads, initView fills
 * the shared troop set, count maps and supplement result, and the two build methods then read
 * them, so that order must hold. The click listener later reads march and supplement from this
 * controller's package-private fields.
 */
package com.belrivio.badger.march.view;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.flow.TimeFormatter.PriceFormatter;
import com.belrivio.badger.ui.actors.BoxLayoutNode;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.LabelSpec;
import com.belrivio.badger.ui.actors.TextButtonSpec;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.army.data.TroopUnitData;
import com.belrivio.badger.army.view.ArmyUnitImageView;
import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.Troop;
import com.belrivio.badger.common.model.TroopType;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.army.March;
import com.belrivio.badger.common.model.army.TroopStack;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.serialization.BadgerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

public class MarchSupplementController extends ViewController {

    private PlayerState player;
    /**
     * Package-private so ResupplyClickListener can pass it to supplementMarch.
     */
    March march;
    private Set<TroopType> troopSet;
    /**
     * Result of checkSupplement for the march, computed once in initView and reused for the
     * labels, the button state and the click.
     */
    com.belrivio.badger.player.PlayerState supplement;
    private HashMap<TroopType, Integer> currentCounts;
    private HashMap<TroopType, Integer> targetCounts;

    /**
     * Stores the player and march this screen works on; since init always throws, this is the only
     * way to initialise it.
     */
    public void setup(ViewKey viewKey, March march) {
        super.init(viewKey);

        player = GameContext.getSession().getPlayer();
        this.march = march;
    }

    @Override
    public void init(ViewKey viewKey) {
        throw new PlainException();
    }

    @Override
    protected void onModelLoaded(ViewSpec model) {
        super.onModelLoaded(model);

        // initView must run first, because both build methods read the troop set, the count maps
        // and the supplement that it fills.
        initView();
        buildResupplyItems();
        buildRequirements();
    }

    private void initView() {
        // The TreeSet gives one row per troop type even when several stacks share a type, and
        // orders the rows by TroopType.COMPARATOR.
        troopSet = new TreeSet<TroopType>(TroopType.COMPARATOR);
        supplement = GameContext.getSession().getMarch().checkSupplement(march);
        ArrayList<TroopStack> troopList = march.getArmy().getTroops();
        for (int i = 0; i < troopList.size(); i++) {
            troopSet.add(troopList.get(i).getTroopType().getType());
        }
        // current and full troop counts per troop type of the march
        currentCounts = new HashMap<TroopType, Integer>();
        targetCounts = new HashMap<TroopType, Integer>();
        for (TroopStack army : march.getArmy().getTroops()) {
            BadgerUtils.addCount(currentCounts, army.getTroopType().getType(), army.getCount());
            // Each stack adds its hero's battalion size to the target, e.g. two stacks of one type
            // with 300 and 200 troops and a size of 500 each give 500/1000.
            BadgerUtils.addCount(targetCounts, army.getTroopType().getType(), player.getMarches().getBattalionSize(army.getHero()));
        }
    }

    private void buildResupplyItems() {
        BoxLayoutNode targetNode = (BoxLayoutNode) getViewModel().findNodeOfType("resupplyTroops", BoxLayoutNode.class);
        // Set when any trainable type needs troops supplied instantly; it picks the insufficient
        // message below.
        boolean instant = false;
        // Sums injured counts over all types, with a null count taken as 0; if the sum stays 0,
        // the button is disabled below.
        int remained = 0;
        for (final TroopType troopType : troopSet) {
            Troop troop = player.getArmy().resolveBuilding(troopType);
            remained += BadgerUtils.unboxOrZero(supplement.getInjuredCount(troopType));
            GroupNode item = UiLoader.loadUiGroupFor(new ViewKey("march/marchResupplyTroopItem"));
            ArmyUnitImageView imageView = new ArmyUnitImageView();
            imageView.setUnit(new TroopUnitData(troop));
            imageView.getSpec().x = 8;
            imageView.getSpec().y = 7;
            imageView.getSpec().scale = 0.8f;
            item.addChild(imageView.getSpec());
            item.findTextNode("troopName").text = troop.getName();
            // Locale.ROOT keeps the digits in ASCII form whatever the device locale is.
            item.findTextNode("troopCount").text = String.format(Locale.ROOT, "%d/%d",
                    currentCounts.get(troopType), targetCounts.get(troopType));
            // The gap, e.g. 1000 - 500 = 500, fills the base description; for an untrainable type
            // it is replaced entirely below.
            String desc = Localizer.translate("ui", "march.supplement.desc.supplement",
                    targetCounts.get(troopType) - currentCounts.get(troopType));
            String fullDesc;

            // Three cases: an untrainable type gets only a fixed note; a trainable type whose
            // supplement needs troops gets the instant note, plus the owned count when any exist;
            // otherwise the owned count covers the gap.
            if (player.getArmy().canBuild(troop)) {
                if (supplement.getTroopCount(troopType) > 0) {
                    if (player.getArmy().getTroopCountForType(troopType) > 0) {
                        desc = desc + " " + Localizer.translate("ui", "march.supplement.desc.owned.insufficient",
                                player.getArmy().getTroopCountForType(troopType));
                    }
                    fullDesc = desc + " " + Localizer.translate("ui", "march.supplement.desc.instantly",
                            supplement.getTroopCount(troopType));
                    instant = true;
                } else {
                    fullDesc = desc + " " + Localizer.translate("ui", "march.supplement.desc.owned.sufficient",
                            player.getArmy().getTroopCountForType(troopType));
                }
            } else {
                fullDesc = Localizer.translate("ui", "march.supplement.desc.not.trainable");
            }
            item.findTextNode("resupplyDesc").text = fullDesc;
            targetNode.addChild(item);
        }
        TextButtonSpec resupplyNode = getViewModel().findActorNode("resupply");
        LabelSpec infoNode = getViewModel().findTextNode("information");
        // Checked before remained, so an error code shows in red and disables the button even when
        // injured troops exist; codes other than the two below keep the default text key.
        if (supplement.getOwner() != null) {
            UiLoader.applyTextColor(infoNode, "redMedium");
            ErrorCode owner = supplement.getOwner();
            if (owner == ErrorCode.TROOP_EXCEED_MAX_COUNT) {
                infoNode.textKey = "march.supplement.error.exceed.troop";
            } else if (owner == ErrorCode.GENERAL_PREREQUISITE) {
                infoNode.textKey = "march.supplement.error.not.available";
            }
            resupplyNode.isDisabled = true;
        } else if (remained == 0) {
            UiLoader.applyTextColor(infoNode, "redMedium");
            infoNode.textKey = "march.supplement.error.empty";
            resupplyNode.isDisabled = true;
        } else {
            if (instant) {
                infoNode.textKey = "march.supplement.insufficient";
            } else {
                infoNode.textKey = "march.supplement.sufficient";
            }
        }
    }

    // shows either the use-item or the purchase-item option
    private void buildRequirements() {
        if (supplement.isIdle()) {
            // The gold label is filled the same way in both branches; only the item label and
            // which option gets hidden differ.
            getViewModel().findTextNode("requiredGold").text = PriceFormatter.format(supplement.getCapacity(player, false));
            getViewModel().findTextNode("requiredItem").text =
                    Localizer.translate("ui", "item.count", supplement.isIdle() ? 1 : 0);
            getViewModel().findNode("purchaseItem").visible = false;
        } else {
            getViewModel().findTextNode("requiredGold").text = PriceFormatter.format(supplement.getCapacity(player, false));
            getViewModel().findTextNode("requiredItem").text = PriceFormatter.format(Item.ITEM_RESUPPLY_TROOPS.getPrice());
            getViewModel().findNode("useItem").visible = false;
        }
    }

    @Override
    public void viewLoaded() {
        super.viewLoaded();

        Button resupplyButton = (Button) getView().findActor("resupply");
        // A button disabled in buildResupplyItems gets no listener, so clicks on it do nothing.
        if (!resupplyButton.isDisabled()) {
            resupplyButton.addListener(new ResupplyClickListener(this));
        }
    }

    @Override
    public String getViewName() {
        return Localizer.translate("ui", "march.supplement");
    }
}
