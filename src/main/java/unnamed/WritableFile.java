/*
 * Append-mode output file with an expiry time and a close that acts only once. The constructor
 * opens the stream at once, so an unopenable path throws FileNotFoundException.
 */
package unnamed;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public final class WritableFile implements Closeable {
    public final AtomicBoolean closed = new AtomicBoolean(false);
    public final File file;
    public final long expiryMillis;
    public int length;
    public final FileOutputStream stream;

    public WritableFile(File file, long timeMillis, WriteOptions options) throws FileNotFoundException {
        this.file = file;
        // Expiry is 2000 ms after the given time; for example, 10000 gives 12000.
        this.expiryMillis = timeMillis + 2000;
        // The file's length on disk is cast to int, so a length past Integer.MAX_VALUE bytes wraps
        // to a wrong value.
        this.length = (int) file.length();
        this.stream = new FileOutputStream(file, true);
    }

    @Override // java.io.Closeable, java.lang.AutoCloseable
    public final void close() throws IOException {
        synchronized (this) {
            // compareAndSet lets only the first close reach the stream; later calls do nothing.
            if (this.closed.compareAndSet(false, true)) {
                this.stream.close();
            }
        }
    }

    @Override
    public final String toString() {
        return "WritableFile{file=" + this.file + '}';
    }
}
