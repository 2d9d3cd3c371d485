/*
 * Shows adapter items in a scroll pane while keeping only the rows near the viewport attached as
 * actors. Every item of one view type is assumed to have the height measured from that type's
 * first item, so offsets come from summing the per-type heights, spacing and separators without
 * building the rows. relayout rebuilds the arrays, the pane and the initial visible range, and
 * each act then grows or trims the attached range by whole rows at either end. Item 0 sits at
 * content y 0 and later items stack upward. Detached rows and separators stay cached and are
 * reused.
 */
package com.belrivio.badger.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.belrivio.badger.flow.ScrollPaneState;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.ui.actors.ViewSpec;

public class VirtualList extends View {

	/**
	 * Raw type. Items are handled as Object throughout.
	 */
	ListAdapter adapter;
	private ScrollPane scrollPane;
	private Group content;
	/**
	 * Height of one cell per view type, indexed like templates.
	 */
	private float[] heights;
	/**
	 * Cell cache by item index, filled lazily. Detached cells keep their entry.
	 */
	View[] cells;
	/**
	 * Separator i sits between item i and item i + 1, so the array holds one fewer entry than the
	 * item count.
	 */
	private Actor[] separators;
	private ViewSpec[] templates;
	/**
	 * Index of the highest attached item. Together with endIndex and the two offsets it is the
	 * state shared by layoutVisible, updateVisibleRange and createCell.
	 */
	private int lastIndex;
	private int endIndex;
	private UiNode separatorStyle;
	private float visibleTop;
	private float visibleBottom;
	private float spacing;
	private float separatorHeight;

	public VirtualList(ViewSpec cfg, ListAdapter adapter) {
		super(cfg);
		this.adapter = adapter;
	}

	@Override
	public void reset() {
		// the fresh model has not been laid out: it keeps the scale the list was laid out at
		float scale = getSpec().actualScale;
		super.reset();
		getSpec().actualScale = scale;
		// Rebuilds the rows with the restored scale, since spacing and separator heights are
		// multiplied by it.
		relayout();
	}

	@Override
	public void applyLayout(UiNode owner) {
		super.applyLayout(owner);
		relayout();
	}

	private void relayout() {
		if (adapter != null) {
			// The order matters: the arrays must exist before computeContentHeight fills the
			// templates, and layoutVisible needs the sized content.
			allocateArrays();
			setupScrollPane();
			layoutVisible();
		}
	}

	private void allocateArrays() {
		if (cells != null) {
			for (View cell : cells) {
				if (cell != null) {
					// Old actors are removed before the arrays are replaced, or they would stay in
					// the content group unreferenced.
					cell.remove();
				}
			}
		}
		if (separators != null) {
			for (Actor separator : separators) {
				if (separator != null) {
					separator.remove();
				}
			}
		}
		heights = new float[adapter.getTypeCount()];
		templates = new ViewSpec[adapter.getTypeCount()];
		cells = new View[adapter.getCount()];
	}

	private void setupScrollPane() {
		// Reuses the pane from an earlier layout, found by name, so relayout does not stack panes.
		scrollPane = (ScrollPane) findActor("scrollPane");
		if (scrollPane == null) {
			scrollPane = new ScrollPane(new Group());
			scrollPane.setName("scrollPane");
			addActor(scrollPane);
		}
		scrollPane.setFlingTime(0.3f);
		scrollPane.setOverscroll(false, false);
		float contentHeight = computeContentHeight();
		content = (Group) scrollPane.getWidget();
		content.setSize(getWidth(), contentHeight);
		UiLoader.fitScrollPane(this, scrollPane);
	}

	private float computeContentHeight() {
		float global = 0;
		// Spacing sits between items and between an item and its separator, scaled like the
		// layout.
		spacing = adapter.getDefaultHeight() * getSpec().actualScale;
		separatorStyle = adapter.getSeparator();
		if (separatorStyle != null && adapter.getCount() > 0) {
			separators = new Actor[adapter.getCount() - 1];
			// The style is instantiated once before actualHeight is read.
			separatorStyle.createActor(getSpec());
			separatorHeight = separatorStyle.actualHeight * getSpec().actualScale;
		} else {
			separatorHeight = 0;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			int type = adapter.getItemType(i, item);
			if (templates[type] == null) {
				// The first item of each type defines the template and, through a temporary cell
				// that does not trigger onCellAttached, the height for every item of that type.
				templates[type] = adapter.createCell(type, item).duplicate();
				View v = createCell(i, true);
				heights[type] = v.getHeight();
			}
			global += heights[type] + spacing;
			if (separatorStyle != null && (i + 1 < adapter.getCount())) {
				global += separatorHeight + spacing;
			}
		}
		// Each item adds its height plus spacing, and the final spacing is taken back. Three items
		// 50 high with spacing 10 give 170. Adding separators 5 high gives 200, the same total
		// that cellHeight plus separatorSpace gives.
		return global - spacing;
	}

	/**
	 * Walks offsets up from 0. Items that end below `top` are skipped, then items are attached
	 * until the running offset reaches `bottom`. Afterwards endIndex is the first attached index
	 * and lastIndex the last one. visibleTop and visibleBottom hold their outer offsets.
	 */
	private void layoutVisible() {
		int i = 0;
		visibleBottom = 0;
		visibleTop = 0;
		lastIndex = 0;
		endIndex = 0;
		// Both bounds are in content y, from the bottom. A content height of 1000, a pane 300 high
		// and scroll 0 give top 700 and bottom 1000.
		float top = content.getHeight() - scrollPane.getVisualScrollY() - scrollPane.getHeight();
		float bottom = content.getHeight() - scrollPane.getVisualScrollY();
		for (i = 0; i < adapter.getCount(); i++) {
			// Rows that end at or above top are visible, so the skip stops there.
			if (visibleTop + cellHeight(i) + separatorSpace(i) >= top) {
				break;
			}
			float h = cellHeight(i) + separatorSpace(i);
			endIndex = i + 1;
			visibleTop += h;
		}
		visibleBottom = visibleTop;
		// Continues from the first visible index and attaches rows until the running offset
		// reaches bottom.
		for (; i < adapter.getCount(); i++) {
			if (visibleBottom >= bottom) {
				break;
			}
			attachCell(i);
			visibleBottom += cellHeight(i) + separatorSpace(i);
			lastIndex = i;
		}
	}

	private void updateVisibleRange() {
		if (adapter == null) {
			return;
		}
		if (adapter.getCount() == 0) {
			return;
		}
		if (scrollPane == null) {
			return;
		}
		// Recomputed every frame from the visual scroll, so range updates follow the animated
		// position.
		float top = content.getHeight() - scrollPane.getVisualScrollY() - scrollPane.getHeight();
		float bottom = top + scrollPane.getHeight();
		// Grows the range toward index 0 while its lower edge is still above the viewport's lower
		// bound.
		for (int i = endIndex - 1; i >= 0; i--) {
			if (visibleTop <= top) {
				break;
			}
			attachCell(i);
			visibleTop -= cellHeight(i) + separatorSpace(i);
			endIndex = i;

		}
		// Grows the range toward the end while its upper edge is below the viewport's upper bound.
		for (int i = lastIndex + 1; i < adapter.getCount(); i++) {
			if (visibleBottom >= bottom) {
				break;
			}
			attachCell(i);
			visibleBottom += cellHeight(i) + separatorSpace(i);
			lastIndex = i;
		}
		// Drops low-index rows that lie wholly below the viewport, keeping the first one that
		// reaches top.
		for (int i = endIndex; i < adapter.getCount(); i++) {
			if (visibleTop + cellHeight(i) + separatorSpace(i) >= top) {
				break;
			}
			detachCell(i);
			visibleTop += cellHeight(i) + separatorSpace(i);
			endIndex = i + 1;
		}
		// Drops high-index rows whose lower edge is above bottom.
		for (int i = lastIndex; i >= 0; i--) {
			if (visibleBottom - cellHeight(i) - separatorSpace(i) <= bottom) {
				break;
			}
			detachCell(i);
			visibleBottom -= cellHeight(i) + separatorSpace(i);
			lastIndex = i - 1;
		}
	}

	private void attachCell(final int index) {
		View cell = cells[index];
		if (cell == null) {
			cell = createCell(index, false);
			cells[index] = cell;
		}
		// Adding an actor that is already a child moves it to the end of the child list.
		content.addActor(cell);
		float sep = separatorSpace(index);
		if (sep > 0) {
			Actor separator = separators[index];
			if (separator == null) {
				separator = separatorStyle.createActor(getSpec());
				float pY = cell.getY();
				// A separator is placed once, when it is created, one spacing above the top of its
				// cell.
				separator.setY(pY + cell.getHeight() + spacing);
				separators[index] = separator;
			}
			content.addActor(separator);
		}
	}

	private void detachCell(int index) {
		if (cells[index] != null) {
			// Removal keeps the cached view, so scrolling back reattaches the same instance.
			cells[index].remove();
		}
		float sep = separatorSpace(index);
		if (sep > 0 && separators[index] != null) {
			separators[index].remove();
		}
	}

	private View createCell(final int index, boolean onlyTemp) {
		Object data = adapter.getItem(index);
		ViewSpec cfg = templateFor(index);
		adapter.bindCell(cfg, index, data);
		View cell = cfg.buildView(getSpec());
		// A row just below the attached range ends at visibleTop, and a row just above it starts
		// at visibleBottom. Any other index, such as cells built during measuring, sums all the
		// rows below it.
		if (index == endIndex - 1) {
			cell.setY(visibleTop - cellHeight(index) - separatorSpace(index));
		} else if (index == lastIndex + 1) {
			cell.setY(visibleBottom);
		} else {
			float globalOffset = 0;
			for (int i = 0; i < index; i++) {
				globalOffset += cellHeight(i) + separatorSpace(i);
			}
			cell.setY(globalOffset);
		}
		cell.addListener(new CellClickListener(this, index));
		// Temporary measuring cells do not trigger onCellAttached.
		if (!onlyTemp) {
			adapter.onCellAttached(cell, index, adapter.getItem(index));
		}
		return cell;
	}

	public void reload() {
		if (cells != null) {
			for (int i = 0; i < cells.length; i++) {
				// Clearing the caches forces every row to be rebuilt and rebound from the adapter.
				if (cells[i] != null) {
					cells[i].remove();
					cells[i] = null;
				}
			}

		}
		if (separators != null) {
			for (int i = 0; i < separators.length; i++) {
				if (separators[i] != null) {
					separators[i].remove();
					separators[i] = null;
				}
			}

		}
		relayout();
	}

	public void reloadKeepingScroll() {
		ScrollPaneState state = new ScrollPaneState();
		// Saved before reload, because relayout resizes the content and rebuilds the range.
		state.saveScroll(this.scrollPane);
		reload();
		state.restoreScroll(scrollPane);
	}

	private ViewSpec templateFor(int index) {
		Object data = adapter.getItem(index);
		int type = adapter.getItemType(index, data);
		// A fresh copy each time, so bindCell never changes the stored template.
		return templates[type].duplicate();
	}

	private float cellHeight(int index) {
		Object data = adapter.getItem(index);
		int type = adapter.getItemType(index, data);
		float h = heights[type];
		// Spacing is counted above every item except the last, matching the total in
		// computeContentHeight.
		return h + (index < adapter.getCount() - 1 ? spacing : 0);
	}

	private float separatorSpace(int index) {
		// The last item has no separator above it.
		if (separatorStyle != null && (index + 1 != adapter.getCount())) {
			return separatorHeight + spacing;
		}
		return 0;
	}

	public ScrollPane getScrollPane() {
		return scrollPane;
	}

	public void setAdapter(ListAdapter newAdapter) {
		// The new adapter is used by the next reload, reset or applyLayout. Until then the arrays
		// still match the old one.
		adapter = newAdapter;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Runs after super.act, so the range follows the scroll position already updated this
		// frame.
		updateVisibleRange();
	}

}
