/*
 * Declares an extractor that reads from an input, exposes a seek map and can be repositioned.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzat;

import java.io.EOFException;

public interface StreamExtractor {
    TimelineSnapshot getSeekMap();

    long read(ExtractorInput extractorInput) throws zzat, EOFException;

    void seek(long j);
}
