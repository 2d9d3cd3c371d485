/*
 * Carries the source of a guide trigger, which can resolve targets, together with the key–value
 * details that GuideCondition.matches compares against its parameters.
 */
package com.belrivio.badger.helper.guide;

import java.util.HashMap;

public class GuideEvent {

    private GuideTargetFinder targetFinder;

    private HashMap<String, Object> values;

    public GuideEvent(GuideTargetFinder target) {
        this.targetFinder = target;
        values = new HashMap<>();
    }

    public GuideEvent put(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public Object get(String key) {
        return values.get(key);
    }

    public GuideTargetFinder getTarget() {
        return targetFinder;
    }
}
