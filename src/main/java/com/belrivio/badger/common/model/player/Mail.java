/*
 * Holds a mail's receive time and its read and deleted flags; each setter stores its value and
 * reports only its own key through markAll, so changes are tracked one field at a time.
 */
package com.belrivio.badger.common.model.player;

import com.belrivio.badger.common.model.PlayerDataKey;
import com.belrivio.badger.common.model.TrackingModel;
import com.belrivio.badger.common.serialization.SerializedName;

public class Mail extends TrackingModel {

    @SerializedName(value = "t")
    private int receiveTime;
    @SerializedName(value = "r")
    private boolean read;
    @SerializedName(value = "d")
    private boolean deleted;

    public int getReceiveTime() {
        return receiveTime;
    }

    public boolean isRead() {
        return read;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setReceiveTime(int receiveTime) {
        this.receiveTime = receiveTime;
        markAll(PlayerDataKey.receiveTime);
    }

    public void setRead(boolean read) {
        this.read = read;
        markAll(PlayerDataKey.read);
    }

    /**
     * Deleting only sets the flag; the receive time and read state are kept.
     */
    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
        markAll(PlayerDataKey.deleted);
    }
}
