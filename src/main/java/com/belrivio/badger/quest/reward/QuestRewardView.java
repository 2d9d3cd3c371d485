/*
 * Shows a quest reward as a vertical list of rows inside the layout's rewardContainer. A reward is
 * set first, either converted from a quest result for the session player or passed in already
 * built. When the view's model is attached, rows are appended in a fixed order: heroes, items,
 * cash, crystals, experience, then resource types. Every row is 520 by 58 with a 58-pixel frame,
 * an icon, a centered name at x 80 and a centered amount at x 400. Sections with nothing to show
 * add no rows.
 */
package com.belrivio.badger.quest.reward;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.ResourceType;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.v.QuestReward;
import com.belrivio.badger.common.model.Reward;
import com.belrivio.badger.common.model.Resources;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.flow.WidgetFactory;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.BoxLayoutNode;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.LabelSpec;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.align.Alignment;

import java.util.Map;

public class QuestRewardView extends View {

    /**
     * Both fields are filled by a setter. onModelAttached reads reward with no null check, so
     * setRewardFromResult or setReward has to run before the model is attached.
     */
    private PlayerState player;
    private Reward reward;

    public QuestRewardView() {
        super(new ViewKey("quest/rewardView"));
    }

    /**
     * Converts a quest result into a Reward for the current session player. A null result is
     * replaced with a new QuestReward, so conversion still runs instead of null being passed on.
     */
    public void setRewardFromResult(QuestReward result) {
        player = GameContext.getSession().getPlayer();
        if (result != null) {
            reward = Reward.fromPlayer(player, result);
        } else {
            reward = Reward.fromPlayer(player, new QuestReward());
        }
    }

	/**
	 * Uses a reward built elsewhere as is, and still refreshes player from the session, so both
	 * setters leave the same state.
	 */
	public void setReward(Reward reward) {
		this.player = GameContext.getSession().getPlayer();
		this.reward = reward;
	}

    @Override
    public void onModelAttached(final ViewSpec model) {
        BoxLayoutNode rewardCont = (BoxLayoutNode)model.findNodeOfType("rewardContainer", BoxLayoutNode.class);
        addHeroRows(rewardCont);
        addItemRows(rewardCont);
        addCashRow(rewardCont);
        addCrystalRow(rewardCont);
        addXpRow(rewardCont);
        addResourceRows(rewardCont);

        super.onModelAttached(model);
    }

    /**
     * Adds one row per hero; a null hero list adds none.
     */
    private void addHeroRows(BoxLayoutNode rewardCont) {
        if (reward.heroes != null) {
            for (Hero hero : reward.heroes) {
                GroupNode row = new GroupNode();
                row.width = 520;
                row.height = 58;
                // The 5-unit bottom margin spaces stacked rows. The same 520 by 58 size and margin
                // are repeated in every row builder below, so a layout change has to be made in
                // each of them.
                row.layoutMarginBottom = 5;

                // Hero rows use a different frame image and a 45 by 40 icon placed at 6, 9, while
                // the other rows place a 50 by 50 icon at 4, 4 inside the 58-pixel frame.
                ImageNode frame = WidgetFactory.createImage("images_ext/frame/frame_zzv_024.png", 58, 58);
                ImageNode icon = WidgetFactory.createImage(hero.getData().getIconPath(), 45, 40);
                icon.x = 6;
                icon.y = 9;
                // The name is the reward.hero.name entry formatted with the hero's rank and name.
                LabelSpec name = WidgetFactory.createStyledText("beigeMedium", 298, Localizer.translate("ui", "reward.hero.name", hero.getRank(), hero.getName()));
                name.x = 80;
                name.y = 19;
                name.align = Alignment.CENTER;
                // The amount shown for a hero is always the fixed text 1.
                LabelSpec amountTxt = WidgetFactory.createStyledText("beigeSmall", 120, String.valueOf(1));
                amountTxt.x = 400;
                amountTxt.y = 20;
                amountTxt.align = Alignment.CENTER;

                row.addChild(frame);
                row.addChild(icon);
                row.addChild(name);
                row.addChild(amountTxt);

                rewardCont.addChild(row);
            }
        }
    }

    /**
     * reward.items maps item id to amount. Each id is looked up through Item.getItem for its icon
     * and name, and rows follow the map's iteration order.
     */
    private void addItemRows(BoxLayoutNode rewardCont) {
        if (reward.items != null) {
            for (Map.Entry<Integer, Integer> amount : reward.items.entrySet()) {
                Item item = Item.getItem(amount.getKey());
                GroupNode row = new GroupNode();
                row.width = 520;
                row.height = 58;
                row.layoutMarginBottom = 5;

                ImageNode frame = WidgetFactory.createImage("images_ext/frame/frame_zzv_017.png", 58, 58);
                ImageNode icon = WidgetFactory.createImage(item.getIconPath(), 50, 50);
                icon.y = 4;
                icon.x = 4;
                LabelSpec name = WidgetFactory.createStyledText("beigeMedium", 298, item.getName());
                name.x = 80;
                name.y = 19;
                name.align = Alignment.CENTER;
                // Item amounts go through the same price formatter as the cash, crystal,
                // experience and resource rows.
                LabelSpec amountTxt = WidgetFactory.createStyledText("beigeSmall", 120, TimeFormatter.PriceFormatter.format(amount.getValue()));
                amountTxt.x = 400;
                amountTxt.y = 20;
                amountTxt.align = Alignment.CENTER;

                row.addChild(frame);
                row.addChild(icon);
                row.addChild(name);
                row.addChild(amountTxt);

                rewardCont.addChild(row);
            }
        }
    }


	/**
	 * Added only when cash is above zero, so zero or negative cash adds no row. The icon is a
	 * fixed image and the label comes from the resource.cash entry.
	 */
	private void addCashRow(BoxLayoutNode rewardCont) {
		if (reward.cash > 0) {
			GroupNode row = new GroupNode();
			row.width = 520;
			row.height = 58;
			row.layoutMarginBottom = 5;

			ImageNode frame = WidgetFactory.createImage("images_ext/frame/frame_zzv_017.png", 58, 58);
			ImageNode icon = WidgetFactory.createImage("images_ext/item_icon/add_gold_1.jpg", 50, 50);
			icon.y = 4;
			icon.x = 4;
			LabelSpec name = WidgetFactory.createStyledText("beigeMedium", 298,
					Localizer.translate("ui", "resource.cash"));
			name.x = 80;
			name.y = 19;
            name.align = Alignment.CENTER;
			LabelSpec amountTxt = WidgetFactory.createStyledText("beigeSmall", 120,
					TimeFormatter.PriceFormatter.format(reward.cash));
			amountTxt.x = 400;
			amountTxt.y = 20;
			amountTxt.align = Alignment.CENTER;

			row.addChild(frame);
			row.addChild(icon);
			row.addChild(name);
			row.addChild(amountTxt);

			rewardCont.addChild(row);
		}
	}

    /**
     * Built like the cash row, but for crystals, with its own fixed icon and the resource.crystal
     * label. It is skipped unless the amount is positive.
     */
    private void addCrystalRow(BoxLayoutNode rewardCont) {
        if (reward.crystals > 0) {
            GroupNode row = new GroupNode();
            row.width = 520;
            row.height = 58;
            row.layoutMarginBottom = 5;

            ImageNode frame = WidgetFactory.createImage("images_ext/frame/frame_zzv_017.png", 58, 58);
            ImageNode icon = WidgetFactory.createImage("images_ext/item_icon/add_crystal_1.jpg", 50, 50);
            icon.y = 4;
            icon.x = 4;
            LabelSpec name = WidgetFactory.createStyledText("beigeMedium", 298, Localizer.translate("ui", "resource.crystal"));
            name.x = 80;
            name.y = 19;
            name.align = Alignment.CENTER;
            LabelSpec amountTxt = WidgetFactory.createStyledText("beigeSmall", 120, TimeFormatter.PriceFormatter.format(reward.crystals));
            amountTxt.x = 400;
            amountTxt.y = 20;
            amountTxt.align = Alignment.CENTER;

            row.addChild(frame);
            row.addChild(icon);
            row.addChild(name);
            row.addChild(amountTxt);

            rewardCont.addChild(row);
        }
    }

	/**
	 * Built like the cash row, with the resource.xp label, and skipped unless experience is
	 * positive.
	 */
	private void addXpRow(BoxLayoutNode rewardCont) {
		if (reward.experience > 0) {
			GroupNode row = new GroupNode();
			row.width = 520;
			row.height = 58;
			row.layoutMarginBottom = 5;

			ImageNode frame = WidgetFactory.createImage("images_ext/frame/frame_zzv_017.png", 58, 58);
			ImageNode icon = WidgetFactory.createImage("images_ext/item_icon/world_heroXP.jpg", 50, 50);
			icon.y = 4;
			icon.x = 4;
			LabelSpec name = WidgetFactory.createStyledText("beigeMedium", 298, Localizer.translate("ui", "resource.xp"));
			name.x = 80;
			name.y = 19;
            name.align = Alignment.CENTER;
			LabelSpec amountTxt = WidgetFactory.createStyledText("beigeSmall", 120, TimeFormatter.PriceFormatter.format(reward.experience));
			amountTxt.x = 400;
			amountTxt.y = 20;
			amountTxt.align = Alignment.CENTER;

			row.addChild(frame);
			row.addChild(icon);
			row.addChild(name);
			row.addChild(amountTxt);

			rewardCont.addChild(row);
		}
	}


	/**
	 * Walks every ResourceType in declaration order and adds a row only for types with a positive
	 * amount, so rows follow the enum order rather than anything in the reward. A null resources
	 * object adds none.
	 */
	private void addResourceRows(BoxLayoutNode rewardCont) {
        if (reward.resources != null) {
            for (ResourceType resource : ResourceType.values()) {
                if (reward.resources.getAmount(resource) > 0) {
                    GroupNode row = new GroupNode();
                    row.width = 520;
                    row.height = 58;
                    row.layoutMarginBottom = 5;

                    ImageNode frame = WidgetFactory.createImage("images_ext/frame/frame_zzv_017.png", 58, 58);
                    ImageNode icon = WidgetFactory.createImage(Resources.getIconPath(resource), 50, 50);
                    icon.y = 4;
                    icon.x = 4;
                    LabelSpec name = WidgetFactory.createStyledText("beigeMedium", 298, resource.getDisplayName());
                    name.x = 80;
                    name.y = 19;
                    name.align = Alignment.CENTER;
                    // The amount is read again here for the label, after the positive check above.
                    LabelSpec amountTxt = WidgetFactory.createStyledText("beigeSmall", 120, TimeFormatter.PriceFormatter.format(reward.resources.getAmount(resource)));
                    amountTxt.x = 400;
                    amountTxt.y = 20;
                    amountTxt.align = Alignment.CENTER;

                    row.addChild(frame);
                    row.addChild(icon);
                    row.addChild(name);
                    row.addChild(amountTxt);

                    rewardCont.addChild(row);
                }
            }
        }
    }
}
