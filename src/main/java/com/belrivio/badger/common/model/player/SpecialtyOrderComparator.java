/*
 * Orders heroes by where their city specialty falls in a priority list, then by specialty value.
 */
package com.belrivio.badger.common.model.player;

import com.belrivio.badger.common.model.modifier.Hero;

import java.util.Comparator;

public class SpecialtyOrderComparator implements Comparator
{
	private CitySpecialty[] priorities;
	@Override
	public int compare(Object o1, Object o2)
	{
		return compareEntries((Hero) o1, (Hero) o2);
	}

	public SpecialtyOrderComparator(CitySpecialty... priorities)
	{
		this.priorities = priorities;
	}

	/**
	 * A specialty absent from priorities gets index length and sorts after all listed ones; at
	 * equal positions the higher getCitySpecialtyValue comes first.
	 */
	public int compareEntries(Hero o1, Hero o2)
	{
		int compare = Integer.compare(indexOf(o1.getData().getCitySpecialty()), indexOf(o2.getData().getCitySpecialty()));
		if(compare == 0)
			compare = Integer.compare(o2.getCitySpecialtyValue(), o1.getCitySpecialtyValue());
		return compare;
	}

	private int indexOf(CitySpecialty specialty)
	{
		for(int i = 0; i < priorities.length; i++)
		{
			if(priorities[i] == specialty)
				return i;
		}
		return priorities.length;
	}
}
