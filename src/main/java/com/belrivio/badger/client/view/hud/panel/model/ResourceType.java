/*
 * Maps action categories and the common resource enum onto the HUD's resource kinds, which also
 * carry capacity, bonus and multiplier values.
 */
package com.belrivio.badger.client.view.hud.panel.model;

import com.belrivio.badger.city.building.ActionCategory;


public enum ResourceType {
	SILVER,
	FOOD,
	WOOD,
	STONE,
	ORE,
	XP;

	/**
	 * These are mutable fields on the enum constants, so a value set anywhere is seen by every
	 * user of that constant.
	 */
	public float capacity;
	public float bonus;
	public float multiplier;

	public static ResourceType fromResourceKind(ActionCategory actionCategory) {
		ResourceType resourceType = null;
		switch (actionCategory) {
			case RESOURCE_WOOD:
				resourceType = ResourceType.WOOD;
				break;
			case RESOURCE_ORE:
				resourceType = ResourceType.ORE;
				break;
			case RESOURCE_FOOD:
				resourceType = ResourceType.FOOD;
				break;
			case RESOURCE_STONE:
				resourceType = ResourceType.STONE;
				break;
			case RESOURCE_SILVER:
				resourceType = ResourceType.SILVER;
				break;
			// Any category other than the five resource ones falls back to XP.
			default:
				resourceType = ResourceType.XP;
				break;
		}
		return resourceType;
	}

	public static ResourceType fromBuildingResource(com.belrivio.badger.common.ResourceType resource) {
		switch (resource) {
			case WOOD:
				return WOOD;
			case FOOD:
				return FOOD;
			case STONE:
				return STONE;
			case ORE:
				return ORE;
			case SILVER:
				return SILVER;
			// XP is never returned from here; any value without a match yields null.
			default:
				return null;
		}
	}
}
