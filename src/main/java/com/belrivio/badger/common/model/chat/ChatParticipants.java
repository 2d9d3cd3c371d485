/*
 * Carries a sender id and a receiver id read from the keys "id" and "wr", and exposes only
 * getters.
 */
package com.belrivio.badger.common.model.chat;

import com.belrivio.badger.common.serialization.SerializedName;

public class ChatParticipants {
    @SerializedName(value = "id")
    private int senderId;
    @SerializedName(value = "wr")
    private int receiverId;

    public int getReceiverId() {
        return receiverId;
    }

    public int getSenderId() {
        return senderId;
    }
}
