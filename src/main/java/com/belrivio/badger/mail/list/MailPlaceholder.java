package com.belrivio.badger.mail.list;

/**
 * Empty class: declares no fields or methods and holds no state.
 */
class MailPlaceholder {
}
