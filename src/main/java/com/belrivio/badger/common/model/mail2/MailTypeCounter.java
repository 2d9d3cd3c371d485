/*
 * Holds the package-private running counter that MailType constructors read and advance.
 */
package com.belrivio.badger.common.model.mail2;

class MailTypeCounter {

    static int nextCode = 0;

    private MailTypeCounter() {}
}
