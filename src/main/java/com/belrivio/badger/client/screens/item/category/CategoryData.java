package com.belrivio.badger.client.screens.item.category;

/**
 * Plain holder for one category: a key, a display label and an order value. No field is checked,
 * so unset fields stay null or zero.
 */
public class CategoryData {

	private String key;
	private String label;
	private int order;

	/**
	 * @return The key
	 */
	public String getKey() {
		return key;
	}

	/**
	 * @param key
	 *            The key
	 */
	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * @return The label
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * @param label
	 *            The label
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * @return The order
	 */
	public int getOrder() {
		return order;
	}

	/**
	 * @param order
	 *            The order
	 */
	public void setOrder(int order) {
		this.order = order;
	}

}
