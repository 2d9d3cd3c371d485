/*
 * Binds the prayer view's wish list to list cells, using three cell layouts for the three wish
 * states that getWishState derives from the current wish id and the server time. Binding fills in
 * energy, name and one row per non-zero reward, and sets up the action button for each state.
 * Attaching a cell sets the progress bar, starts a WishProgressTimerAction for a running wish and
 * adds looping effects. All data comes from the given PrayView, so its wishes and playerData must
 * be loaded before the list asks for cells.
 */
package com.belrivio.badger.pray;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.belrivio.badger.common.UncheckedException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.s.WishReward;
import com.belrivio.badger.common.model.s.Wish;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.ui.actors.BoxLayoutNode;
import com.belrivio.badger.ui.actors.ButtonSpec;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.ListAdapter;
import com.belrivio.badger.ui.widgets.ProgressBar;

import java.util.Map;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

/**
 * Adapter class binds wish data for displaying on screen
 *
 */
class WishListAdapter extends ListAdapter {

    /**
     * The owning view; listeners and timers reach the player data and rebuild through it.
     */
    final PrayView view;

    WishListAdapter(PrayView view) {
        this.view = view;
    }

    @Override
    public int getCount() {
        return view.wishes.size();
    }

    @Override
    public int getTypeCount() {
        // Must match the states 0, 1 and 2 returned by getWishState, which also serve as cell
        // types.
        return 3;
    }

    @Override
    public int getItemType(int position, Object item) {
        return getWishState(position, (Wish) item);
    }

    @Override
    public ViewSpec createCell(int viewType, Object item) {
        return createItemView(viewType, (Wish) item);
    }

    @Override
    public Object getItem(int position) {
        return getWish(position);
    }

    @Override
    public void bindCell(ViewSpec model, int position, Object item) {
        fillItem(model, position, (Wish) item);
    }

    @Override
    public void onCellAttached(View cell, int position, Object item) {
        updateWishProgress(cell, position, (Wish) item);
    }

    /**
     * Picks the layout by state: 0 not started, 1 in progress, 2 finished; any other type throws
     * UncheckedException.
     */
    public ViewSpec createItemView(int type, Wish wish){
        ViewSpec model;
        switch (type) {
            case 0:
                model = UiLoader.loadUiView("pray/prayWishNotStartedItem");
                break;
            case 1:
                model = UiLoader.loadUiView("pray/prayWishInProgressItem");
                break;
            case 2:
                model = UiLoader.loadUiView("pray/prayWishFinishedItem");
                break;
            default:
                throw new UncheckedException();
        }
        return model;
    }

    public void fillItem(ViewSpec model, int position, Wish wish){
        model.findTextNode("energy").text = String.valueOf(wish.getEnergy());
        model.findTextNode("name").text = wish.getName();
        ImageNode icon = null;

        BoxLayoutNode rewardHolder = (BoxLayoutNode)model.findNodeOfType(
                "rewardContainer", BoxLayoutNode.class);

        // Reward rows are appended in a fixed order: cash, then each item entry in the map's
        // iteration order, then silver, food, wood, stone and ore. Numeric rewards appear only
        // when greater than zero, and items only when the map is not null.
        WishReward rs = wish.getReward();
        if(rs.cash > 0) {
            // Each row loads a fresh reward layout, so a wish with cash and two items gets three
            // rows.
            ViewSpec view = UiLoader.loadUiView("pray/prayWishRewardItem");

            icon = view.findImageNode("icon");
            icon.file = "images_ext/item_icon/gold.jpg";

            view.findTextNode("name").text = Localizer.translate("ui",
                    "resource.cash");
            view.findTextNode("count").text = TimeFormatter.PriceFormatter.format(rs.cash);
            rewardHolder.addChild(view);
        }
        if(rs.item != null){
            for (Map.Entry<Integer, Integer> elem :
                    rs.item.entrySet()) {
                ViewSpec view = UiLoader.loadUiView("pray/prayWishRewardItem");

                // The map key is the item id and the value is the count shown.
                com.belrivio.badger.common.model.item.Item currentItem =
                        com.belrivio.badger.common.model.item.Item.getItem(elem.getKey());
                icon = view.findImageNode("icon");
                icon.file = currentItem.getIconPath();

                view.findTextNode("name").text = currentItem.getName();
                view.findTextNode("count").text = TimeFormatter.PriceFormatter.format(elem.getValue());
                rewardHolder.addChild(view);
            }

        }
        if(rs.silver > 0) {
            ViewSpec view = UiLoader.loadUiView("pray/prayWishRewardItem");

            icon = view.findImageNode("icon");
            icon.file = "images_ext/item_icon/silver.jpg";

            view.findTextNode("name").text = Localizer.translate("ui",
                    "resource.silver");
            view.findTextNode("count").text = TimeFormatter.PriceFormatter.format(rs.silver);

            rewardHolder.addChild(view);
        }
        if(rs.food > 0) {
            ViewSpec view = UiLoader.loadUiView("pray/prayWishRewardItem");

            icon = view.findImageNode("icon");
            icon.file = "images_ext/item_icon/food.jpg";

            view.findTextNode("name").text = Localizer.translate("ui",
                    "resource.food");
            view.findTextNode("count").text = TimeFormatter.PriceFormatter.format(rs.food);

            rewardHolder.addChild(view);
        }
        if(rs.wood > 0) {
            ViewSpec view = UiLoader.loadUiView("pray/prayWishRewardItem");

            icon = view.findImageNode("icon");
            icon.file = "images_ext/item_icon/wood.jpg";

            view.findTextNode("name").text = Localizer.translate("ui",
                    "resource.wood");
            view.findTextNode("count").text = TimeFormatter.PriceFormatter.format(rs.wood);

            rewardHolder.addChild(view);
        }
        if(rs.stone > 0) {
            ViewSpec view = UiLoader.loadUiView("pray/prayWishRewardItem");

            icon = view.findImageNode("icon");
            icon.file = "images_ext/item_icon/stone.jpg";

            view.findTextNode("name").text = Localizer.translate("ui",
                    "resource.stone");
            view.findTextNode("count").text = TimeFormatter.PriceFormatter.format(rs.stone);

            rewardHolder.addChild(view);
        }
        if(rs.ore > 0) {
            ViewSpec view = UiLoader.loadUiView("pray/prayWishRewardItem");

            icon = view.findImageNode("icon");
            icon.file = "images_ext/item_icon/ore.jpg";

            view.findTextNode("name").text = Localizer.translate("ui",
                    "resource.ore");
            view.findTextNode("count").text = TimeFormatter.PriceFormatter.format(rs.ore);
            rewardHolder.addChild(view);
        }


        ButtonSpec button = model.findEntityNode("button");

        // case: wish not started yet, start button should be active
        switch (getWishState(position, wish)) {
            case 0:
                // While isWishActive is true, a not-started wish's button is disabled and gets
                // neither a listener nor a guide name.
                if (view.playerData.getPrayer().isWishActive()) {
                    button.isDisabled = true;
                } else {
                    // Naming the button lets PrayView.findTarget locate it for guide highlights.
                    button.name = PrayView.getWishNodeName(wish.getId());
                    button.eventListener = new WishStartClickListener(this, wish.getId());
                }
                break;
            case 1:
                // A running wish's button keeps its layout defaults and gets no listener.
                break;
            case 2:
                // Finished wishes get a listener that calls finishPray and rebuilds the view when
                // the result arrives.
                button.eventListener = new WishRequestClickListener(this, wish.getId());
                break;
            default:
                break;
        }


    }

    /**
     * Position indexes the view's wishes list directly, so it must be below getCount.
     */
    public Wish getWish(int position){
        return view.wishes.get(position);
    }

    /**
     * Returns 0 for any wish that is not the prayer's current one. For the current wish it returns
     * 1 while server time is strictly before the end time and 2 from then on. With end time 1000,
     * server time 999 gives 1 and 1000 gives 2.
     */
    public int getWishState(int position, Wish wish){
        if (view.playerData.getPrayer().getCurrentWishId() != wish.getId()) {
            // case: wish not started yet, start button should be active
            return 0;
        } else if (view.playerData.getServerTime() < view.playerData.getPrayer().getEndTime()) {
            // case: wish in progress
            return 1;
        } else {
            // case: wish is completed
            return 2;
        }
    }

    public void updateWishProgress(View cell, int position, Wish wish){

        // Runs the base attach handling before any state-specific setup.
        super.onCellAttached(cell, position, wish);

        ProgressBar progressBar = (ProgressBar) cell.findActor("gauge");

        switch (getWishState(position,wish)) {
            case 0:
                    // A not-started wish shows its full duration and an empty bar.
                    progressBar.setLabelText(Localizer.translate("ui",
                            "temple.pray.progress.time",
                            TimeFormatter.format(wish.getDuration(), "hh:mm:ss")));
                    progressBar.setProgress(0f);
                break;
            case 1:
                // The timer gets the absolute end time and the duration, and updates the label and
                // fill from here on.
                progressBar.addAction(new WishProgressTimerAction(this,
                        view.playerData.getPrayer().getEndTime(),
                        wish.getDuration(),
                        progressBar));

                // show effects
                final Image alpha = (Image) cell.findActor("alpha");
                final Image effectSwirl = (Image) cell.findActor("rotate");

                // Fades the alpha image in over one second, then down to 0.2 over one second,
                // repeating forever.
                alpha.addAction(forever(sequence(
                        fadeIn(1f, Interpolation.sine),
                        alpha(0.2f, 1f, Interpolation.sine)
                )));

                // Centres the origin so the swirl spins in place; rotateBy -360 over five seconds
                // gives one clockwise turn every five seconds.
                effectSwirl.setOrigin(effectSwirl.getWidth() / 2,
                        effectSwirl.getHeight() / 2);
                effectSwirl.addAction(forever(rotateBy(-360f, 5f)));
                break;
            case 2:
                // A finished wish shows a full bar with the completion text, and its button gets
                // an effect that fades in and out over one second each, forever.
                progressBar.setLabelText(Localizer.translate("ui",
                        "temple.pray.progress.complete"));
                progressBar.setProgress(1f);

                Image effect = (Image)cell.findActor("buttonEffect");
                effect.addAction(forever(sequence(
                        fadeIn(1f, Interpolation.sine),
                        fadeOut(1f, Interpolation.sine)
                )));
                break;
            default:
                break;
        }

    }

    @Override
    public float getDefaultHeight() {
        return 0;
    }

    @Override
    public UiNode getSeparator() {
        return null;
    }
}
