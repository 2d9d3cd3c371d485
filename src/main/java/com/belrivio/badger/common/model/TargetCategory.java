/*
 * Kinds of target: building, research or reward.
 */
package com.belrivio.badger.common.model;

public enum TargetCategory {
	BUILDING,
	RESEARCH,
	REWARD,
}
