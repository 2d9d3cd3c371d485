/*
 * Keeps a city's resource figures split by source, with total holding their sum.
 */
package com.belrivio.badger.common.model.player;

import com.belrivio.badger.common.model.Resources;

public class CityResources
{
	public Resources base = new Resources();
	public Resources production = new Resources();
	public Resources storage = new Resources();
	public Resources construction = new Resources();
	public Resources study = new Resources();
	public Resources training = new Resources();

	public Resources total = new Resources();

	/**
	 * Zeroes total's five amounts, then adds all six parts back in.
	 */
	public void resetAll()
	{
		total.food = 0;
		total.wood = 0;
		total.stone = 0;
		total.ore = 0;
		total.silver = 0;
		total.add(base);
		total.add(production);
		total.add(storage);
		total.add(construction);
		total.add(study);
		total.add(training);
	}

	/**
	 * Writes percentages of base into target, truncated by integer division: base food 333 at 10
	 * percent gives 33.
	 */
	public void applyPercent(Resources target, int food, int wood, int stone, int ore, int silver)
	{
		target.food = base.food * food / 100;
		target.wood = base.wood * wood / 100;
		target.stone = base.stone * stone / 100;
		target.ore = base.ore * ore / 100;
		target.silver = base.silver * silver / 100;
	}
}
