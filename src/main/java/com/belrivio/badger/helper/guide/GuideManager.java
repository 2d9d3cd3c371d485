/*
 * Singleton that drives a quest tutorial. start fills a queue of conditions from GuideSteps.
 * onTrigger consumes them in order as matching events arrive and queues the resulting highlights,
 * and onInput dismisses highlights as the user taps them. A tap outside the current highlight or a
 * target that cannot be found calls reset, which ends the guide and removes every overlay.
 */
package com.belrivio.badger.helper.guide;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.v.Quest;
import com.belrivio.badger.common.model.CityField;

import java.util.ArrayDeque;
import java.util.Queue;

public class GuideManager {

    private static final GuideManager INSTANCE = new GuideManager();

    public static GuideManager getInstance() {
        return INSTANCE;
    }

    private Quest currentQuest;

    private Queue<GuideCondition> pending = new ArrayDeque<>();

    private Queue<GuideHighlight> active = new ArrayDeque<>();

    private GuideManager() {

    }

    public void start(Quest quest) {
        if (currentQuest != null) {
            reset();
        }

        currentQuest = quest;
        pending.clear();
        active.clear();
        GuideSteps.addSteps(pending, GameContext.getSession().getPlayer(), quest);

        // Only the base step was added, meaning the quest produced no specific path, so the guide
        // is cancelled immediately.
        if (pending.size() == 1) {
            reset();
        }
    }

    public void onTrigger(GuideEvent triggerSource) {
        if (pending.size() > 0) {
            GuideCondition critical = pending.peek();

            // Only the head condition is checked; events that don't match it are ignored rather
            // than ending the guide.
            if (critical.matches(triggerSource)) {
                pending.poll();
                GuideHighlight highlight = triggerSource.getTarget().findTarget(critical.getTarget());

                if (highlight == null) {
                    reset();
                } else {
                    active.add(highlight);
                }
            }
        }
    }

    public void onInput(InputEvent event) {
        if (active.size() == 0) {
            return;
        }

        // A tap on the front highlighted actor or any of its descendants advances the guide; any
        // other tap abandons it.
        if (active.peek().getActor().isAscendantOf(event.getTarget())) {
            dismissNext();
        } else {
            reset();
        }
    }

    /** True while the next guide step waits for a tap on this city field. */
    public boolean isTargetFor(CityField field) {
        return pending.size() > 0 && field.equals(pending.peek().getTarget());
    }

    public boolean isActive() {
        return currentQuest != null;
    }

    public void reset() {
        currentQuest = null;
        pending.clear();

        while (active.size() > 0) {
            dismissNext();
        }
    }

    private void dismissNext() {
        if (active.size() > 0) {
            active.poll().getView().remove();
        }
    }
}
