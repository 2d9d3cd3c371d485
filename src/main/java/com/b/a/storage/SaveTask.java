package com.b.a.storage;

import com.app.logging.Logger2;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.channels.FileChannel;

/**
 * Opens a file for writing on the storage queue. The listener writes through writeString,
 * writeBytes or getOutputStream during onSuccess.
 */
public class SaveTask extends StorageTask {

    // ----------------------------------------------------------------
    //
    // FIELDS
    //
    // ----------------------------------------------------------------

    private SaveListener listener;

    private FileOutputStream stream;
    private FileChannel channel;

    private File file;

    private boolean saved = false;
    private float progress = 0.0f;
    private long written = 0;
    private long size = 1;

    // ----------------------------------------------------------------
    //
    // PUBLIC METHODS
    //
    // ----------------------------------------------------------------

    SaveTask(String directory, String fileName, SaveListener listener) {
        super(StorageOperation.SAVE, directory, fileName);
        this.listener = listener;
    }

    @Override
    public void run() {
        save();
    }

    // Opens the file and hands the open task to the listener; the stream is closed afterwards.
    private synchronized void save() {
        // Without a listener the file is never opened or truncated.
        if (listener != null) {
            try {
                file = resolveFile();
                // Creates the file, or truncates an existing one, before the listener runs.
                stream = new FileOutputStream(file);
                channel = stream.getChannel();
                saved = true;
                // The stream is closed right after this returns, so all writes must happen inside
                // onSuccess.
                listener.onSuccess(this);

            } catch (FileNotFoundException fnfe) {
                saved = false;
                Logger2.error("NxStorageSaveTask", "[forceOneRunOnObjectAtATime] " + fnfe.getMessage());
                notifyFailure();
            } catch(Exception exception) {
                saved = false;
                Logger2.error("NxStorageSaveTask", "[forceOneRunOnObjectAtATime] " + exception.getMessage());
                notifyFailure();
            }
            finally {
                if (stream != null) {
                    try {
                        // Closed after every attempt, so the file handle never outlives this run.
                        stream.close();
                    } catch (IOException ioe) {
                        Logger2.error("NxStorageSaveTask", "[forceOneRunOnObjectAtATime] " + ioe.getMessage());
                    }
                }
            }
        }
    }

    // Resolves the task's path and requires it to stay under the storage directory prefix.
    private File resolveFile() throws IOException {
        String path = getPath();
        String name = String.valueOf(getFileName());
        // Example: path "d.f.txt" and name "f.txt" leave base "d"; the extra 1 removes the joining
        // dot.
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
            listener.onFailure(this);
        } catch(Exception e) {
            Logger2.error("NxStorageSaveTask", "[notifyFailed] " + e.getMessage());
        }
    }

    /**
     * Save this string to file with given name. All data is stored as UTF-8.
     *
     * @param data
     */
    public void writeString(String data) {
        if(data != null) {
            try {
                // Encoded as UTF-8. A null string writes nothing.
                writeBytes(data.getBytes("UTF8"));
            } catch (UnsupportedEncodingException uee) {
                Logger2.error("NxStorageSaveTask", "[saveString] " + uee.getMessage());
            }
        }
    }

    /**
     * Save given bytes to file with given name.
     *
     * @param data
     */
    public void writeBytes(byte[] data) {
        if(data != null) {
            // Holds the length of the latest write only, not a running total.
            size = data.length;
            try {
                // Must be called while onSuccess runs. After that the stream is closed and write
                // errors are logged and reported once through onFailure.
                stream.write(data);
            } catch (IOException ioe) {
                Logger2.error("NxStorageSaveTask", "[saveBytes] " + ioe.getMessage());
                if (saved) {
                    saved = false;
                    notifyFailure();
                }
            }
        }
    }

    public OutputStream getOutputStream() {
        return stream;
    }

}
