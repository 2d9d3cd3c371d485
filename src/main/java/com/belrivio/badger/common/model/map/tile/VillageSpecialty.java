package com.belrivio.badger.common.model.map.tile;

/**
 * Lists village specialties, each with a tribute flag and a button image key. Each constant also
 * holds the id of its level-one village row, set by TileLoader while loading, and that id rounded
 * down to hundreds.
 */
public enum VillageSpecialty {
	MANUFACTURE_TRAP("trapper_yard"), BOOST_RESOURCE("worker_hut"), INCREASE_LEGION("outpost"),
	TRIBUTE_FOOD(true, "market_resource"), TRIBUTE_WOOD(true, "market_resource"),
	TRIBUTE_STONE(true, "market_resource"), TRIBUTE_ORE(true, "market_resource"),
	TRIBUTE_SILVER(true, "market_resource"), TRIBUTE_ITEM(true, "market_specialty"),
	TRIBUTE_GOLD(true, "mint"), TRIBUTE_CRYSTAL(true, "crystal_workshop"),
	BOOST_AP("ap_tower"), BOOST_HP("hp_tower");

	/**
	 * The ordinal is the index into TileRecord.villages, so reordering constants moves those lists.
	 */
	public int getIndex() { return ordinal(); }

	/**
	 * Constants built with this constructor keep tribute false.
	 */
	VillageSpecialty(String buttonKey) {
		this.buttonKey = buttonKey;
	}

	VillageSpecialty(boolean tribute, String buttonKey) {
		this.tribute = tribute;
		this.buttonKey = buttonKey;
	}

	private boolean tribute;
	private String buttonKey;
	private int value;
	private int roundedValue;

	void setValue(int id) {
		value = id;
		// Integer division drops the last two digits, e.g. id 1234 gives 12 * 100 = 1200.
		roundedValue = value / 100 * 100;
	}

	public int getRoundedValue() {
		return roundedValue;
	}

	public int getValue() {
		return value;
	}

	public boolean isTribute() {
		return tribute;
	}

	public String getButtonImage() {
		// Both images share a key and differ only by suffix, e.g. outpost gives
		// button_outpost001.png, and button_outpost002.png when pressed.
		return "images_ext/button/button_" + buttonKey + "001.png";
	}

	public String getPressedButtonImage() {
		return "images_ext/button/button_" + buttonKey + "002.png";
	}
}
