package com.belrivio.badger.actions;

/**
 * Holds only the action context and declares no operations.
 */
public class ModelHolder {
	private ActionContext context;
	ModelHolder(ActionContext context) { this.context = context; }


}
