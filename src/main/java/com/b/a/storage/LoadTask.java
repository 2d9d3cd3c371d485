/*
 * Loads one stored file for a queued storage task. run opens the file at the task's path, after
 * resolveFile checks that it stays under the directory prefix, and calls the listener's onLoaded
 * with the stream still open, closing it once that callback returns. Text is read only through
 * getText, which reads the open stream once and caches the result, so callers must read inside
 * onLoaded. Any failure to open, including a rejected path, goes to onFailed instead; with no
 * listener nothing is opened at all.
 */
package com.b.a.storage;

import com.app.logging.Logger2;
import com.talmetec.sdk.util.DeviceUtils;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.channels.FileChannel;

public class LoadTask extends StorageTask {

    // ----------------------------------------------------------------
    //
    // FIELDS
    //
    // ----------------------------------------------------------------

    private LoadListener listener;
    private FileInputStream stream;
    private FileChannel channel;
    private File file;
    private Object payload;
    private boolean loaded = false;
    private String content = null;
    private float progress = 0.0f;
    private long position = 0;

    // ----------------------------------------------------------------
    //
    // PUBLIC METHODS
    //
    // ----------------------------------------------------------------

    LoadTask(String directory, String fileName, LoadListener listener, Object payload) {
        super(StorageOperation.LOAD, directory, fileName);
        this.payload = payload;
        this.listener = listener;
    }

    @Override
    public void run() {
        load();
    }

    // Opens the file and hands the open task to the listener; the stream is closed afterwards.
    private synchronized void load() {
        // With no listener there is nobody to hand the stream to, so the file is never opened and
        // no callback fires.
        if (listener != null) {
            try {
                Logger2.verbose("NxStorageLoadTask", "----------------------------------------" + getPath());
                file = resolveFile();
                stream = new FileInputStream(file);
                channel = stream.getChannel();
                loaded = true;
                // The stream is open only while this call runs; an exception thrown by onLoaded is
                // caught below, so the same listener can then also receive onFailed.
                listener.onLoaded(this);
            } catch (FileNotFoundException fnfe) {
                loaded = false;
                Logger2.error("NxStorageLoadTask", "[forceOneRunOnObjectAtATime] " + fnfe.getMessage());
                notifyFailure();
            } catch(Exception exception) {
                loaded = false;
                Logger2.error("NxStorageLoadTask", "[forceOneRunOnObjectAtATime] " + exception.getMessage());
                notifyFailure();
            }
            finally {
                // This runs after onLoaded returns, so a getText call made later on an uncached
                // task reads a closed stream; loaded goes back to false once the close succeeds.
                if (stream != null) {
                    try {
                        stream.close();
                        loaded = false;
                    } catch (IOException ioe) {
                        Logger2.error("NxStorageLoadTask", "[forceOneRunOnObjectAtATime] " + ioe.getMessage());
                    }
                }
            }
        }
    }

    // Resolves the task's path and requires it to stay under the storage directory prefix.
    private File resolveFile() throws IOException {
        String path = getPath();
        String name = String.valueOf(getFileName());
        // Strips the file name and the one joining character to recover the directory;
        // String.valueOf turns a null name into "null", which matches the concatenation in
        // getPath. Example: path "/x/NxStorage.a.txt" with name "a.txt" gives base "/x/NxStorage"
        // and prefix "/x/NxStorage.", which the canonical path passes; a name like "../b"
        // canonicalizes to "/x/b" and is rejected.
        String base = path.substring(0, path.length() - name.length() - 1);
        File resolved = new File(path);
        String prefix = new File(base + ".").getCanonicalPath();
        if (!resolved.getCanonicalPath().startsWith(prefix)) {
            throw new FileNotFoundException(path);
        }
        return resolved;
    }

    private void notifyFailure() {
        try{
            listener.onFailed(this);
        } catch(Exception e) {
            Logger2.error("NxStorageLoadTask", "[notifyFailed] " + DeviceUtils.toLogString(e));
        }
    }

    /**
     * Grab the text from the file.
     *
     * @param charset charset name, or null for the platform default.
     */
    public String getText(String charset) {
        // The first call fixes the content, so a later call with a different charset still gets
        // the cached text; a failed read leaves content null, so the next call reads again.
        if(content == null) {
            content = readText(charset);
        }
        return content;
    }

    /**
     * Read all lines of the open stream, without line breaks.
     *
     * @param charset charset name, or null for the platform default.
     * @return the text, or null on failure.
     */
    private String readText(String charset) {
        String result = null;
        try {
            InputStreamReader isr = (charset == null) ? new InputStreamReader(stream) : new InputStreamReader(stream, charset);
            BufferedReader bufferedReader = new BufferedReader(isr);
            StringBuilder builder = new StringBuilder();
            String linebreak;
            // readLine drops line terminators, so "a\nb" becomes "ab".
            while ((linebreak = bufferedReader.readLine()) != null) {
                builder.append(linebreak);
            }
            result = builder.toString();
        } catch (UnsupportedEncodingException uee) {
            Logger2.error("NxStorageLoadTask", "[getStringFromFile] " + uee.getMessage());
        } catch (FileNotFoundException fnf) {
            Logger2.error("NxStorageLoadTask", "[getStringFromFile] " + fnf.getMessage());
        } catch (IOException ioe) {
            Logger2.error("NxStorageLoadTask", "[getStringFromFile] " + ioe.getMessage());
        }
        return result;
    }

    public Object getPayload() {
        return payload;
    }
}
