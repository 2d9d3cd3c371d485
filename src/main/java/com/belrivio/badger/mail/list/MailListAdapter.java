/*
 * Feeds the mail list widget. It picks one of three cell layouts for each mail type, fills each
 * recycled cell from a Mail, and asks the session for more mail when the last cell is attached.
 * The count and items come from the owner controller's mails list, which is replaced from the
 * session by the constructor and by the controller's open and resume. The generic ListAdapter
 * hooks cast their data to Mail and forward it to the typed methods. Cell clicks reach the owner's
 * listener and stage through the adapter.
 */
package com.belrivio.badger.mail.list;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.battle.BattleRecord;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.common.model.map.tile.TileRecord;
import com.belrivio.badger.common.model.map.tile.TileType;
import com.belrivio.badger.common.model.mail2.Mail;
import com.belrivio.badger.common.model.mail2.MailCategory;
import com.belrivio.badger.common.model.mail2.MailType;
import com.belrivio.badger.common.model.mapobject.MapPosition;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.ListAdapter;

import java.text.MessageFormat;
import java.util.Locale;

class MailListAdapter extends ListAdapter {
	final MailViewController owner;
	/**
	 * This flag is cleared when a load request is sent. MailLoadCallback sets it again only if
	 * that request returned mails, so paging stops after an empty page.
	 */
	boolean canLoadMore = true;

	public MailListAdapter(MailViewController owner) {
		this.owner = owner;
		// Reloads the owner's list from the session for its category, so the adapter starts with
		// current data.
		owner.mails = GameContext.getSession().getMail().getMails(owner.mailCategory);
	}

	@Override
	public ViewSpec createCell(int idx, Object data) {
		return createCellView(idx, (Mail) data);
	}

	@Override
	public Object getItem(int position) {
		return getMail(position);
	}

	@Override
	public void onCellAttached(View cell, int position, Object data) {
		updateCellAndLoadMore(cell, position, (Mail) data);
	}

	@Override
	public void bindCell(ViewSpec cellView, int position, Object data) {
		bindMailCell(cellView, position, (Mail) data);
	}

	@Override
	public int getItemType(int position, Object data) {
		return getCellType(position, (Mail) data);
	}

	@Override
	public int getTypeCount() {
		// Must match the three values getCellType returns (0, 1, 2), so that each recycled cell is
		// reused only for its own layout.
		return 3;
	}

	public int getCellType(int pos, Mail mail) {
		// BATTLE maps to 1, BATTLE_BUNDLE to 2 and every other type to 0. createCellView chooses
		// layouts by the same split.
		switch (mail.getType()) {
			case BATTLE:
				return 1;
			case BATTLE_BUNDLE:
				return 2;
			default:
				return 0;
		}
	}

	public ViewSpec createCellView(int pos, Mail mail) {
		switch (mail.getType()) {
			case BATTLE:
				return UiLoader.loadUiView("mail/mailListCellBattleReport");
			case BATTLE_BUNDLE:
				return UiLoader.loadUiView("mail/mailListCellBattleReportBundle");
			default:
				return UiLoader.loadUiView("mail/mailListCell");
		}
	}

	public void bindMailCell(ViewSpec cellView, int pos, Mail mail) {
		// Only single battle reports get watch and share buttons. Every other type, bundles
		// included, toggles a read or unread marker instead.
		if (mail.getType() == MailType.BATTLE) {
			cellView.findEntityNode("watch").eventListener = new ReadMailClickListener(this, pos, mail);

			cellView.findEntityNode("share").eventListener = new ShareReportClickListener(this, mail);
		} else {
			cellView.findNode("read").visible = mail.isRead();
			cellView.findNode("unread").visible = !mail.isRead();
		}

		// Read mail is dimmed to 0.4 alpha. Each bind assigns a new listener, which replaces the
		// one for the mail this recycled cell showed before.
		cellView.findNode("content").alpha = mail.isRead() ? 0.4f : 1.0f;
		cellView.findNode("content").eventListener = new ReadMailClickListener(this, pos, mail);

		cellView.findTextNode("time").setText(TimeFormatter.formatTime(mail.sentTime));

		((ImageNode) cellView.findNode("icon")).file = mail.getIconPath();

		// A category outside these four leaves the title and message as the cell already had them.
		if (mail.getCategory() == MailCategory.REPORT) {
			bindReport(cellView, mail);
		} else if (mail.getCategory() == MailCategory.LETTER) {
			bindLetter(cellView, mail);
		} else if (mail.getCategory() == MailCategory.NOTICE) {
			bindNotice(cellView, mail);
		} else if (mail.getCategory() == MailCategory.ADMIN) {
			bindAdmin(cellView, mail);
		}
	}

	private void bindReport(ViewSpec cellView, Mail mail) {
		MapPosition detail = mail.getDetail();
		TileRecord realTile = TileRecord.findById(detail.getTileSubId());
		int tileId = detail.getTileId();
		int x = Tile.unpackX(tileId);
		int y = Tile.unpackY(tileId);
		// Passing strings keeps MessageFormat from grouping digits, so x=1234 and y=56 give
		// "1234,56" and not "1,234,56".
		String coordText = MessageFormat.format("{0},{1}", String.valueOf(x), String.valueOf(y));

		switch (mail.getType()) {
			case BATTLE:
			case BATTLE_BUNDLE:
				BattleRecord record;
				// A bundle shows the outcome of its last battle.
				if (mail.getType() == MailType.BATTLE) {
					record = mail.getBattle();
				} else {
					record = mail.getBattleBundle().getLast();
				}

				boolean win;
				// Win is judged from the mail owner's side. If the owner attacked, or the tile is
				// a barbarian camp, win equals attackerWon; otherwise it is inverted, so
				// attackerWon=true on a defender's mail shows defeat.
				if (record.attacker.getUserId() == mail.userId || (realTile != null && realTile.getType() == TileType.BARBARIAN_CAMP)) {
					win = record.attackerWon;
				} else {
					win = !record.attackerWon;
				}

				cellView.findNode("resultIcon").visible = true;
				cellView.findNode("win").visible = win;
				cellView.findNode("defeat").visible = !win;

				String myNick = GameContext.getSession().getPlayer().getGame().getPlayerName();
				String opponentNick;
				// The title and the opponent use the session player's id, not mail.userId. The
				// attacker gets the attack title with the defender's name; anyone else gets the
				// defense title with the attacker's name.
				if (record.getAttackerId() == GameContext.getSession().getPlayer().getId()) {
					cellView.findTextNode("title").setText(Localizer.translate("ui", "mail.battle.attack", coordText));
					opponentNick = record.defender.getUserName();
				} else {
					cellView.findTextNode("title").setText(Localizer.translate("ui", "mail.battle.defense", coordText));
					opponentNick = record.attacker.getUserName();
				}

				String targetName;
				// A barbarian camp shows the tile's dialog title, and a defender id of 0 shows the
				// localized capital defender. The opponent's name is used only otherwise.
				if (realTile != null && realTile.getType() == TileType.BARBARIAN_CAMP) {
					targetName = realTile.getDialogTitle();
				} else if (record.getDefenderId() == 0) {
					targetName = Localizer.translate("ui", "capital.defender");
				} else {
					targetName = opponentNick;
				}
				cellView.findTextNode("message").setText(Localizer.translate("ui", "mail.battle.message", myNick, targetName));
				break;

			// Scout reports set only the title and leave the message text as it was.
			case SCOUT:
				cellView.findTextNode("title").setText(Localizer.translate("ui", "mail.scout.title", coordText));
				break;
			case SCOUTED:
				cellView.findTextNode("title").setText(Localizer.translate("ui", "mail.scouted.title", coordText));
				break;
		}
	}

	private void bindLetter(ViewSpec cellView, Mail mail) {
		if (mail.getType() == MailType.MESSAGE) {
			cellView.findTextNode("title").setText(Localizer.translate("ui", "mail.letter.title", mail.getLetter().sender));
			cellView.findTextNode("message").setText(mail.getLetter().message);
		} else if (mail.getType() == MailType.ALLIANCE_LETTER) {
			cellView.findTextNode("title").setText(Localizer.translate("ui", "mail.letter.alliance", mail.getAllianceLetter().allianceName));
		}
	}

	private void bindNotice(ViewSpec cellView, Mail mail) {
		// Notice and admin texts are resolved for the default locale and passed through ellipsize
		// with limits of 18 for titles and 25 for messages.
		cellView.findTextNode("title").setText(TimeFormatter.ellipsize(mail.getNotice().getTitle(Locale.getDefault()), 18));
		cellView.findTextNode("message").setText(TimeFormatter.ellipsize(mail.getNotice().getMessage(Locale.getDefault()), 25));
	}

	private void bindAdmin(ViewSpec cellView, Mail mail) {
		if (mail.getType() == MailType.SYSTEM) {
			cellView.findTextNode("title").setText(TimeFormatter.ellipsize(mail.getSystem().getTitle(), 18));
			cellView.findTextNode("message").setText(TimeFormatter.ellipsize(mail.getSystem().getMessage(), 25));
		} else if (mail.getType() == MailType.ADMIN_LETTER) {
			cellView.findTextNode("title").setText(TimeFormatter.ellipsize(mail.getAdminLetter().getTitle(Locale.getDefault()), 18));
			cellView.findTextNode("message").setText(TimeFormatter.ellipsize(mail.getAdminLetter().getMessage(Locale.getDefault()), 25));
		}
	}

	public void updateCellAndLoadMore(View cell, int position, Mail mail) {
		super.onCellAttached(cell, position, mail);

		// 마지막 셀이 보이면 다음 메일을 더 불러온다
		if (position == getCount() - 1 && canLoadMore) {
			// Clearing the flag before the request keeps repeated attaches of the last cell from
			// sending duplicates. With 20 mails, attaching position 19 sends one request, and
			// later attaches wait for the callback.
			canLoadMore = false;
			GameContext.getSession().getMail().requestMails(owner.mailCategory, new MailLoadCallback(this, owner));
		}
	}

	@Override
	public int getCount() {
		// Reads the owner's list each time, so a list replaced by resume is seen without
		// rebuilding the adapter.
		return owner.mails.size();
	}

	public Mail getMail(int position) {
		return owner.mails.get(position);
	}
}
