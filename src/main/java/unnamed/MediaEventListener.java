/*
 * Declares the callbacks that a media loading pipeline reports to. Only onError, onComplete and
 * onResponse have to be implemented; every other callback defaults to doing nothing, so an
 * implementer overrides just the events it cares about.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzau;

import java.io.IOException;

public interface MediaEventListener {
    default void onBytesTransferred(LoadEventInfo loadEventInfo, int i, long j) {
    }

    default void onDownstreamFormatChanged(MediaFormat mediaFormat, LoadData loadData) {
    }

    void onError(IOException iOException);

    default void onLoadFinished(LoadEventInfo loadEventInfo, ResponseInfo responseInfo) {
    }

    default void onLoadStarted(StreamFormat streamFormat) {
    }

    default void onMetadata(MetadataEntry metadataEntry) {
    }

    void onComplete(CompletionInfo completionInfo);

    default void onPlaybackStateChanged(int i) {
    }

    default void onReady() {
    }

    void onResponse(zzau data);

    default void onRetry(int i) {
    }

    default void onTrackSelected(StreamFormat streamFormat) {
    }

    default void onVolumeChanged(int i) {
    }
}
