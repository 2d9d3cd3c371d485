/*
 * The actions a mail menu can request, carried in menu click events.
 */
package com.belrivio.badger.mail.action;

public enum MailAction {
    REPLY,
    FORWARD,
    BLOCK,
    DELETE
}
