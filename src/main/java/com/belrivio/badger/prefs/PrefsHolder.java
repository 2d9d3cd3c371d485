/*
 * Creates one instance of each prefs class, hands them out, and wipes them as a group.
 */
package com.belrivio.badger.prefs;

public class PrefsHolder {
    private GamePrefs gamePrefs;
    private ContextPrefs contextPrefs;
    private AccountPrefs accountPrefs;
    private MailPrefs mailPrefs;

    public PrefsHolder() {
        gamePrefs = new GamePrefs();
        contextPrefs = new ContextPrefs();
        accountPrefs = new AccountPrefs();
        mailPrefs = new MailPrefs();
    }

    public GamePrefs getGamePrefs() {
        return gamePrefs;
    }

    public ContextPrefs getContextPrefs() {
        return contextPrefs;
    }

    public AccountPrefs getAccountPrefs() {
        return accountPrefs;
    }

    public MailPrefs getMailPrefs() {
        return mailPrefs;
    }

    /**
     * Clears the game, account and mail prefs; the context prefs are left as they are.
     */
    public void clearAll() {
        gamePrefs.clearAll();
        accountPrefs.clearAll();
        mailPrefs.clearAll();
    }
}
