/*
 * Holds a running code counter that MailCategory constructors set past each explicit code.
 */
package com.belrivio.badger.common.model.mail2;

class MailCategoryCounter {

    public static int nextCode = 0;

    private MailCategoryCounter() {}
}
