/*
 * Shows one production queue as a row with an icon, a progress gauge and an action button whose
 * look and event depend on the queue's state. configure supplies the queue and dispatcher.
 * onModelAttached picks one of three styles (complete, free speed-up, paid acceleration) and
 * writes it into the model. onActorsCreated binds the gauge and remaining-time label and, for
 * ongoing queues, attaches QueueGaugeUpdateAction, which reads this view's package-visible fields.
 */
package com.belrivio.badger.hud;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.flow.EventTriggerListener;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.flow.WidgetFactory;
import com.belrivio.badger.client.view.hud.panel.model.QueueKind;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.TextButtonSpec;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.ProgressBar;
import com.belrivio.badger.ui.widgets.TextLabel;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.common.model.item.ItemEffect;

public class QueueBarView extends View {
    QueueKind queue;
    PooledEventHandler dispatcher;
    ProgressBar gauge;
    TextLabel remainText;
    /**
     * Set only when the free speed-up style was chosen; QueueGaugeUpdateAction compares it with
     * the live timer to notice when the style is out of date.
     */
    boolean freeAvailable;

    public QueueBarView() {
        super(new ViewKey("main/hud/queueBarComponentView"));
    }

    public void configure(QueueKind queue, PooledEventHandler dispatcher) {
        this.queue = queue;
        this.dispatcher = dispatcher;
    }

    @Override
    public void onModelAttached(ViewSpec model) {
        super.onModelAttached(model);

        ((ImageNode) getSpec().findNode("icon")).file = this.queue.getIconFile();
        String gaugeImage;
        String buttonImage;
        String buttonPressedImage;
        String buttonTextKey;
        EventTriggerListener eventTrigger;
        // Reset on every attach, so a rebuilt model never keeps a stale free state.
        this.freeAvailable = false;
        if (this.queue.getState() == QueueKind.QUEUE_COMPLETE_STATE) {
            gaugeImage = "images_ext/etc/gauge_queue003.png";
            buttonImage = "images_ext/button/button_queue005.png";
            buttonPressedImage = "images_ext/button/button_queue006.png";
            buttonTextKey = "hud.queue.button.complete";
            eventTrigger = new EventTriggerListener(this.dispatcher, UiEventType.QUEUE_COMPLETE_CLICKED, 0, this.queue);
        } else if (this.queue.getTimer().canSpeedUp(
                GameContext.getSession().getPlayer().getGame().getVipLevel())) {
            // The free option depends on the player's current VIP level, so the same queue can
            // switch between free and acceleration styles as that level or the timer changes.
            this.freeAvailable = true;
            gaugeImage = "images_ext/etc/gauge_queue001.png";
            buttonImage = "images_ext/button/button_queue001.png";
            buttonPressedImage = "images_ext/button/button_queue002.png";
            buttonTextKey = "hud.queue.button.free";
            eventTrigger = new EventTriggerListener(this.dispatcher, UiEventType.QUEUE_FREE_CLICKED);
        } else {
            gaugeImage = "images_ext/etc/gauge_queue002.png";
            buttonImage = "images_ext/button/button_queue003.png";
            buttonPressedImage = "images_ext/button/button_queue004.png";
            buttonTextKey = "hud.queue.button.acceleration";
            eventTrigger = new EventTriggerListener(this.dispatcher, UiEventType.QUEUE_ACCELERATION_CLICKED, 0, this.queue);
            // The blinking shortenable marker is decided only in the acceleration case; the other
            // two cases leave the node's default visibility.
            model.findNode("shortenable").visible = this.hasShortenItems();
        }

        TextButtonSpec completeButton = getSpec().findActorNode("completeButton");
        getSpec().findProgressNode("gauge").bar.file = gaugeImage;
        // The model starts with the timer's progress at attach time; later updates go through the
        // actor in QueueGaugeUpdateAction.
        getSpec().findProgressNode("gauge").progress = this.queue.getTimer().getProgress();
        completeButton.normal = WidgetFactory.createWidget(buttonImage);
        completeButton.pressed = WidgetFactory.createWidget(buttonPressedImage);
        completeButton.textKey = buttonTextKey;
        completeButton.eventListener = eventTrigger;
    }

    @Override
    public void onActorsCreated() {
        super.onActorsCreated();
        this.gauge = (ProgressBar) findActor("gauge");
        this.remainText = (TextLabel) findActor("remainText");
        // Besides the state-specific listener set on the spec, the created button also gets a
        // QUEUE_COMPONENT_CLICKED listener.
        findActor("completeButton").addListener(new EventTriggerListener(this.dispatcher, UiEventType.QUEUE_COMPONENT_CLICKED, 0, this.queue));
        if (this.queue.getState() == QueueKind.QUEUE_ONGOING_STATE) {
            findActor("completeButton").addAction(new QueueGaugeUpdateAction(this));
        }
        // Fades alpha to 0 and back over 0.7 s each way, a 1.4 s blink cycle that repeats forever.
        findActor("shortenable").addAction(Actions.forever(
                Actions.sequence(Actions.alpha(0.0f, 0.7f), Actions.alpha(1.0f, 0.7f))
        ));
    }

    private boolean hasShortenItems() {
        ItemEffect effect = null;
        switch (this.queue) {
            case BUILD:
                effect = ItemEffect.SHORTEN_CONSTRUCTION;
                break;
            case TRAINING:
                effect = ItemEffect.SHORTEN_TRAIN;
                break;
            case RESEARCH:
                effect = ItemEffect.SHORTEN_STUDY;
                break;
            case CRAFT:
                effect = ItemEffect.SHORTEN_CRAFT;
                break;
            case TRAP:
                effect = ItemEffect.SHORTEN_MANUFACTURE;
                break;
        }
        // True if the inventory holds any item with the generic SHORTEN_ANY effect or with the
        // effect matching this queue kind, for example SHORTEN_STUDY for RESEARCH.
        return GameContext.getSession().getPlayer().getInventory().getItemsByEffects(
                new ItemEffect[]{ItemEffect.SHORTEN_ANY, effect}).size() > 0;
    }
}
