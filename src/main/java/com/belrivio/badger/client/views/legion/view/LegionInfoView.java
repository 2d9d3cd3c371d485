/*
 * Builds the body of the march info screen: five troop flag slots, the destination and status, the
 * army's bonus percentages, five item slots and two live gauges. init must run first, because it
 * supplies the march, army, tile and bonuses that buildMarchInfo reads when the model attaches.
 * onActorsCreated then wires the actors that were built: the help and item tip listeners, the
 * gauges, and the bonus highlight pulse. It also starts LegionInfoUpdater, which reads the
 * package-private fields directly. Item and resupply clicks are forwarded as pooled UI events to
 * source, the owning controller.
 */
package com.belrivio.badger.client.views.legion.view;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.army.view.TroopGroupFlagView;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.army.Army;
import com.belrivio.badger.common.model.army.March;
import com.belrivio.badger.common.model.battle.BattleSpecialty;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.common.model.map.tile.TileType;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.flow.WidgetFactory;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.tip.view.TipView;
import com.belrivio.badger.ui.actors.BoxLayoutNode;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.LabelNode;
import com.belrivio.badger.ui.actors.Orientation;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.align.Alignment;
import com.belrivio.badger.ui.align.SizeMode;
import com.belrivio.badger.ui.widgets.ProgressBar;

import java.text.MessageFormat;

public class LegionInfoView extends View {
    PlayerState player;
    March march;
    Army army;
    private int apBonus;
    private int hpBonus;
    private int timeBonus;

    ProgressBar marchGauge;
    ProgressBar resourceGauge;

    TipView helpPopup;
    Tile legion;
    /**
     * Both this field and isMining are set only for plantation tiles; on other tiles they keep
     * their defaults of 0 and false.
     */
    int miningEndTime;
    boolean isMining;

    /**
     * Receives the USE_ITEM_CLICKED and MARCH_SUPPLEMENT events from the click listeners.
     */
    PooledEventHandler source;

    public LegionInfoView() {
        super(new ViewKey("legion/legionInfoView"));
    }

    public void init(March march, Tile legion, PooledEventHandler source) {
        this.march = march;
        this.player = GameContext.getSession().getPlayer();
        this.legion = legion;
        // A plantation tile marks the view as mining and fixes the end time once, which the
        // updater later compares with the current count.
        if (legion.getType() == TileType.PLANTATION) {
            isMining = true;
            miningEndTime = legion.getPlantationState().getFinishTime();
        }

        // The army and the three bonus percentages are filled only when a march is given;
        // otherwise they keep their defaults.
        if (march != null) {
            army = march.getArmy();
            apBonus = march.getArmy().getEffects().getBonus(BattleSpecialty.STRENGTHEN_ALL);
            hpBonus = march.getArmy().getEffects().getBonus(BattleSpecialty.HARDEN_ALL);
            timeBonus = march.getArmy().getEffects().getBonus(BattleSpecialty.INCREASE_MARCH_SPEED);
        }
        this.source = source;
    }

    @Override
    public void onModelAttached(ViewSpec root) {
        super.onModelAttached(root);
        // Building happens on attachment, because the text nodes looked up below must already
        // exist in the spec.
        buildMarchInfo();
    }

    private void buildMarchInfo() {
        BoxLayoutNode bar = WidgetFactory.createLinearLayout(Orientation.horizontal, SizeMode.wrap, SizeMode.wrap);
        bar.x = 48;
        bar.y = 142;
        bar.centerAligned = true;

        // Always five slots are built. Slots past the army's troop count, or holding a null troop,
        // get an empty flag.
        for (int i = 0; i < 5; i++) {
            TroopGroupFlagView troopView;
            if (i < army.getTroops().size() && army.getTroops().get(i) != null) {
                troopView = new TroopGroupFlagView();
                troopView.setGroup(army, army.getTroops().get(i), true, true, true);
                bar.addChild(troopView.build());
            }
            else { //empty slot
                troopView = new TroopGroupFlagView();
                troopView.setGroup(null, null, true, true, false);
                bar.addChild(troopView.build());
            }
        }

        getSpec().addChild(bar);

        if (march != null) {
            // The packed destination is split into tile coordinates for the point text.
            int x = Tile.unpackX(march.getDestination());
            int y = Tile.unpackY(march.getDestination());
            getSpec().findTextNode("state").setText(Localizer.translate("ui", "legion.info.status", march.getLabel()));
            getSpec().findTextNode("point").setText(Localizer.translate("ui", "tile.point.only", x, y));
        }

        // For example, a bonus of 15 becomes "+15%".
        getSpec().findTextNode("ap").text = MessageFormat.format("+{0}%", apBonus);
        getSpec().findTextNode("hp").text = MessageFormat.format("+{0}%", hpBonus);
        getSpec().findTextNode("time").text = MessageFormat.format("+{0}%", timeBonus);

        getSpec().findActorNode("item").eventListener = new UseItemClickListener(this);
        // Resupply is enabled only while the march is stationary; SupplementClickListener checks
        // this again on click.
        getSpec().findActorNode("resupply").isDisabled = !march.isStationary();
        getSpec().findActorNode("resupply").eventListener = new SupplementClickListener(this);

        getSpec().findTextNode("miningSpeed").text = Localizer.translate("ui", "legion.info.speed",
                TimeFormatter.PriceFormatter.format(army.calcSpeed(0)));

        buildItemLayout();

    }

    private void buildItemLayout() {
        BoxLayoutNode bar = WidgetFactory.createItemLayout();
        UiNode itemLayout = bar.findNode("itemLayout");
        // The item bar is placed at y 664 with five 106 by 107 slots, each framed by frame_e_001.
        bar.y = 664;
        GroupNode root = new GroupNode();
        root.width = 106;
        root.height = 107;

        ImageNode frame = new ImageNode();
        frame.widthRelative = true;
        frame.heightRelative = true;
        frame.file = "images_ext/frame/frame_e_001.png";
        root.addChild(frame);

        // Counts ready troops for the status text, for example "2" of 3 troops.
        int acquiredCount = 0;

        // The framed template is copied for every slot; the slot's own children are detached again afterwards.
        for (int i = 0; i < 5; i++) {
            ImageNode itemIcon;
            if (i < army.getTroops().size()) {
                // A ready troop shows the icon of its ready flag item, at 0.8 scale, with its
                // count right-aligned over the frame.
                if (army.getTroops().get(i).isReady()) {
                    itemIcon = createItemIcon(army.getTroops().get(i).getReadyFlag(), 0.8f);
                    // These names are what addItemListeners later finds, so the two loops must
                    // keep the same index scheme.
                    itemIcon.name = "item" + i;
                    LabelNode count = WidgetFactory.createLabel((int)frame.x + 11, (int)frame.y + 75, 80, 18, "item", "count", TimeFormatter.PriceFormatter.format(army.getTroops().get(i).getInCount()));
                    count.align = Alignment.RIGHT;
                    root.addChild(itemIcon);
                    root.addChild(count);
                    root.layoutMarginLeft = 14;
                    // The copy captures the template with this slot's icon. Removing the icon
                    // afterwards keeps it from carrying into the next slots.
                    itemLayout.addChild(root.copy());
                    root.children.remove(itemIcon);
                    root.children.remove(count);

                    acquiredCount++;
                }
                else {
                    // An id of 0 gives a correctly sized icon with no image set.
                    itemIcon = createItemIcon(0, 0.8f);
                    root.addChild(itemIcon);
                    root.layoutMarginLeft = 14;
                    itemLayout.addChild(root.copy());
                    root.children.remove(itemIcon);
                }
            }
            else {
                // An id of -1 marks a slot beyond the army's troops and shows the wider
                // frame_e_002 image.
                itemIcon = createItemIcon(-1, 0.8f);
                root.addChild(itemIcon);
                root.layoutMarginLeft = 14;
                itemLayout.addChild(root.copy());
                root.children.remove(itemIcon);
            }
        }

        getSpec().findTextNode("acquiredItemStatus").setText(Localizer.translate("ui", "legion.info.item",
                acquiredCount, army.getTroops().size()));

        getSpec().addChild(bar);
    }

    private ImageNode createItemIcon(int itemId, float scale) {

        ImageNode icon = new ImageNode();
        // At scale 0.8 the icon is 80 by 80, offset 12.8 on both axes.
        icon.width = 100 * scale;
        icon.height = 100 * scale;
        icon.x = 16f * scale;
        icon.y = 16f * scale;

        if (itemId > 0) {
            icon.file = Item.getItem(itemId).getIconPath();
        }
        else if (itemId < 0) {
            icon.file = "images_ext/frame/frame_e_002.png";
            icon.x = 0f;
            // A negative id widens the icon to 132 times scale, 105.6 at 0.8, starting at x 0.
            icon.width = 132f * scale;
        }

        return icon;
    }

    @Override
    public void onActorsCreated() {
        super.onActorsCreated();

        Actor itemHelp = findActor("acquiredItemHelp");
        itemHelp.addListener(new ItemHelpClickListener(this, itemHelp));

        // The gauges must be looked up before the updater is added below, because it writes to
        // them on every interval.
        marchGauge = (ProgressBar)findActor("marchGauge");
        resourceGauge = (ProgressBar)findActor("resourceGauge");

        // Any positive bonus makes the action frame pulse forever, fading in over 0.5 and out over
        // 0.5 with sine easing.
        if (apBonus + hpBonus + timeBonus > 0) {
            findActor("actionFrame").setVisible(true);
            findActor("actionFrame").addAction(Actions.forever(
                    Actions.sequence(
                            Actions.fadeIn(0.5f, Interpolation.sine),
                            Actions.fadeOut(0.5f, Interpolation.sine)
                    )
            ));
        }
        else {
            findActor("actionFrame").setVisible(false);
        }

        addItemListeners();

        // Added last, so the gauges and the march data are in place before the first update.
        addAction(new LegionInfoUpdater(this));

    }

    /**
     * Skips troops that are not ready. Every ready troop gets a detail listener, matching the
     * "item" + i names.
     */
    private void addItemListeners() {
        for (int i = 0; i < 5; i++) {
            // Stops at the army's troop count, because buildItemLayout created no named item
            // actors beyond it.
            if (i >= army.getTroops().size()) {
                break;
            }
            if (army.getTroops().get(i).isReady()) {
                int itemId = army.getTroops().get(i).getReadyFlag();
                Actor item = findActor("item" + i);
                // The clicked icon is both the tip's anchor and the source of the item it
                // describes.
                item.addListener(new ItemDetailClickListener(this, item, Item.getItem(itemId)));
            }
            else {
                continue;
            }
        }
    }


    /**
     * Removes the currently stored tip from its parent. The field keeps its reference until the
     * next tip replaces it.
     */
    public void recreateModel() {
        if (helpPopup != null) {
            helpPopup.remove();
        }

    }
}
