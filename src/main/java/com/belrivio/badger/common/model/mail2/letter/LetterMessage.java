/*
 * Carries a plain-text letter with its sender string and folder id.
 */
package com.belrivio.badger.common.model.mail2.letter;

import com.belrivio.badger.common.serialization.SerializedName;

public class LetterMessage {

    @SerializedName("tt")
    public String title;

    @SerializedName("mg")
    public String message;

    @SerializedName("from")
    public String sender;

    @SerializedName("fid")
    public int folderId;

    /**
     * Drops everything up to and including the first ']', e.g. "[ABC]Bob" gives "Bob". Without a
     * ']' the whole sender is returned.
     */
    public String getSenderName() {
        int len = sender.length();
        for (int i = 0; i < sender.length(); ++i) {
            if (sender.charAt(i) == ']') {
                return sender.substring(i + 1, len);
            }
        }

        return sender;
    }
}
