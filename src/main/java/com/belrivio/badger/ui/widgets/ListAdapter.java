/*
 * Supplies the items, cell templates and callbacks that VirtualList uses to build its rows lazily.
 * Subclasses must provide the count, items, a cell spec per view type and the binding of an item
 * into a spec. The other methods are optional hooks.
 */
package com.belrivio.badger.ui.widgets;

import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.ui.actors.ViewSpec;

public abstract class ListAdapter<T> {
	public int getItemType(int index, T item) {
		return 0;
	}

	public int getTypeCount() {
		return 1;
	}

	public void onCellAttached(View realView, int index, T item) {

	}
	
	/**
	 * The list's click listener calls this method, so the base behaviour turns every cell click
	 * into onItemClick.
	 */
	public void onCellDetached(View realView, int index, T item) {
		onItemClick(realView, index, item);
	}

	public void onItemClick(View view, int index, T item) {

	}

	public float getDefaultHeight() {
		return 0;
	}

	/**
	 * Returning null from an override makes the list lay out items with no separators.
	 */
	public UiNode getSeparator() {
		return UiLoader.loadStyle("UINinePatch/separator");
	}

	public abstract int getCount();

	/**
	 * The list calls this once per view type and keeps a duplicate of the result as that type's
	 * template.
	 */
	public abstract ViewSpec createCell(int viewType, T item);

	public abstract T getItem(int index);

	public abstract void bindCell(ViewSpec cfg, int index, T item);

}
