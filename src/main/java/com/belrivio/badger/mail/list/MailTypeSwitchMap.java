package com.belrivio.badger.mail.list;

/**
 * Empty class: no fields or methods, so it carries no behavior.
 */
class MailTypeSwitchMap {
}
