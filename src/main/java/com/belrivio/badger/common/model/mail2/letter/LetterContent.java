/*
 * Holds a letter's localized title and message plus hero and item maps from Integer to Integer,
 * each left null unless deserialization fills it.
 */
package com.belrivio.badger.common.model.mail2.letter;

import com.belrivio.badger.common.model.LocalizedText;
import com.belrivio.badger.common.serialization.Dictionary;
import com.belrivio.badger.common.serialization.SerializedName;

import java.util.HashMap;
import java.util.Locale;

public class LetterContent {
    @SerializedName("tt")
    private LocalizedText title = null;

    @SerializedName("mg")
    private LocalizedText message = null;

    @SerializedName("hero")
    @Dictionary ({Integer.class, Integer.class})
    private HashMap<Integer, Integer> heroes = null;

    @Dictionary ({Integer.class, Integer.class})
    @SerializedName("item")
    private HashMap<Integer, Integer> items = null;

    /**
     * Throws NullPointerException when no title was deserialized; getMessage behaves the same way
     * for message.
     */
    public String getTitle(Locale locale) {
        return title.getText(locale);
    }

    public String getMessage(Locale locale) {
        return message.getText(locale);
    }

    /**
     * Returns the field itself, not a copy, and it may be null; getItems does likewise.
     */
    public HashMap<Integer, Integer> getHeroes() {
        return heroes;
    }

    public HashMap<Integer, Integer> getItems() {
        return items;
    }
}
