/*
 * Builds a rotating carousel of carnival banners. onModelAttached adds one hidden banner template
 * and one disabled indicator per event to the UI spec. onActorsCreated then finds the built actors
 * by those names, attaches click listeners and countdown actions, and shows the first banner.
 * showBanner is the one switch point, used by the arrows and by the five-second auto-advance in
 * act. Model attachment must come before actor creation, because the actor lookups depend on the
 * names given to the templates.
 */
package com.belrivio.badger.carnival.view;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.carnival.CarnivalCountdownAction;
import com.belrivio.badger.common.model.carnival.CarnivalEvent;
import com.belrivio.badger.common.serialization.BadgerUtils;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ButtonSpec;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.TextLabel;

import java.util.ArrayList;
import java.util.Locale;

public class CarnivalBannerView extends View {
    private ArrayList<Group> bannerGroups;
    private ArrayList<Button> indicatorButtons;
    /**
     * A value of -1 means nothing is shown yet, so the first showBanner call has no previous
     * banner to hide.
     */
    int currentIndex = -1;
    private Actor prevButton;
    private Actor nextButton;
    /**
     * Seconds since the last switch, reset by every showBanner call.
     */
    private float elapsedTime;
    private ArrayList<CarnivalEvent> banners;
    PooledEventHandler eventSink;

    public CarnivalBannerView(ArrayList<CarnivalEvent> banners, PooledEventHandler eventSink) {
        super(new ViewKey("carnival/carnivalBannerView"));
        this.banners = banners;
        this.eventSink = eventSink;
    }

    @Override
    public void onModelAttached(ViewSpec model) {
        super.onModelAttached(model);

        GroupNode bannersNode = model.findGroupNode("banners");
        UiNode indicatorsNode = model.findNode("bannerIndicators");
        for (CarnivalEvent banner : banners) {
            GroupNode bannerTemplate = UiLoader.loadUiAsFor(new ViewKey("carnival/carnivalBanner"), GroupNode.class);
            // The name embeds the event id so that onActorsCreated can look up the same actor; two
            // events with the same id would get the same name.
            bannerTemplate.name = String.format(Locale.ROOT, "banner#%d", banner.getId());
            bannerTemplate.findImageNode("bannerImage").file = banner.getBannerImagePath();
            bannerTemplate.findTextNode("title").text = banner.getTitle(Locale.getDefault());
            // Every banner starts hidden and every indicator disabled, and showBanner reveals only
            // the current pair.
            bannerTemplate.visible = false;
            bannersNode.addChild(bannerTemplate);

            ButtonSpec indicator = UiLoader.loadUiAsFor(new ViewKey("carnival/carnivalBannerIndicator"), ButtonSpec.class);
            indicator.name = String.format(Locale.ROOT, "indicator#%d", banner.getId());
            indicator.isDisabled = true;
            indicatorsNode.addChild(indicator);
        }
    }

    @Override
    public void onActorsCreated() {
        super.onActorsCreated();
        bannerGroups = new ArrayList<>();
        indicatorButtons = new ArrayList<>();
        for (CarnivalEvent banner : banners) {
            Group banner_ = findActor(String.format(Locale.ROOT, "banner#%d", banner.getId()));
            banner_.addListener(new BannerClickListener(this, banner));
            bannerGroups.add(banner_);

            TextLabel remainTimeLabel = banner_.findActor("remainTime");
            remainTimeLabel.addAction(new CarnivalCountdownAction(GameContext.getSession().getPlayer(), banner, remainTimeLabel));

            Button indicator = findActor(String.format(Locale.ROOT, "indicator#%d", banner.getId()));
            indicatorButtons.add(indicator);
        }

        prevButton = findActor("prevCarnival");
        prevButton.addListener(new ArrowClickListener(this, -1));
        nextButton = findActor("nextCarnival");
        nextButton.addListener(new ArrowClickListener(this, 1));

        showBanner(0);
    }

    void showBanner(int idx) {
        if (currentIndex != -1) {
            bannerGroups.get(currentIndex).setVisible(false);
            // The previous banner is hidden and its indicator disabled before currentIndex is
            // overwritten.
            indicatorButtons.get(currentIndex).setDisabled(true);
        }

        currentIndex = BadgerUtils.clampInt(idx, 0, banners.size() - 1);
        bannerGroups.get(currentIndex).setVisible(true);
        indicatorButtons.get(currentIndex).setDisabled(false);

        // Arrow visibility uses the requested idx, not the clamped one. With 3 banners, idx 0
        // hides prev and idx 2 hides next.
        prevButton.setVisible(idx > 0);
        nextButton.setVisible(idx < banners.size() - 1);
        elapsedTime = 0f;
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Rotate to the next banner after five seconds, wrapping around at the end.
        elapsedTime += delta;
        if (elapsedTime > 5f) {
            // The modulo wraps the index: with 3 banners, index 2 becomes (2+1)%3 = 0. showBanner
            // resets elapsedTime, so the next switch waits another five seconds.
            showBanner((currentIndex + 1) % banners.size());
        }
    }
}
