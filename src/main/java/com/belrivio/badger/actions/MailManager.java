/*
 * Keeps the client-side mailbox: a mail list and an unread count for each category, plus a batch
 * of server notices from which the NOTICE list is rebuilt. Ordinary categories are paged in by
 * requestMails and merged by MailFetchCallback. Notices arrive through fetchMails, are stored by
 * MailBoxCallback and are filtered in refreshNotices against the player's stored notice status.
 * Mutators change local state, send the server request and dispatch events so views can refresh.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.api.Callback;
import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.UncheckedException;
import com.belrivio.badger.common.model.Reward;
import com.belrivio.badger.common.model.mail2.Mail;
import com.belrivio.badger.common.model.mail2.MailCategory;
import com.belrivio.badger.common.model.mail2.notice.NoticeBatch;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.serialization.BadgerUtils;
import com.belrivio.badger.event.GameEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class MailManager {
    private com.belrivio.badger.actions.GameContext game;
    /**
     * Latest notice batch; its time field is the cursor for the next fetchMails call.
     */
    NoticeBatch mailbox;
    /**
     * Unread count per category; getUnreadCount reads a missing key as 0.
     */
    HashMap<MailCategory, Integer> unreadCounts;
    private HashMap<MailCategory, ArrayList<Mail>> mailsByCategory;
    /**
     * Smallest positive notice expire time seen in the last refreshNotices, or Integer.MAX_VALUE
     * when no notice has one.
     */
    private int earliestExpiry;

    MailManager(com.belrivio.badger.actions.GameContext game) {
        this.game = game;
        mailbox = new NoticeBatch();
        unreadCounts = new HashMap<>();
        mailsByCategory = new HashMap<>();
        earliestExpiry = Integer.MAX_VALUE;

        // Every category gets an empty list up front, so getMails never returns null for a
        // MailCategory value and reset can clear the lists in place.
        for (MailCategory category : MailCategory.values()) {
            this.mailsByCategory.put(category, new ArrayList<Mail>());
        }
    }

    final PlayerState getPlayer() {
        return game.getPlayer();
    }

    void loadAll() {
        // Unread counts are requested first, then the first page of REPORT, LETTER and ADMIN, then
        // the notice batch.
        GameContext.getServerApi().fetchUnreadMailCounts(new MailCountCallback(this));
        loadCategory(MailCategory.REPORT);
        loadCategory(MailCategory.LETTER);
        loadCategory(MailCategory.ADMIN);
        fetchMails();
    }

    public void reset() {
        for (MailCategory category : MailCategory.values()) {
            // Lists are cleared rather than replaced, so references obtained from getMails stay
            // valid.
            mailsByCategory.get(category).clear();
        }
        mailbox = new NoticeBatch();
        unreadCounts.clear();
    }

    public void fetchMails() {
        // Asks only for notices changed since the stored batch time, or from 0 when no batch is
        // held.
        final int cursor = mailbox == null ? 0 : mailbox.time;
        GameContext.getServerApi().fetchUpdatedNotices(cursor, new MailBoxCallback(this));
    }

    public void refreshNotices() {
        if (mailbox == null || mailbox.notices == null) {
            return;
        }
        earliestExpiry = Integer.MAX_VALUE;
        // The NOTICE list is rebuilt from scratch on each call, so a notice that is gone from the
        // batch or no longer available to the player drops out.
        final ArrayList<Mail> containers = getMails(MailCategory.NOTICE);
        containers.clear();

        int unread = 0;


        for (Mail mail : mailbox.notices) {
            if (mail.getNotice().isAvailableTo(getPlayer())) {
                // Per-player status of this notice, kept in preferences; the read and deleted
                // flags that markRead and deleteMail set there survive each rebuild.
                final com.belrivio.badger.common.model.player.Mail item = getPlayer().getPreferences().getNoticeStatus(mail.getId());

                if (item.isDeleted()) {
                    continue;
                }

                if (item.isRead()) {
                    mail.setRead(true);
                }
                // first time the notice is seen: store the receive time and report it
                if (item.getReceiveTime() == 0) {
                    item.setReceiveTime(getPlayer().getCount());
                    GameContext.getServerApi().sendArgs("mail/setNoticeReceiveTime", new Object[]{mail.getId()});

                }
                // The sort key is the receive time, so notices are ordered by when this player
                // first saw them.
                mail.setSentTime(item.getReceiveTime());
                containers.add(mail);
                // Example: three available notices, one marked deleted and one read, leave two in
                // the list and an unread count of 1.
                unread += mail.isRead() ? 0 : 1;
                if (mail.getNotice().getExpireTime() > 0) {
                    earliestExpiry = Math.min(earliestExpiry, mail.getNotice().getExpireTime());
                }
            }
        }
        Collections.sort(containers, new MailPriorityComparator(this));
        // The NOTICE count is replaced by this recount, not added to.
        unreadCounts.put(MailCategory.NOTICE, unread);
        GameContext.getEventDispatcher().dispatch(GameEvent.UnreadMailCountChanged);
        GameContext.getEventDispatcher().dispatch(GameEvent.MailReceived, MailCategory.NOTICE);
    }

    public void addMail(Mail mail) {
        final MailCategory mailCategory = mail.getCategory();
        // Inserted at the front to keep newest-first order; an unread mail raises its category
        // count by 1.
        getMails(mailCategory).add(0, mail);
        addUnreadCount(mailCategory, mail.isRead() ? 0 : 1);
    }

    private void addUnreadCount(MailCategory mailCategory, int count) {
        // count may be negative; markRead and deleteMail pass -1.
        unreadCounts.put(mailCategory, BadgerUtils.unboxOrZero(unreadCounts.get(mailCategory)) + count);
        GameContext.getEventDispatcher().dispatch(GameEvent.UnreadMailCountChanged);
    }


    /**
     * Sums every category, NOTICE included.
     */
    public int getTotalUnreadCount() {
        int result = 0;
        for (MailCategory category : MailCategory.values()) {
            result += getUnreadCount(category);
        }
        return result;
    }

    public ArrayList<Mail> getMails(MailCategory type) {
        // Returns the stored list itself, so changes made by callers show up in the manager.
        return mailsByCategory.get(type);
    }

    public int getUnreadCount(MailCategory category) {
        return unreadCounts.containsKey(category) ? unreadCounts.get(category) : 0;

    }


    private void loadCategory(MailCategory category) {
        requestMails(category, null);
    }

    public void requestMails(final MailCategory category, Callback<Mail[]> callback) {
        // Notices are not paged; they come only through fetchMails.
        if (category == MailCategory.NOTICE) {
            return;
        }
        final ArrayList<Mail> mails = getMails(category);
        // Paging cursor: the id of the last mail held, or -1 for an empty list. For ids [90, 75,
        // 60] the request sends 60, and MailFetchCallback appends the reply.
        final int lastId = mails.size() == 0 ? -1 : mails.get(mails.size() - 1).getId();
        GameContext.getServerApi().fetchMails(category, lastId, new MailFetchCallback(this, callback, category));
    }

    public void markRead(Mail mail) {
        // Acts only on an unread mail, so a second call changes no count and sends no request.
        if (!mail.isRead()) {
            mail.setRead(true);
            if (mail.getCategory() == MailCategory.NOTICE) {
                // For notices the read flag is also stored in the player's notice status, so
                // refreshNotices keeps it.
                getPlayer().getPreferences().getNoticeStatus(mail.getId()).setRead(true);
            }
            addUnreadCount(mail.getCategory(), -1);
            GameContext.getServerApi().readMail(mail);
            GameContext.getEventDispatcher().dispatch(GameEvent.MailRead, mail);
        }
    }

    public void sendMail(final String receiver, String title, final String message, final Callback<Boolean> callback) {
        // Each check throws before any request is sent; the receiver must differ from the player's
        // own name.
        if (title == null || title.length() == 0) {
            throw ErrorCode.MAIL_INVALID_TITLE.toException();
        }
        if (message == null || message.length() == 0) {
            throw ErrorCode.MAIL_INVALID_MESSAGE.toException();
        }
        if (receiver.equals(getPlayer().getGame().getPlayerName())) {
            throw ErrorCode.MAIL_UNAVAILABLE_SEND_MYSELF.toException();
        }
        GameContext.getServerApi().sendMail(receiver, title, message, callback);
    }

    public void sendAllianceMail(String title, String message, Callback<Boolean> callback) {
        // Alliance membership is checked before the title and the message.
        if (!getPlayer().getAlliance().hasAlliance()) {
            throw ErrorCode.ALLI_NOT_ALLIANCE_MEMBER.toException();
        }
        if (title == null || title.length() == 0) {
            throw ErrorCode.MAIL_INVALID_TITLE.toException();
        }
        if (message == null || message.length() == 0) {
            throw ErrorCode.MAIL_INVALID_MESSAGE.toException();
        }
        GameContext.getServerApi().sendAllianceMail(title, message, callback);
    }

    public void deleteMail(Mail mail) {
        // The count drops only when the mail was really in its list and unread, so deleting the
        // same mail twice lowers it once.
        if (getMails(mail.getCategory()).remove(mail) && !mail.isRead()) {
            addUnreadCount(mail.getCategory(), -1);
        }
        if (mail.getCategory() == MailCategory.NOTICE) {
            // Marking a notice deleted in preferences makes refreshNotices skip it from then on.
            getPlayer().getPreferences().getNoticeStatus(mail.getId()).setDeleted(true);
            GameContext.getServerApi().deleteNotice(mail);
        } else {
            GameContext.getServerApi().deleteMail(mail);
        }
        GameContext.getEventDispatcher().dispatch(GameEvent.MailRemoved, mail);
    }

    public void clearCategory(final MailCategory category) {
        if (category == MailCategory.NOTICE) {
            throw new UncheckedException("can't delete notices");
        }
        // The local list and count are cleared and announced before the server delete is sent.
        getMails(category).clear();
        GameContext.getEventDispatcher().dispatch(GameEvent.MailCategoryRemoved, category);
        unreadCounts.put(category, 0);
        GameContext.getEventDispatcher().dispatch(GameEvent.UnreadMailCountChanged);

        GameContext.getServerApi().deleteAllMails(category);
    }

    public void collectAttachments(final Mail mail, final Callback<Reward> callback) {
        // When the server replies, MailAttachmentCallback marks the gift acquired and applies the
        // reward.
        GameContext.getServerApi().acquireMailGift(mail.getId(), new MailAttachmentCallback(this, callback, mail));
    }

}
