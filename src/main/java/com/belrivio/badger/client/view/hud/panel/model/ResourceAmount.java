/*
 * Holds one resource's current amount and rate for the HUD; both start at zero.
 */
package com.belrivio.badger.client.view.hud.panel.model;

public class ResourceAmount {
	public ResourceType resource;
	public float amount;
	public float rate;

	public ResourceAmount(ResourceType resource) {
		this.resource = resource;
	}
}
