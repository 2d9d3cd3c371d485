/*
 * Groups a list of Mail notices with an int time, both filled through their serialized names.
 */
package com.belrivio.badger.common.model.mail2.notice;

import com.belrivio.badger.common.model.mail2.Mail;
import com.belrivio.badger.common.serialization.ListItem;
import com.belrivio.badger.common.serialization.SerializedName;

import java.util.ArrayList;

public class NoticeBatch {
    @SerializedName("ntc")
    @ListItem(Mail.class)
    public ArrayList<Mail> notices;

    @SerializedName("time")
    public int time;
}
