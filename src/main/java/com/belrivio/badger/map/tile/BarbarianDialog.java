/*
 * Shows a barbarian's rewards as a grid of up to nine icon cells. setup must run before the model
 * is attached, because onModelAttached reads the stored defender data. onModelAttached builds
 * frames named frame0 to frame8. onActorsCreated then uses rewardItems, indexed by cell position,
 * to add detail listeners to cells that hold an item.
 */
package com.belrivio.badger.map.tile;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.flow.WidgetFactory;
import com.belrivio.badger.tip.view.TipView;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.LabelNode;
import com.belrivio.badger.ui.actors.NinePatchNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.align.Alignment;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.common.model.item.CumulativeIntTable;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.map.tile.DefenderData;

import java.util.ArrayList;

public class BarbarianDialog extends View {

    /**
     * Rows from the first loadout only. Element 0 is an item id and element 1 is the count.
     */
    private ArrayList<int[]> item_list;
    private DefenderData barbarianInfo;
    /**
     * Index matches cell position. The first two slots are null because cells 0 and 1 hold hero XP
     * and silver, not items.
     */
    private ArrayList<Item> rewardItems;
    Group parentGroup;
    TipView itemSelection;

    public BarbarianDialog() {
        super(new ViewKey("main/world/barbarianDialogItemView.json"));
    }


    public void setup(DefenderData dd, Group parentGroup) {
        barbarianInfo = dd;
        CumulativeIntTable table = barbarianInfo.getLoadouts().get(0);
        item_list = table.getRows();
        this.parentGroup = parentGroup;
    }

    @Override
    public void onModelAttached(ViewSpec viewSpec) {
        super.onModelAttached(viewSpec);
        addIconCell(0, "images_ext/item_icon/world_heroXP.jpg", barbarianInfo.getHeroExp());
        addIconCell(1, "images_ext/item_icon/add_silver_1.jpg", barbarianInfo.getSilver());

        rewardItems=new ArrayList<>();
        rewardItems.add(null);rewardItems.add(null);
        int position=2;
        for(int[] rewardItem : item_list) {
            Item item = Item.getItem(rewardItem[0]);
            int count = rewardItem[1];
            addIconCell(position++, item.getIconPath(), count);
            rewardItems.add(item);
            // The loop stops once position reaches 9, so at most seven items are shown after the
            // two fixed cells. Extra rows are ignored.
            if(position==9)break;
        }

    }

    private void addIconCell(int position, String iconPath, int count) {
        // Cells lie in a three-column grid 87 px apart. Example: position 4 gives column 1 and row
        // 1, so x = 133 and y = 89.
        NinePatchNode frame = WidgetFactory.createUniformNinePatch(46 + 87 * (position % 3), 2 + 87 * (position / 3), 78, 78, 15,
        "images_ext/frame/frame_gacha013.png","frame"+position);
        // The 64 px icon is inset 7 px on each side of the 78 px frame.
        ImageNode icon = WidgetFactory.createPositionedImage((int)frame.x + 7, (int)frame.y + 7, 64, 64, iconPath, null);
        LabelNode countLabel=WidgetFactory.createLabel((int)frame.x + 7, (int)frame.y + 54, 64, 18, "item", "count", TimeFormatter.PriceFormatter.format(count));
        countLabel.align= Alignment.RIGHT;

        getSpec().addChild(frame);
        getSpec().addChild(icon);
        getSpec().addChild(countLabel);

    }

    @Override
    public void onActorsCreated() {
        super.onActorsCreated();
        // The loop ends at the first missing frame. Null entries, the XP and silver cells, get no
        // listener.
        for(int i=0;i<9;++i) {
            Actor node=findActor("frame"+i);
            if(node==null)break;
            Item item=rewardItems.get(i);
            if(item!=null)node.addListener(new DetailsClickListener(this, node, item));
        }
    }
}
