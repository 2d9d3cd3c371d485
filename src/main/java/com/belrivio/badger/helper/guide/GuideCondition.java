/*
 * Describes one guide step: the class of event source it waits for, the parameter values that
 * event must carry, and the target handed to the source's finder to locate what to highlight.
 * GuideSteps builds these fluently, and GuideManager checks them against incoming GuideEvents.
 */
package com.belrivio.badger.helper.guide;

import java.util.HashMap;
import java.util.Map;

public class GuideCondition {

    private Object target;

    private HashMap<String, Object> params;

    private Class type;

    public GuideCondition(Class type) {
        this.type = type;
        params = new HashMap<>();
    }

    public GuideCondition withTarget(Object target) {
        this.target = target;
        return this;
    }

    public GuideCondition withParam(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public Object getTarget() {
        return target;
    }

    public boolean matches(GuideEvent event) {
        // Class equality is exact, so an event source that is a subclass of type does not match.
        if (!event.getTarget().getClass().equals(type)) {
            return false;
        }

        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (event.get(entry.getKey()) != entry.getValue()) {
                return false;
            }
        }

        return true;
    }
}
