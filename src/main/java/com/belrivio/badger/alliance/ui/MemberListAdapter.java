/*
 * Feeds BestowMemberPage's member rows to a VirtualList. Each row loads the bestow cell layout and
 * is filled with rank, name and a bestow listener. The page's list is held by reference, so the
 * count and items follow initView's refills.
 */
package com.belrivio.badger.alliance.ui;

import com.belrivio.badger.alliance.model.MemberRoleAssignment;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.ui.actors.NinePatchNode;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.ListAdapter;

import java.util.ArrayList;

class MemberListAdapter extends ListAdapter<MemberRoleAssignment> {
	final BestowMemberPage page;
	private ArrayList<MemberRoleAssignment> members;

	/**
	 * The list arrives untyped; getItem treats its elements as MemberRoleAssignment.
	 */
	public MemberListAdapter(BestowMemberPage page, ArrayList members) {
		this.page = page;
		this.members = members;
	}

	@Override
	public int getCount() {
		return members.size();
	}

	@Override
	public ViewSpec createCell(int position, MemberRoleAssignment item) {
		return UiLoader.loadUiView("alliance/allianceBestowMemberListCell");
	}

	@Override
	public void bindCell(ViewSpec cell, int position, MemberRoleAssignment item) {
		NinePatchNode ninePatchNode = (NinePatchNode) cell.findNodeOfType("frame", NinePatchNode.class);

		// Alternate row backgrounds
		if (position % 2 == 0) {
			ninePatchNode.file = "images_ext/frame/frame_x.png";
		} else {
			ninePatchNode.file = "images_ext/frame/frame_x_2.png";
		}

		cell.findTextNode("regionCount").text = String.valueOf(item.rank);
		cell.findTextNode("name").text = item.member.getName();
		// The point column is always "0".
		cell.findTextNode("point").text = "0";
		// Each cell gets its own listener bound to that row's member.
		cell.findActorNode("bestow").eventListener = new BestowClickListener(this, item);
	}

	@Override
	public float getDefaultHeight() {
		return 4f;
	}

	@Override
	public UiNode getSeparator() {
		return null;
	}

	@Override
	public MemberRoleAssignment getItem(int position) {
		return members.get(position);
	}
}
