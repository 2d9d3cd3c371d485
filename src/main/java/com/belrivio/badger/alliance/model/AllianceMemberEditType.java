/*
 * Defines the three actions that can be applied to an alliance member. Each action carries a
 * numeric icon index and a rank limit, and from these it builds an icon path, looks up translated
 * text, and decides which member roles may use it.
 */
package com.belrivio.badger.alliance.model;

import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.alliance.MemberRole;

import java.util.Locale;

public enum AllianceMemberEditType {
	ENTRUST(16, 0),
	GRANT(15, 1),
	KICK(14, 0);

	private int iconIndex;
	private int rank;

	AllianceMemberEditType(int iconIndex, int rank) {
		this.iconIndex = iconIndex;
		this.rank = rank;
	}

	public String getIcon() {
		// The index is zero-padded to three digits, so KICK (14) gives mark_alliance014.png;
		// Locale.ROOT keeps the digits ASCII.
		return String.format(Locale.ROOT, "images_ext/icon/mark_alliance%03d.png", iconIndex);
	}

	public String getName() {
		return Localizer.translate("enum", String.format("AllianceMemberEditComponentType.%s.name", this.toString()));
	}

	public String getDescription() {
		return Localizer.translate("enum", String.format("AllianceMemberEditComponentType.%s.desc", this.toString()));
	}

	public boolean isAllowedFor(MemberRole role) {
		// A role qualifies when its ordinal is at most the action's rank: GRANT (rank 1) admits
		// ordinals 0 and 1, while ENTRUST and KICK admit only ordinal 0.
		return role.getOrdinal() <= rank;
	}
}
