/*
 * Holds mercenary records; the static block registers a MercenaryLoader with DataRegistry, whose
 * load sets the shared mercenaries array. The static lookups scan that array and use the first
 * record whose type matches.
 */
package com.belrivio.badger.common.model.mercenary;

import com.belrivio.badger.common.model.DataRegistry;
import com.belrivio.badger.common.model.Displayable;

public class Mercenary implements Displayable {
	
	static {
		DataRegistry.register(new MercenaryLoader());
	}
	
	static Mercenary[] mercenaries;
	
	private int id;
	private int type;
	private int goldPrice;
	private int discount;
	
	public static Mercenary[] getMercenaries() {
		return mercenaries;
	}
	
	/**
	 * Returns null when no record has the type.
	 */
	public static Mercenary findByType(int type) {
		for (int i = 0; i < mercenaries.length; i++) {
			if (mercenaries[i].getType() == type) {
				return mercenaries[i];
			}
		}
		return null;
	}
	
	/**
	 * Returns 0 when no record has the type, as discountOf does.
	 */
	public static int goldPriceOf(int type) {
		int price = 0;
		for (int i = 0; i < mercenaries.length; i++) {
			if (mercenaries[i].getType() == type) {
				price = mercenaries[i].getGoldPrice();
				break;
			}
		}
		return price;
	}
	
	public static int discountOf(int type) {
		int discount = 0;
		for (int i = 0; i < mercenaries.length; i++) {
			if (mercenaries[i].getType() == type) {
				discount = mercenaries[i].getDiscount();
				break;
			}
		}
		return discount;
	}

	/**
	 * Returns the same field as getType.
	 */
	public int getKind() {
		return type;
	}

	public int getType() {
		return type;
	}
	
	public int getGoldPrice() {
		return goldPrice;
	}
	
	public int getDiscount() {
		return discount;
	}

	@Override
	public int getId() {
		return id;
	}

	/**
	 * Name, info URL and icon path are all null here.
	 */
	@Override
	public String getName() {
		return null;
	}

	@Override
	public String getInfoUrl() {
		return null;
	}

	@Override
	public String getIconPath() {
		return null;
	}
}
