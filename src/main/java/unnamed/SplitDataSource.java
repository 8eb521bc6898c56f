/*
 * Presents two data sources as one stream split at a fixed byte position. Bytes before
 * splitPosition come from the primary source, and bytes from splitPosition onward come from the
 * secondary source. open computes a sub-range for each side, and read drains the primary up to the
 * split and then continues from the secondary in the same call. position tracks the combined
 * offset across both calls.
 */
package unnamed;

import android.net.Uri;

import com.google.android.gms.internal.ads.zzhj;
import com.google.android.gms.internal.ads.zzhx;

import java.util.Map;

public final class SplitDataSource implements DataSource {
    public long position;
    public final BaseDataSource primarySource;
    public final long splitPosition;
    public final DataSource secondarySource;
    public Uri uri;

    public SplitDataSource(BaseDataSource baseDataSource, int i, DataSource dataSource) {
        this.primarySource = baseDataSource;
        this.splitPosition = i;
        this.secondarySource = dataSource;
    }

    @Override // unnamed.DataSource
    public final void addTransferListener(StateListener transferListener) {
    }

    @Override // unnamed.DataSource
    public final void close() throws zzhx {
        this.primarySource.close();
        this.secondarySource.close();
    }

    @Override // unnamed.DataSource
    public final Uri getUri() {
        return this.uri;
    }

    @Override // unnamed.DataSource
    public final Map getResponseHeaders() {
        return ResponseHeaders.EMPTY;
    }

    // Opens the part before the split on the primary source and the rest on the secondary one.
    @Override // unnamed.DataSource
    public final long open(DataSpec dataSpec) throws zzhj {
        Uri uri = dataSpec.uri;
        long j2 = dataSpec.length;
        this.uri = uri;
        long j3 = dataSpec.position;
        long j4 = this.splitPosition;
        DataSpec dataSpec1;
        if (j3 >= j4) {
            dataSpec1 = null;
        } else {
            long remaining = j4 - j3;
            // A length of -1 means unknown. For position 100, split 300 and length 500, the
            // primary opens at 100 with length min(500, 200) = 200.
            long length = j2 != -1L ? Math.min(j2, remaining) : remaining;
            dataSpec1 = new DataSpec(uri, j3, length);
        }
        DataSpec dataSpec2;
        // The secondary is skipped only when a known length ends at or before the split. For
        // position 100, split 300 and length 500, it opens at 300 with length 300; for position
        // 400, it opens at 400 with length min(500, 600) = 500.
        if (j2 != -1L && j3 + j2 <= j4) {
            dataSpec2 = null;
        } else {
            long start = Math.max(j4, j3);
            long length = j2 != -1L ? Math.min(j2, j3 + j2 - j4) : -1L;
            dataSpec2 = new DataSpec(uri, start, length);
        }
        long open = dataSpec1 != null ? this.primarySource.open(dataSpec1) : 0L;
        long open2 = dataSpec2 != null ? this.secondarySource.open(dataSpec2) : 0L;
        this.position = j3;
        // A side that was not opened counts as 0. If either side reports -1 (unknown), the
        // combined length is unknown.
        if (open != -1L && open2 != -1L) {
            return open + open2;
        }
        return -1L;
    }

    @Override // unnamed.DataSource
    public final int read(int offset, int length, byte[] buf) throws zzhx {
        int i;
        long j = this.position;
        long j2 = this.splitPosition;
        if (j < j2) {
            // The request is capped at the bytes left before the split, so a primary read never
            // crosses it.
            int read = this.primarySource.read(offset, (int) Math.min(length, j2 - j), buf);
            i = read;
            j = this.position + read;
            this.position = j;
        } else {
            i = 0;
        }
        // The condition is re-checked with the updated position, so a read that reaches the split
        // exactly continues from the secondary, writing into buf after the primary's bytes.
        if (j >= this.splitPosition) {
            int read2 = this.secondarySource.read(offset + i, length - i, buf);
            i += read2;
            this.position += read2;
        }
        return i;
    }
}
