/*
 * Lists system letter kinds; fromIndex maps a stored number to its constant by ordinal.
 */
package com.belrivio.badger.common.model.mail2.letter;

public enum SystemLetterType {
    CHAT_MUTE,
    TUTORIAL_COMPLETE,
    CARNIVAL_RANK_REWARD;

    public static SystemLetterType fromIndex(int index) {
        return SystemLetterType.values()[index];
    }
}
