/*
 * Background job that fetches the manifest and picks the batches that bring the given local
 * version up to the latest. It sums their sizes for progress, then downloads and extracts each
 * batch in order and deletes the cached parts. Completion and errors go back to the main loop
 * through Gdx.app.postRunnable as FinishRunnable and ErrorRunnable.
 */
package com.belrivio.badger.content;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;

class DownloadRunnable implements Runnable {
    final ContentLoader owner;
    final int currentVersion;

    DownloadRunnable(ContentLoader owner, int currentVersion) {
        this.owner = owner;
        this.currentVersion = currentVersion;
    }

    @Override
    public void run() {
        try {
            final ContentPackage contentPackage = owner.fetchPackageInfo();
            // The manifest's latest version replaces the one from the version check.
            owner.remoteVersion = contentPackage.latestVersion();

            if (currentVersion == owner.remoteVersion) {
                notifyDone();
                return;
            }
            ArrayList<DownloadBatch> batches = new ArrayList<>();
            int version = currentVersion;
            // full package when nothing is installed, too far behind, or the next patch is missing
            if (currentVersion == 0 || currentVersion + 50 <= owner.remoteVersion || contentPackage.findBatch(currentVersion + 1) == null) {
                batches.add(contentPackage.current);
                version = contentPackage.current.version;
            }


            // Starts one above the base: above the full batch's version, or above the local
            // version. Patch versions that are missing or have no files are skipped.
            for (version++; version <= owner.remoteVersion; version++) {
                DownloadBatch next = contentPackage.findBatch(version);
                if (next != null && next.files != null && next.files.size() > 0) {
                    batches.add(next);
                }
            }

            // Only totalBytes is reset here; the download and extraction counters keep their
            // values.
            owner.totalBytes = 0;
            for (DownloadBatch batch : batches) {
                for (FileEntry fileEntry : batch.files) {
                    owner.totalBytes += fileEntry.size;
                }
            }

            // Each batch is fully extracted, and its version stored, before the next batch
            // downloads.
            for (DownloadBatch batch : batches) {
                owner.downloadFiles(batch);
                owner.extractArchive(batch);
            }
            owner.clearDownloads();

            notifyDone();

        } catch (Exception e) {
            // Any failure, including exhausted retries, is handled on the main loop. The parts in
            // .download stay on disk, where isDownloadValid can accept them on a later attempt.
            Gdx.app.postRunnable(new ErrorRunnable(this, e));
        }
    }

    void notifyDone() {
        Gdx.app.postRunnable(new FinishRunnable(this));
    }
}
