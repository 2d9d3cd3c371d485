/*
 * Sorts mails by descending sentTime: for sentTime values 30 and 50 the mail with 50 comes first,
 * and equal times compare as 0.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.common.model.mail2.Mail;

import java.util.Comparator;

/**
 * Orders mails from the newest to the oldest.
 */
class MailPriorityComparator implements Comparator {
    final MailManager owner;

    MailPriorityComparator(MailManager owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return comparePriority((Mail) o1, (Mail) o2);
    }

    public int comparePriority(Mail m1, Mail m2) {
        return Integer.compare(m2.sentTime, m1.sentTime);
    }
}
