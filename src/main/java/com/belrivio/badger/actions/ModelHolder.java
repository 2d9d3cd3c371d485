/*
 * Keeps a reference to the actions-package GameContext and offers no methods.
 */
package com.belrivio.badger.actions;

public class ModelHolder {
	private GameContext context;
	ModelHolder(GameContext context) { this.context = context; }


}
