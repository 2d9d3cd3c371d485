/*
 * Reads UI JSON so that objects naming a "class" with a slash can come from the UI loader instead
 * of being built by reflection.
 */
package com.belrivio.badger.flow;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.belrivio.badger.ui.actors.UiNode;

public class ClassAwareJson extends Json {
	@Override
	public <T> T readValue(Class<T> type, Class elementType, JsonValue jsonData) {
		Object value = null;
		// Arrays, and objects with no class string, go straight to the libGDX reader. A class of
		// "UIInclude/foo" loads the include "foo" as a UiNode, and any other class containing "/"
		// loads a style. The remaining JSON fields are then applied to that object.
		if (!jsonData.isArray()) {
			String className = jsonData.getString("class", null);
			if (className != null) {
				if (className.startsWith("UIInclude/")) {
					value = UiLoader.loadUiAs(className.substring("UIInclude/".length()), UiNode.class);
				} else if (className.contains("/")) {
					value = UiLoader.loadStyle(className);
				}
				// If loading returned null, the default libGDX reading below is used instead.
				if (value != null) {
					readFields(value, jsonData);
					return (T)value;
				}
			}
		}
		value = super.readValue(type, elementType, jsonData);
		return (T)value;
	}
}
