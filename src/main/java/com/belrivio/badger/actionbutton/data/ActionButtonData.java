/*
 * Wraps either a building action definition or a tile action model in one button record with an
 * index, display name and icon path. The two static factories fill every field, and the custom
 * flag they set decides which typed getter casts the stored source and which returns null.
 */
package com.belrivio.badger.actionbutton.data;

import com.belrivio.badger.city.building.BuildingActionType;
import com.belrivio.badger.client.game.world.map.tile.TileActionType;

public class ActionButtonData {
    private int index;
    private String name;
    private String icon;
    private boolean custom;
    private Object source;

    public static ActionButtonData fromDefinition(BuildingActionType definition) {
        ActionButtonData data = new ActionButtonData();
        data.index = definition.getIndex();
        data.name = definition.getDisplayName();
        data.icon = definition.getButtonImagePath();
        // The custom flag marks building-definition origin. getDefinition and getTileAction depend
        // on it to pick the cast, so it must stay in step with the type of source.
        data.custom = true;
        data.source = definition;
        return data;
    }

    public static ActionButtonData fromModel(TileActionType model) {
        ActionButtonData data = new ActionButtonData();
        data.index = model.ordinal2();
        data.name = model.getName();
        data.icon = model.getButtonImage();
        data.custom = false;
        data.source = model;
        return data;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public Object getSource() {
        return source;
    }

    public BuildingActionType getDefinition() {
        return custom ? (BuildingActionType) source : null;
    }

    public TileActionType getTileAction() {
        return !custom ? (TileActionType) source : null;
    }
}
