/*
 * One part file of a batch: its name under .download, its expected byte size, and its SHA-1
 * checksum as uppercase hex.
 */
package com.belrivio.badger.content;

import com.belrivio.badger.common.serialization.SerializedName;

class FileEntry {
    @SerializedName("n")
    String fileName;

    @SerializedName("s")
    int size;

    @SerializedName("c")
    String checksum;

    private FileEntry() {
    }
}
