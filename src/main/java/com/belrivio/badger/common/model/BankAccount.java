/*
 * Static table of interest entries, each with a length in days, an interest and a VIP level, read
 * from JSON when the class is first initialized. Lookups scan the table in order, and the icon
 * path depends only on the number of days.
 */
package com.belrivio.badger.common.model;

import com.belrivio.badger.common.serialization.BadgerUtils;

public class BankAccount implements RawDataStructure {

    private static BankAccount[] all = BadgerUtils.readJson(BankAccount[].class, "data/bankInterest.json");

    private int days;
    private int interest;
    private int vipLevel;

    public static BankAccount[] getAll() {
        return all;
    }

    /**
     * Returns the first entry whose days match exactly, or null when none does.
     */
    public static BankAccount getByDays(int days) {
        for (BankAccount inv : BankAccount.all) {
            if (inv.days == days) {
                return inv;
            }
        }
        return null;
    }

    // the account's index in the table; the server is sent this index
    public int getId() {
        // Compares by reference, so only instances held in the table find their index; any other
        // instance gets -1.
        for (int i = 0; i < all.length; i++) {
            if (all[i] == this) {
                return i;
            }
        }
        return -1;
    }

    public static String getImage(int id) {
        return getIconPath(all[id].getDays());
    }

    public int getDays() {
        return days;
    }

    public int getInterest() {
        return interest;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    /**
     * For example, 7 days gives gold.jpg, 10 gives goldeggm.jpg and 30 gives goldeggl.jpg.
     */
    public static String getIconPath(int days) {
        if (days <= 7) {
            return "images_ext/item_icon/gold.jpg";
        }

        if (days <= 14) {
            return "images_ext/item_icon/goldeggm.jpg";
        }

        return "images_ext/item_icon/goldeggl.jpg";
    }
}
