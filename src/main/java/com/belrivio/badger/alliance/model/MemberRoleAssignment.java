/*
 * Mutable holder that pairs a member with an integer rank; its public fields are not checked.
 */
package com.belrivio.badger.alliance.model;

import com.belrivio.badger.common.model.alliance.Member;

public class MemberRoleAssignment {
	public Member member;
	public int rank;
}
