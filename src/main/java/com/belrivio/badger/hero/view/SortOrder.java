/*
 * The order in which HeroListBuilder sorts heroes using HeroComparator.
 */
package com.belrivio.badger.hero.view;

public enum SortOrder {
	NO_SORTING,
	ASCENDING,
	DESCENDING

}
