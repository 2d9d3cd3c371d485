/*
 * Records, per field key, which parts of a model have changed since the last refresh, but only
 * while the static active flag is set; otherwise every mark call does nothing. trackedFields maps
 * a key from PlayerDataKey.getKey() to one of two things: the shared rewriteAll sentinel, meaning
 * the whole field changed, or a map from each item to the shared update or remove marker. refresh
 * clears these marks and walks the child models reached through the fields that FieldInfo reports.
 */
package com.belrivio.badger.common.model;

import com.belrivio.badger.common.UncheckedException;
import com.belrivio.badger.common.serialization.FieldInfo;
import com.belrivio.badger.common.serialization.Flags;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base class for models that track which of their fields have been changed,
 * marking them as "update", "remove" or "rewrite all".
 */
public abstract class TrackingModel implements Cloneable {

    private static boolean active = false;
    /**
     * Compared by identity, so only this instance means rewrite all; an ordinary empty map does
     * not.
     */
    private static Map<Object, Object> rewriteAll = new RewriteAllMap();
    private static Object update = new UpdateMarker();
    private static Object remove = new RemoveMarker();

    @Flags
    private Map<String, Map<Object, Object>> trackedFields;

    protected TrackingModel() {

    }

    /**
     * Create an unmarked clone of the object
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        TrackingModel clone = (TrackingModel)super.clone();
        // super.clone is shallow, so without this line the clone would share the original's mark
        // map.
        clone.trackedFields = null;
        return clone;
    }

    /**
     * Mark the entire field as rewrite_all
     */
    public void markAll(PlayerDataKey field) {
        if(active)
            track(field, null);
    }

    /**
     * Marks both fields as rewrite_all
     */
    public void markAllPair(PlayerDataKey field1, PlayerDataKey field2) {
        if(active) {
            markAll(field1);
            markAll(field2);
        }
    }

    /**
     * Marks all fields as rewrite_all
     */
    public void markAllFields(PlayerDataKey... fields) {
        if(active) {
            for(PlayerDataKey field : fields)
                markAll(field);
        }
    }

    /**
     * Marks an item of the field as new or updated
     */
    public void markItem(PlayerDataKey field, Object item) {
        if(active)
            track(field, item);
    }

    /**
     * Marks an item of the field as removed
     */
    public void removeItem(PlayerDataKey field, Object item) {
        if(active)
            untrack(field, item);
    }

    /**
     * Clears this model's marks and, recursively, those of nested models; reflection failures
     * surface as UncheckedException.
     */
    public void refresh() {
        if(active) {
            try {
                refreshTracked();
            } catch (IllegalAccessException e) {
                throw new UncheckedException(e);
            }
        }
    }

    private void refreshChild(Object child) {
        if(child != null)
            ((TrackingModel) child).refresh();
    }

    private void refreshTracked() throws IllegalAccessException {
        // Only this object's own marks are cleared here; each child clears its own in its refresh
        // call.
        if (trackedFields != null)
            trackedFields.clear();

        List<FieldInfo> fields = FieldInfo.getFields(this.getClass());
        for(FieldInfo field : fields) {
            // skip fields carrying flag 1
            if(!field.hasFlag(1)) {
                // refresh child
                if(isModelClass(field.getType())) {
                    refreshChild(field.getValue(this));
                } else if(field.isList()) {
                    // Only lists and maps whose element type is a model are walked; map keys are
                    // ignored and only values are refreshed.
                    if(isModelClass(field.getValueType())) {
                        @SuppressWarnings({"unchecked"})
                        List<TrackingModel> list = (List<TrackingModel>)field.getValue(this);
                        if(list != null)
                            for(Object child : list)
                                refreshChild(child);
                    }
                } else if (field.isMap()) {
                    if(isModelClass(field.getValueType())) {
                        @SuppressWarnings({"unchecked"})
                        Map<Object, TrackingModel> map = (Map<Object, TrackingModel>)field.getValue(this);
                        if(map != null)
                            for(Object child : map.values())
                                refreshChild(child);
                    }
                }
            }
        }
    }

    private void track(PlayerDataKey dataKey, Object item) {
        if (trackedFields == null)
            trackedFields = new HashMap<>();

        // A null item marks the whole field, replacing any per-item marks already recorded for it.
        if(item == null)
            trackedFields.put(dataKey.getKey(), rewriteAll);
        else {
            Map<Object, Object> itemMap = trackedFields.get(dataKey.getKey());
            // Once a field is marked rewrite all, later item marks for it are ignored.
            if(itemMap != rewriteAll) {
                if(itemMap == null) {
                    itemMap = new HashMap<>();
                    trackedFields.put(dataKey.getKey(), itemMap);
                }
                // A later mark on the same item replaces the earlier one, so an update after a
                // remove leaves update.
                itemMap.put(item, update);
            }
        }
    }

    private void untrack(PlayerDataKey dataKey, Object item) {
        if (trackedFields == null)
            trackedFields = new HashMap<>();

        if (item == null) {
            throw new UncheckedException("Can't remove field itself from object");
        } else {
            Map<Object, Object> itemMap = trackedFields.get(dataKey.getKey());
            if(itemMap != rewriteAll) {
                if(itemMap == null) {
                    itemMap = new HashMap<>();
                    trackedFields.put(dataKey.getKey(), itemMap);
                }
                // Mirrors track but stores the remove marker, so a removeItem after a markItem for
                // the same item leaves remove.
                itemMap.put(item, remove);
            }
        }
    }

    private boolean isModelClass(Class<?> clazz) {
        // A null class counts as not a model.
        return clazz != null && TrackingModel.class.isAssignableFrom(clazz);
    }
}
