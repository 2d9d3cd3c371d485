/*
 * Loads resource field groups from JSON at class initialization and keys each by the fortress
 * level at which it becomes active. It then attaches to each group every resource city field whose
 * level equals that key. Views read the group's bounds, cover image paths and activation effect
 * points, and getFirstCityField returns the attached field with the lowest id.
 */
package com.belrivio.badger.city.building;

import com.belrivio.badger.common.model.CityField;
import com.belrivio.badger.common.model.RawDataStructure;
import com.belrivio.badger.common.serialization.BadgerUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;

public class ResourceFieldGroup implements RawDataStructure {
    static private HashMap<Integer, ResourceFieldGroup> resourceFieldGroups;

    static {

        ResourceFieldGroup[] resourceFieldGroupArrays = BadgerUtils.readJson(ResourceFieldGroup[].class, "clientData/resourceFieldGroup.json");
        resourceFieldGroups = new HashMap<Integer, ResourceFieldGroup>();
        for (ResourceFieldGroup resourceFieldGroup : resourceFieldGroupArrays) {
            // The key is activeFortressLevel, so the lookup below matches a field's level to a
            // group's activation level. If two groups share a level, the last one read is kept.
            resourceFieldGroups.put(resourceFieldGroup.activeFortressLevel, resourceFieldGroup);
        }
        for (CityField cityField : CityField.getCityFields()) {
            if (!cityField.isResourceField()) continue;
            // Every resource field's level must have a matching group; otherwise this lookup gives
            // null, the next line throws, and class initialization fails.
            ResourceFieldGroup resourceFieldGroup = resourceFieldGroups.get(cityField.getLevel());
            if (resourceFieldGroup.cityFields == null) {
                resourceFieldGroup.cityFields = new ArrayList<CityField>();
                resourceFieldGroup.cityFields.add(cityField);
            } else if (resourceFieldGroup.cityFields.get(0).getId() > cityField.getId()) {
                resourceFieldGroup.cityFields.add(0, cityField);
            } else {
                resourceFieldGroup.cityFields.add(cityField);
            }
        }
    }

    static public Collection<ResourceFieldGroup> getAll() {
        return resourceFieldGroups.values();
    }

    static public ResourceFieldGroup findByFortressLevel(int level) {
        return resourceFieldGroups.get(level);
    }

    private int id;
    private int x;
    private int y;
    private int width;
    private int height;
    private int[] activationEffectX;
    private int[] activationEffectY;

    private int activeFortressLevel;

    /**
     * Stays null for a group that no resource field matched, and getFirstCityField then throws.
     */
    private ArrayList<CityField> cityFields;

    public CityField getFirstCityField() {
        return cityFields.get(0);
    }

    public String getName() {
        return "resourceFieldGroup#" + activeFortressLevel;
    }

    public int getActiveFortressLevel() {
        return activeFortressLevel;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * The image number comes from id, not from the fortress level used as the map key and in
     * getName.
     */
    public String getUnopenedImagePath() {
        return String.format(Locale.ROOT, "images_ext/city/unopenedarea_%d.png", id);
    }

    public String getUnopenedPressedImagePath() {
        return String.format(Locale.ROOT, "images_ext/city/unopenedarea_pressed_%d.png", id);
    }

    public int getActivationEffectCount() {
        // The count comes from the X array only, and both arrays are read with the same index, so
        // they must be the same length.
        return activationEffectX.length;
    }

    public int getActivationEffectX(int index) {
        return activationEffectX[index];
    }

    public int getActivationEffectY(int index) {
        return activationEffectY[index];
    }
}
