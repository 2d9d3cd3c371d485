/*
 * Pairs a localized title with a rank number, which defaults to 0; getTitle throws
 * NullPointerException if no title was deserialized.
 */
package com.belrivio.badger.common.model.mail2.letter;

import com.belrivio.badger.common.model.LocalizedText;
import com.belrivio.badger.common.serialization.SerializedName;

import java.util.Locale;

public class RankEntry {
    @SerializedName("t")
    private LocalizedText title = null;

    @SerializedName("r")
    private int rank = 0;

    public String getTitle(Locale locale) {
        return title.getText(locale);
    }

    public int getRank() {
        return rank;
    }
}
