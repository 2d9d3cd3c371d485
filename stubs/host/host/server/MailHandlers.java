package host.server;

import com.belrivio.badger.common.model.mail2.Mail;
import com.belrivio.badger.common.model.mail2.MailCategory;
import com.belrivio.badger.common.model.mail2.notice.NoticeBatch;

import java.util.ArrayList;

/** The mailbox requests, answered from the player's mails (newest first in each category). */
final class MailHandlers {

    private MailHandlers() {
    }

    static void register(GameServerStandIn server) {
        // a page of one category: the mails older than the last one the client holds (-1: from the newest)
        server.handle("mail/getMails", r -> {
            ArrayList<Mail> page = new ArrayList<>();
            int lastId = r.i(1);
            for (Mail mail : r.player().mails) {
                if (mail.getCategory().getCode() == r.i(0)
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
                if (mail.getCategory() == MailCategory.NOTICE && mail.sentTime > r.i(0)) {
                    batch.notices.add(mail);
                }
            }
            batch.time = GameServerStandIn.now();
            return batch;
        });
    }
}
