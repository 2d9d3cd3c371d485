/*
 * Brings local content up to the server's content version before the app continues. onStart
 * finishes at once on desktop and stops with a dialog when local storage is missing. Otherwise it
 * asks the server for version info through ContentCheckCallback. DownloadRunnable then runs on its
 * own thread and calls fetchPackageInfo, then downloadFiles and extractArchive for each batch,
 * then clearDownloads. The byte counters and phase written by that thread are read on the render
 * thread for progress and label display.
 */
package com.belrivio.badger.content;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.StreamUtils;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.dialog.Dialog;
import com.belrivio.badger.dialog.DialogBuilder;
import com.belrivio.badger.bridge.AdjustEvent;
import com.belrivio.badger.bridge.Services;
import com.belrivio.badger.common.i18n.Language;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.serialization.JsonSerializer;
import com.belrivio.badger.screen.stack.ViewController;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ContentLoader extends SignalTask {

    /**
     * This is the total number of attempts, not extra retries, both for a part download and for
     * the manifest fetch. The third failure throws.
     */
    private static final int RETRY_COUNT = 3;
    private Charset charset;
    private MessageDigest digest;

    ViewController host;
    String packageVersion;
    String baseUrl;

    int remoteVersion;
    /**
     * Sum of the sizes of all files to fetch, set by DownloadRunnable before downloading starts.
     * It is zero until then, which getProgress reports as no progress.
     */
    volatile int totalBytes;
    /**
     * Counts bytes received plus the sizes of cached parts found valid. It is written on the
     * download thread and read by getProgress.
     */
    private volatile int downloadedBytes;
    /**
     * Bytes written while unzipping, capped per batch at that batch's total part size.
     */
    private volatile int extractedBytes;

    private String checkingText;
    private String downloadingText;
    private String extractingText;
    private LoadStep phase;
    /**
     * A 64 KiB scratch buffer used for hashing, downloading and unzipping. These steps run one
     * after another on the download thread.
     */
    private byte[] buffer = new byte[64 * 1024];

    public ContentLoader(ViewController host) {
        this.host = host;
        this.charset = Charset.forName("utf-8");

        try {
            // A single SHA-1 instance is reused for every checksum, so each use begins with
            // reset(). A missing algorithm is rethrown unchecked.
            digest = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }

        checkingText = Localizer.translate("pre", "content_loader.check");
        downloadingText = Localizer.translate("pre", "content_loader.download");
        extractingText = Localizer.translate("pre", "content_loader.extract");
        phase = LoadStep.PREPARE;
    }

    @Override
    public void onStart() {
        // Desktop builds skip the content step and finish at once.
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            finish();
            return;
        }

        // Without local storage the dialog is shown and onStart returns without asking the server,
        // so the loader does not proceed from here.
        if (!Gdx.files.isLocalStorageAvailable()) {
            Dialog dlg = new DialogBuilder()
                    .setView(Dialog.CONFIRM_VIEW)
                    .setTitle(Localizer.translate("pre", "dialog.warning"))
                    .setMessage(Localizer.translate("pre", "content_loader.impossible"))
                    .setCloseHidden()
                    .build();
            dlg.setBusy(true);
            host.stage.show(dlg);
            return;
        }

        // Everything that follows happens when the callback receives the version reply.
        GameContext.getServerApi().call("server/getContentVersion", String[].class, new ContentCheckCallback(this));
    }

    @Override
    public String getLabel() {
        // The label follows the current phase. Any other phase gives an empty string.
        switch (phase) {
            case PREPARE:
                return checkingText;
            case DOWNLOAD:
                return downloadingText;
            case EXTRACT:
                return extractingText;
            default:
                return "";
        }
    }

    @Override
    public float getProgress() {
        if (totalBytes == 0) return 0;

        // Download and extraction each count up toward totalBytes, so their sum is halved and
        // scaled by the weight. Example: total 1000, downloaded 1000 and extracted 400 give
        // 1400/1000/2×70 = 49.
        return (float) (downloadedBytes + extractedBytes) / totalBytes / 2.0f * getWeight();
    }

    @Override
    public float getWeight() {
        // This task's share of the overall loading progress; getProgress scales its result by it.
        return 70;
    }

    @Override
    public void finish() {
        // The three analytics events are sent only when advanceFunnel returns true for this event.
        if (GameContext.getPreferences().getContextPrefs().advanceFunnel(AdjustEvent.EXTERNAL_DOWNLOAD)) {
            Services.messageSink.sendApiEvent(AdjustEvent.EXTERNAL_DOWNLOAD);
            Services.analytics.trackEvent(AdjustEvent.EXTERNAL_DOWNLOAD);

            Services.valueReporter.logEvent("fb_mobile_Contents_DL_Complete");
        }

        // Languages are reloaded and the stored language is applied again before the task
        // completes.
        Language language = GameContext.getPreferences().getContextPrefs().loadLanguage();
        Localizer.loadLanguages();
        Localizer.setLanguage(language);

        super.finish();
    }

    /**
     * Returns 0 when the version file is missing. Content that is not a plain integer throws
     * NumberFormatException.
     */
    final int readLocalVersion() {
        FileHandle handle = Gdx.files.local(".content_version");
        return handle.exists() ? Integer.valueOf(handle.readString("utf-8")) : 0;
    }

    private void writeLocalVersion(int version) {
        // Overwrites the file with the decimal version. It is called only after a batch has fully
        // extracted, so the stored version marks the last complete batch.
        Gdx.files.local(".content_version").writeString(String.valueOf(version), false, "utf-8");
    }

    /**
     * A cached part passes only if it exists, has the expected byte size, and its SHA-1 hex equals
     * the checksum. The size test comes first, so a wrong-sized file is rejected without hashing.
     * A read error counts as invalid, which causes a fresh download.
     */
    private boolean isDownloadValid(FileEntry fileEntry) {
        FileHandle handle = Gdx.files.local(".download/" + fileEntry.fileName);
        if (handle == null) return false;
        if (!handle.exists()) return false;
        if (handle.length() != fileEntry.size) return false;

        digest.reset();

        InputStream bis = null;
        try {
            bis = handle.read();

            int read;
            while ((read = bis.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
        } catch (IOException e) {
            return false;
        } finally {
            StreamUtils.closeQuietly(bis);
        }

        // toHex yields uppercase hex and equals is case-sensitive, so manifest checksums must be
        // uppercase to match.
        return toHex(digest.digest()).equals(fileEntry.checksum);
    }

    private OutputStream openDownloadStream(FileEntry fileEntry) {
        try {
            // write(false) truncates any partial file from an earlier attempt. A path rejected by
            // localChild is rethrown unchecked.
            return localChild(".download", fileEntry.fileName).write(false);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Resolves the name inside the folder and rejects any canonical path that is not strictly
     * below the folder. Example: folder ".download" with name "../a" resolves to the local root's
     * "a", which does not start with ".../.download/", so it throws. An empty folder uses the
     * local root as the base.
     */
    private FileHandle localChild(String folder, String name) throws IOException {
        String base = Gdx.files.local(folder).file().getCanonicalPath();
        FileHandle handle = Gdx.files.local(folder.isEmpty() ? name : folder + "/" + name);
        String target = handle.file().getCanonicalPath();
        // The appended separator stops a sibling such as ".downloadX" from passing as being inside
        // ".download".
        if (!target.startsWith(base + File.separator)) {
            throw new IOException("Entry outside of local storage: " + name);
        }
        return handle;
    }

    final void clearDownloads() {
        Gdx.files.local(".download").deleteDirectory();
    }

    /**
     * Parts are concatenated in listed order, and each one is opened only when the previous one is
     * used up.
     */
    private InputStream openArchiveStream(DownloadBatch batch) {
        return new SequenceInputStream(new ArchiveStreamEnumeration(this, batch));
    }

    void startUpdateCheck(int currentVersion) {
        // A non-daemon thread keeps the JVM from exiting mid-download. Each call starts a new
        // thread.
        Thread thread = new Thread(new DownloadRunnable(this, currentVersion));
        thread.setDaemon(false);
        thread.start();
    }

    void downloadFiles(DownloadBatch batch) {
        phase = LoadStep.DOWNLOAD;
        for (FileEntry fileEntry : batch.files) {
            if (isDownloadValid(fileEntry)) {
                downloadedBytes += fileEntry.size;
            } else {
                int tryCount = 0;
                // Holds the progress from before this file, so each retry rewinds downloadedBytes
                // and the bytes of a failed attempt are not counted twice.
                int offset = downloadedBytes;
                while (true) {
                    downloadedBytes = offset;
                    OutputStream out = openDownloadStream(fileEntry);
                    String expectedHash;
                    try {
                        // The checksum in the query gives each file version its own URL.
                        // downloadTo returns the SHA-1 hex of the bytes it received. An I/O
                        // failure throws straight out of the loop; only a checksum mismatch is
                        // retried.
                        expectedHash = downloadTo("content/" + fileEntry.fileName + "?v=" + fileEntry.checksum, out);
                    } finally {
                        // The part file is closed even when downloadTo throws.
                        StreamUtils.closeQuietly(out);
                    }
                    //noinspection ConstantConditions
                    if(expectedHash.equals(fileEntry.checksum)) break;

                    tryCount++;
                    // Example: mismatches on tries 1, 2 and 3 bring tryCount to 3, and the method
                    // throws.
                    if (tryCount == RETRY_COUNT) {
                        throw new RuntimeException("Failed validate downloaded file!");
                    }
                }
            }
        }
    }

    /**
     * Unzips the batch's concatenated parts into local storage, then records the batch version.
     * The version is written only if every entry was written without an exception, so an
     * interrupted batch stays below the stored version.
     */
    final void extractArchive(DownloadBatch batch) throws IOException {
        phase = LoadStep.EXTRACT;
        int downloadSize = 0;
        for (FileEntry f : batch.files) {
            downloadSize += f.size;
        }

        // The cap stops extraction progress from passing the batch's part size, since unzipped
        // output can be larger. Example: with 500 extracted earlier and parts totalling 300, the
        // counter stops at 800 even if 1200 bytes are unzipped.
        int upperLimit = extractedBytes + downloadSize;

        ZipInputStream in = new ZipInputStream(openArchiveStream(batch));
        try {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                // Directory entries are skipped. FileHandle.write creates any missing parent
                // folders.
                if (entry.isDirectory()) continue;

                // Entry names are checked against the local root, so a name resolving outside
                // local storage raises IOException.
                OutputStream out = localChild("", entry.getName()).write(false);
                try {
                    int read;
                    // read returns -1 at the end of the current entry, so this loop copies exactly
                    // one entry.
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        extractedBytes = Math.min(extractedBytes + read, upperLimit);
                    }
                } finally {
                    StreamUtils.closeQuietly(out);
                }
            }
            in.closeEntry();
            in.close();
        } finally {
            // This also closes the stream when an exception skips the close above.
            StreamUtils.closeQuietly(in);
        }

        writeLocalVersion(batch.version);
    }

    /**
     * Downloads and parses the manifest for packageVersion. Any failure, whether network or parse,
     * is retried until the third, which is rethrown.
     */
    final ContentPackage fetchPackageInfo() {
        int tryCount = 0;
        while (true) {
            try {
                byte[] bytes = downloadBytes(String.format(Locale.ROOT, "content/package.json?v=%s", packageVersion));
                return JsonSerializer.fromJson(new String(bytes, charset), ContentPackage.class);
            } catch (Exception e) {
                tryCount++;
                if (tryCount == RETRY_COUNT) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /**
     * Holds the whole response in memory, as is used for the manifest.
     */
    private byte[] downloadBytes(String path) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        downloadTo(path, baos);
        return baos.toByteArray();
    }

    /**
     * Streams a GET of baseUrl + path into out and returns the uppercase SHA-1 hex of the bytes
     * written. Each byte also adds to downloadedBytes. The caller closes out. An HTTP error status
     * makes getInputStream throw, and every IOException is rethrown unchecked.
     */
    private String downloadTo(String path, OutputStream out) {
        HttpURLConnection urlConnection = null;
        InputStream is = null;
        try {
            URL url = new URL(baseUrl + path);

            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setConnectTimeout(12000);
            urlConnection.connect();

            digest.reset();

            // A declared length of 0 returns the hash of empty input without reading. An unknown
            // length (-1) still reads the body.
            if (urlConnection.getContentLength() == 0) {
                return toHex(digest.digest());
            } else {
                is = new BufferedInputStream(urlConnection.getInputStream(), buffer.length);
                int read;
                while ((read = is.read(buffer)) != -1) {
                    out.write(buffer, 0, read);

                    digest.update(buffer, 0, read);
                    downloadedBytes += read;

                }
            }

            return toHex(digest.digest());

        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            StreamUtils.closeQuietly(is);
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Each byte becomes two uppercase hex digits, with negative bytes printed unsigned. A 20-byte
     * SHA-1 gives 40 characters.
     */
    private String toHex(byte[] bytes) {
        com.badlogic.gdx.utils.StringBuilder result = new com.badlogic.gdx.utils.StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            result.append(String.format("%02X", b));
        }
        return result.toString();
    }
}
