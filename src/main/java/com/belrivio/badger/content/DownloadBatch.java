/*
 * One downloadable unit from the manifest: its content version ("v") and the ordered part files
 * ("f") that concatenate into one zip archive.
 */
package com.belrivio.badger.content;

import com.belrivio.badger.common.serialization.ListItem;
import com.belrivio.badger.common.serialization.SerializedName;

import java.util.ArrayList;

class DownloadBatch {
    @SerializedName("v")
    int version;

    @ListItem(FileEntry.class)
    @SerializedName("f")
    ArrayList<FileEntry> files;

    private DownloadBatch() {
    }
}
