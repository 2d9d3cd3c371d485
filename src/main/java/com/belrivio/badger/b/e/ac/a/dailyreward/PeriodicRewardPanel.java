/*
 * Drives a HUD view that shows a timed currency offer and the current periodic reward, and runs a
 * queue of startup popups one at a time. onModelLoaded decides which nodes stay. viewLoaded then
 * adds listeners, shake actions and countdowns, and sets up the queue. Callbacks, countdowns and
 * events call rebuild when data changes. The queue is filled by ProductsLoadCallback and by
 * DayChanged events, and drainQueue takes from it only while queueReady is set. The lifecycle
 * methods set that flag on start and resume and clear it on pause and stop.
 */
package com.belrivio.badger.b.e.ac.a.dailyreward;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.ui.actions.ShakeAction;
import com.belrivio.badger.common.model.hero.Hero;
import com.belrivio.badger.common.model.player.Job;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.serialization.BadgerUtils;
import com.belrivio.badger.event.EventHandler;
import com.belrivio.badger.event.GameEvent;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ViewSpec;

import java.util.ArrayDeque;
import java.util.Queue;

public class PeriodicRewardPanel extends ViewController implements EventHandler {

    /**
     * The HUD offer is products[1] from the promotional product list; null means the
     * hudCurrencyProduct node is removed.
     */
    Hero hudProduct;
    private Job ongoingPeriodicReward;
    private Job acquirablePeriodicReward;
    /**
     * This gate allows at most one queued runnable to be posted before it is set again.
     */
    boolean queueReady;
    /**
     * Null until the tutorial is finished and setupDailyQueue runs. Null also makes DayChanged
     * events and drainQueue do nothing.
     */
    Queue<Runnable> pendingActions;

    @Override protected void onModelLoaded(ViewSpec viewSpec) {
        super.onModelLoaded(viewSpec);

        // Both refreshes run on every model load, so an expired offer or a reward whose day has
        // changed is dropped before the view is built.
        refreshHudProduct(viewSpec);
        refreshPeriodicReward(viewSpec);
    }

    private void refreshHudProduct(ViewSpec viewSpec) {
        if (hudProduct == null) {
            viewSpec.removeNode("hudCurrencyProduct");
        } else if (hudProduct.getEndTime() <= GameContext.getSession().getPlayer().getServerTime()) {
            hudProduct = null;
            initView();
            viewSpec.removeNode("hudCurrencyProduct");
        }
    }

    private void refreshPeriodicReward(ViewSpec viewSpec) {
        // Both are reset so viewLoaded sees only the state found in this pass.
        ongoingPeriodicReward = null;
        acquirablePeriodicReward = null;
        PlayerState playersData = GameContext.getSession().getPlayer();
        // If the server time and the stored periodic reward ID fall on different days, the node is
        // hidden and newer reward info is requested.
        if (BadgerUtils.toDays(playersData.getServerTime()) != BadgerUtils.toDays(playersData.getAcquisitions().getPeriodicRewardID())) {
            viewSpec.removeNode("periodicReward");
            GameContext.getSession().getRewards().refreshPeriodicRewardInfo();
            return;
        }
        GroupNode node = viewSpec.findGroupNode("periodicReward");
        // The number of claimed rewards is used as the index of the next one. With 2 claimed,
        // reward 2 is shown; when none is left at that index, the node is removed.
        int rewardID = playersData.getAcquisitions().countClaimedRewards();
        Job reward = playersData.getAcquisitions().getPeriodicReward(rewardID);
        if (reward == null) {
            viewSpec.removeNode("periodicReward");
            return;
        }
        // A reward completed at the current server time is shown as ready to claim and later
        // shaken. Otherwise it is shown as in progress with a countdown to its end time.
        if (reward.isCompletedAt(playersData.getServerTime())) {
            acquirablePeriodicReward = reward;
            node.findNode("acquirablePeriodicReward").visible = true;
        } else {
            ongoingPeriodicReward = reward;
            node.findNode("ongoingPeriodicReward").visible = true;
        }
    }

    private void initView() {
        GameContext.getSession().getTransactions().getPromotionalProducts(new ProductUpdateCallback(this));
    }

    private void setupDailyQueue() {
        if (GameContext.getSession().getPlayer().getPreferences().isTutorialFinished()) {
            // The first call builds the queue and loads products to fill it. Later calls, once the
            // queue exists, only try to drain it.
            if (pendingActions == null) {
                pendingActions = new ArrayDeque<Runnable>();
                GameContext.getSession().getTransactions().getPromotionalProducts(new ProductsLoadCallback(this));
            } else {
                drainQueue();
            }
        }
    }

    // runs the next queued popup, one at a time, while the screen is active
    final void drainQueue() {

        if (pendingActions == null || pendingActions.size() == 0 || !queueReady)
            return;
        // Cleared before posting, so a second call cannot post another entry until start, resume
        // or DailyRewardCallback opens the gate again.
        queueReady = false;

        // poll removes the head, so entries run in the order they were added. postRunnable runs it
        // on the next frame of the render thread.
        Gdx.app.postRunnable(pendingActions.poll());

    }

    @Override public void onEvent(GameEvent event, Object param) {

        if (event == GameEvent.PeriodicRewardStatusesUpdated) {
            rebuild();
            return;
        }

        if (event == GameEvent.DayChanged) {

            PlayerState playersData = GameContext.getSession().getPlayer();

            // tryLogin is only tried after the queue exists. This leaves the first login of a
            // session to ProductsLoadCallback.
            if (pendingActions != null && playersData.getAcquisitions().tryLogin(playersData.getServerTime())) {
                pendingActions.add(new LoginRewardRunnable(this));
                rebuild();
            }

        }

    }

    @Override public void create() {
        super.create();

        // Matched by removeListener in destroy, so events stop reaching a destroyed panel.
        GameContext.getEventDispatcher().subscribe(this, GameEvent.DayChanged, GameEvent.PeriodicRewardStatusesUpdated);

    }

    @Override public void resume() {
        super.resume();
        // Reopening on resume and start lets a queue filled while the screen was away run its next
        // popup.
        this.queueReady = true;
        drainQueue();
    }

    @Override public void start() {
        super.start();
        this.queueReady = true;
        drainQueue();
    }

    @Override public void pause() {
        super.pause();
        // Closing the gate keeps queued popups from showing over other screens.
        this.queueReady = false;
    }

    @Override public void stop() {
        super.stop();
        this.queueReady = false;
    }

    @Override public void destroy() {
        super.destroy();

        GameContext.getEventDispatcher().removeListener(this);
    }

    @Override public void viewLoaded() {
        super.viewLoaded();

        if (hudProduct != null) {
            Group hudNode = getView().findGroup("hudCurrencyProduct");
            hudNode.addListener(new PurchaseClickListener(this));
            hudNode.addAction(new ShakeAction());
            // The countdown ends at the offer's end time and calls rebuild, so refreshHudProduct
            // then drops the expired offer.
            hudNode.findActor("remainTime").addAction(new CountdownAction(this, hudProduct.getEndTime()));
        }

        Group periodicRewardNode = getView().findGroup("periodicReward");
        if (periodicRewardNode != null) {
            periodicRewardNode.addListener(new PeriodicRewardClickListener(this));
            if (ongoingPeriodicReward != null) {
                // When this countdown reaches the reward's end time, the rebuild shows the reward
                // as ready to claim.
                periodicRewardNode.findActor("remainTime").addAction(new CountdownAction(this, ongoingPeriodicReward.getEndTime()));
            }
            if (acquirablePeriodicReward != null) {
                periodicRewardNode.addAction(new ShakeAction());
            }
        }

        // Runs last, so the queue is set up or drained only after the nodes and hudProduct for
        // this view are in place.
        setupDailyQueue();
    }

}
