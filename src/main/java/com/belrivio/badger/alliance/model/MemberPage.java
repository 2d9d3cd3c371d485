/*
 * Copies one page of at most three badges from a larger list, starting at a given index.
 */
package com.belrivio.badger.alliance.model;

import com.belrivio.badger.common.model.alliance.AllianceBadge;

import java.util.ArrayList;

public class MemberPage {
	private ArrayList<AllianceBadge> items;

	public MemberPage(ArrayList<AllianceBadge> members, int from) {
		items = new ArrayList<>();
		// Clamped to the list size: with 7 badges and from = 6, to = 7, so the page holds one
		// badge; a from at or past the size gives an empty page.
		int to = Math.min(from + 3, members.size());
		for (int i = from; i < to; i++) {
			items.add(members.get(i));
		}
	}

	public ArrayList<AllianceBadge> getItems() {
		return items;
	}
}
