/*
 * Empty class with no fields or methods, holding no city data.
 */
package com.belrivio.badger.city.building;

public class CityDataPlaceholder {
}
