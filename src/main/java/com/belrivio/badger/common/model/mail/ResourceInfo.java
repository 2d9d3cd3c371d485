/*
 * Holds the resources carried by a transportation mail, read from the res key.
 */
package com.belrivio.badger.common.model.mail;

import com.belrivio.badger.common.model.Resources;
import com.belrivio.badger.common.serialization.SerializedName;

public class ResourceInfo {
    @SerializedName("res")
    public Resources resources;
}
