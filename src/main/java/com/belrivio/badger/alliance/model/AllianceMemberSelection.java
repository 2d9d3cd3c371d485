/*
 * Holds the selection state for one role slot: a flag and the member chosen for it, both
 * changeable, plus a role that is fixed at construction because it has no setter.
 */
package com.belrivio.badger.alliance.model;

import com.belrivio.badger.common.model.alliance.Member;
import com.belrivio.badger.common.model.alliance.MemberRole;

public class AllianceMemberSelection {
	/**
	 * Starts unselected, with no member, until the setters are called.
	 */
	private boolean selected = false;
	private Member member = null;
	private MemberRole role;

	public AllianceMemberSelection(MemberRole role) {
		this.role = role;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public Member getMember() {
		return member;
	}

	public void setMember(Member member) {
		this.member = member;
	}

	public MemberRole getRole() {
		return role;
	}
}
