package host.server;

import com.belrivio.badger.common.model.mail2.Mail;
import com.belrivio.badger.common.model.mail2.MailCategory;
import com.belrivio.badger.common.model.mail2.notice.NoticeBatch;

import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.model.Reward;
import com.belrivio.badger.common.model.mail2.MailType;
import com.belrivio.badger.common.serialization.JsonSerializer;
import host.server.GameServerStandIn.Player;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/** The mailbox requests, answered from the player's mails (newest first in each category). */
public final class MailHandlers {

    private MailHandlers() {
    }

    static void register(GameServerStandIn server) {
        // a page of one category: the mails older than the last one the client holds (-1: from the newest)
        server.handle("mail/getMails", r -> {
            ArrayList<Mail> page = new ArrayList<>();
            int lastId = r.getInt(1);
            for (Mail mail : r.player().mails) {
                if (mail.getCategory().getCode() == r.getInt(0)
                        && (lastId < 0 || mail.getId() < lastId)) {
                    page.add(mail);
                }
            }
            return page.toArray(new Mail[0]);
        });

        // the unread mails of each category, in the order of MailCategory.values()
        server.handle("mail/getUnreadMailCounts", r -> {
            int[] counts = new int[MailCategory.values().length];
            for (Mail mail : r.player().mails) {
                if (!mail.isRead()) {
                    counts[mail.getCategory().ordinal()]++;
                }
            }
            return counts;
        });

        // the notices sent since the client's last batch, and the time of this one
        server.handle("mail/getUpdatedNotices", r -> {
            NoticeBatch batch = new NoticeBatch();
            batch.notices = new ArrayList<>();
            for (Mail mail : r.player().mails) {
                if (mail.getCategory() == MailCategory.NOTICE && mail.sentTime > r.getInt(0)) {
                    batch.notices.add(mail);
                }
            }
            batch.time = GameServerStandIn.now();
            return batch;
        });

        server.handle("mail/read", r -> {
            mail(r.player(), r.getInt(0)).setRead(true);
            return null;
        });

        // receiver's name, title, message
        server.handle("mail/send", r -> {
            Player player = r.player();
            if (r.getString(1) == null || r.getString(1).isEmpty()) {
                throw ErrorCode.MAIL_INVALID_TITLE.toException();
            }
            if (r.getString(2) == null || r.getString(2).isEmpty()) {
                throw ErrorCode.MAIL_INVALID_MESSAGE.toException();
            }
            Player receiver = byName(server, player, r.getString(0));
            if (receiver == null) {
                throw ErrorCode.USER_NOT_EXIST.toException();
            }
            if (receiver == player) {
                throw ErrorCode.MAIL_UNAVAILABLE_SEND_MYSELF.toException();
            }
            deliver(server, receiver, MailType.MESSAGE, letter(player, r.getString(1), r.getString(2)));
            return true;
        });

        // title, message: to every member of the sender's alliance
        server.handle("mail/sendAlliance", r -> {
            Player player = r.player();
            if (!player.state.getAlliance().hasAlliance()) {
                throw ErrorCode.ALLI_NOT_ALLIANCE_MEMBER.toException();
            }
            if (r.getString(0) == null || r.getString(0).isEmpty()) {
                throw ErrorCode.MAIL_INVALID_TITLE.toException();
            }
            if (r.getString(1) == null || r.getString(1).isEmpty()) {
                throw ErrorCode.MAIL_INVALID_MESSAGE.toException();
            }
            String body = letter(player, r.getString(0), r.getString(1));
            for (com.belrivio.badger.common.model.alliance.Member member : player.state.getAlliance().getAlliance().getMembers()) {
                Player receiver = server.player(member.getId());
                if (receiver != null) {
                    deliver(server, receiver, MailType.ALLIANCE_MESSAGE, body);
                }
            }
            return true;
        });

        server.handle("mail/delete", r -> {
            r.player().mails.remove(mail(r.player(), r.getInt(0)));
            return null;
        });

        // notices stay for everyone; the player's preferences keep what it deleted
        server.handle("mail/deleteNotice", r -> {
            r.player().state.getPreferences().getNoticeStatus(r.getInt(0)).setDeleted(true);
            return null;
        });

        server.handle("mail/setNoticeReceiveTime", r -> {
            r.player().state.getPreferences().getNoticeStatus(r.getInt(0)).setReceiveTime(r.player().state.getCount());
            return null;
        });

        server.handle("mail/deleteAll", r -> {
            r.player().mails.removeIf(mail -> mail.getCategory().getCode() == r.getInt(0));
            return null;
        });

        // the items and heroes of an administrator's letter, or a system letter's items, once
        server.handle("mail/acquireGift", r -> {
            Player player = r.player();
            Mail mail = mail(player, r.getInt(0));
            if (mail.getType() != MailType.ADMIN_LETTER && mail.getType() != MailType.SYSTEM) {
                throw ErrorCode.MAIL_INVALID_GIFT.toException();
            }
            if (!player.state.getAcquisitions().acquireMailGift(mail.getId())) {
                throw ErrorCode.MAIL_ALREADY_RECEIVED_GIFT.toException();
            }
            Reward reward = mail.getType() == MailType.SYSTEM ? Reward.fromItems(mail.getSystem().items)
                    : Reward.fromPack(player.state, mail.getAdminLetter());
            reward.apply(player.state);
            return reward;
        });
        // (server, user, mail id): a mail another player shared on the chat
        server.handle("mail/getSharedMail", r -> {
            Player owner = server.player(r.getInt(1));
            if (owner == null || owner.shard.id != r.getInt(0)) {
                throw ErrorCode.USER_NOT_EXIST.toException();
            }
            return mail(owner, r.getInt(2));
        });
    }

    static Mail mail(Player player, int id) {
        for (Mail mail : player.mails) {
            if (mail.getId() == id) {
                return mail;
            }
        }
        throw ErrorCode.MAIL_NOT_EXIST.toException();
    }

    static Player byName(GameServerStandIn server, Player sender, String name) {
        for (GameServerStandIn.Account account : server.accounts.values()) {
            for (Player player : account.players.values()) {
                if (player.shard == sender.shard && player.state.getGame().getPlayerName().equals(name)) {
                    return player;
                }
            }
        }
        return null;
    }

    /** A letter's body: title, message, the sender as [tag]name, and the sender's id. */
    static String letter(Player sender, String title, String message) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("tt", title);
        body.put("mg", message);
        String name = sender.state.getGame().getPlayerName();
        body.put("from", sender.state.getAlliance().hasAlliance()
                ? "[" + sender.state.getAlliance().getAlliance().getAlias() + "]" + name : name);
        body.put("fid", sender.id);
        return JsonSerializer.toJson(body, GameServerStandIn.VERSION);
    }

    private static int nextMailId = 1;

    /** Puts a new mail first in the player's mailbox and tells its device, if online. */
    public static Mail deliver(GameServerStandIn server, Player receiver, MailType type, String body) throws Exception {
        Map<String, Object> values = new LinkedHashMap<>();
        values.put("_id", nextMailId++);
        values.put("uid", receiver.id);
        values.put("time", GameServerStandIn.now());
        values.put("tv", type.getCode());
        values.put("rd", false);
        values.put("body", body);
        Mail mail = JsonSerializer.fromJson(JsonSerializer.toJson(values, GameServerStandIn.VERSION), Mail.class);
        receiver.mails.add(0, mail);
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("u", receiver.id);
        event.put("t", com.belrivio.badger.common.model.mail.MailType.NEW_MAIL.ordinal());
        event.put("m", JsonSerializer.toJson(mail, GameServerStandIn.VERSION));
        server.push(receiver, "m", event);
        return mail;
    }
}
