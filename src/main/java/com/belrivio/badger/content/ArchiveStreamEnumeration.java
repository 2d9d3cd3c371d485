/*
 * Feeds a batch's downloaded parts, in list order, to a SequenceInputStream so that the parts read
 * as one continuous archive. Each nextStream call opens the next file under the local .download
 * folder and advances the index. The index is never reset, so an instance serves a single pass.
 */
package com.belrivio.badger.content;

import com.badlogic.gdx.Gdx;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.NoSuchElementException;

class ArchiveStreamEnumeration implements Enumeration {
    final ContentLoader owner;
    final DownloadBatch batch;
    int nextIndex;

    ArchiveStreamEnumeration(ContentLoader owner, DownloadBatch batch) {
        this.owner = owner;
        this.batch = batch;
        nextIndex = 0;
    }

    @Override
    public Object nextElement() {
        return nextStream();
    }

    @Override
    public boolean hasMoreElements() {
        return nextIndex < batch.files.size();
    }

    public InputStream nextStream() {
        if (!hasMoreElements()) {
            throw new NoSuchElementException();
        }

        // The index moves on before the file is opened. If the open fails, the next call skips to
        // the following part.
        String nextFile = batch.files.get(nextIndex).fileName;
        nextIndex++;
        return Gdx.files.local(".download/" + nextFile).read();
    }
}
