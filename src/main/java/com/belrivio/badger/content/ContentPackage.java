/*
 * Manifest parsed from package.json. "w" is the full content batch and "d" lists the incremental
 * batches, each tagged with its version.
 */
package com.belrivio.badger.content;

import com.belrivio.badger.common.serialization.ListItem;
import com.belrivio.badger.common.serialization.SerializedName;

import java.util.ArrayList;

class ContentPackage {
    @SerializedName("w")
    DownloadBatch current;

    @ListItem(DownloadBatch.class)
    @SerializedName("d")
    private ArrayList<DownloadBatch> batches;

    /**
     * A linear search that returns the first batch with that version, or null when none has it.
     */
    DownloadBatch findBatch(int version) {
        for (DownloadBatch batch : batches) {
            if (batch.version == version) {
                return batch;
            }
        }
        return null;
    }

    int latestVersion() {
        // The last batch in list order supplies the latest version. With an empty list, the full
        // batch's version is used.
        return batches.size() > 0 ? batches.get(batches.size()-1).version : current.version;
    }

    private ContentPackage() {
    }
}
