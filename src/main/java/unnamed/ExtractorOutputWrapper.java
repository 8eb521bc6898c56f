/*
 * Acts both as an extractor output and as a track-group handler, with loosely typed fields whose
 * contents depend on the constructor. As an extractor output, tracks of types other than 3 pass
 * straight to the wrapped output, while type-3 tracks are wrapped in TranscodingTrackSink
 * instances cached by id. As a handler, it builds an immutable sequence of SampleFactory objects
 * for one worker. The casts fix what the fields must hold: track and endTracks need a SparseArray
 * and a TrackTranscoderFactory, and buildSampleSequence needs an int array and a SampleFormat.
 * sawOtherTrackType, set by track, flows into each factory and, on endTracks, into every cached
 * sink.
 */
package unnamed;

import android.util.SparseArray;

import com.google.android.gms.internal.ads.zzasx;

import java.util.Arrays;

/**
 * Wraps an extractor output, routing tracks of type 3 through transcoding track outputs.
 *
 */
public final class ExtractorOutputWrapper implements MediaExtractorOutput, TrackGroupHandler {
  public Object extractorOutput;
  public Object trackOutputs;
  public Object outputFormat;
  /**
   * This flag is set to true whenever a track whose type is not 3 is requested.
   */
  public boolean sawOtherTrackType;


  public ExtractorOutputWrapper(MediaExtractorOutput extractorOutput, TrackTranscoderFactory outputFormat) {
    this.extractorOutput = extractorOutput;
    this.outputFormat = outputFormat;
    trackOutputs = new SparseArray<>();
  }

  public ExtractorOutputWrapper(Object extractorOutput, FormatProvider outputFormat) {
    this.extractorOutput = extractorOutput;
    this.outputFormat = outputFormat;
    trackOutputs = null;
    sawOtherTrackType = false;
  }

  @Override
  public ImmutableItems buildSampleSequence(int workerIndex, SampleGroup samples, int[] sampleSizesOut) {
    SampleFormat format = (SampleFormat) outputFormat;
    SampleBridge bridge = new SampleBridge((OutputSink) extractorOutput, format);
    int trackOutputIndex = ((int[]) trackOutputs)[workerIndex];
    SequenceIterator emptyIterator = ImmutableSequence.EMPTY_ITERATOR;
    // The factory array starts at capacity 4; it is copied to a larger one only when
    // expandedCapacity reports more room than the current length.
    Messages.checkNonnegative(4, "initialCapacity");
    Object[] factories = new Object[4];
    int count = 0;

    // sampleSizesOut needs at least samples.length entries; each factory captures its own size and
    // the sawOtherTrackType value current at this call.
    for (int sampleIndex = 0; sampleIndex < samples.length; sampleIndex++) {
      SampleFactory factory =
              new SampleFactory(
                      workerIndex,
                      samples,
                      sampleIndex,
                      format,
                      sampleSizesOut[sampleIndex],
                      sawOtherTrackType,
                      bridge);
      int capacity = CollectionSizing.expandedCapacity(factories.length, count + 1);
      if (capacity > factories.length) {
        factories = Arrays.copyOf(factories, capacity);
      }
      factories[count] = factory;
      count++;
    }

    // count tells the sequence how many leading slots are filled; any spare capacity beyond it is
    // left out.
    return ImmutableSequence.fromArray(count, factories);
  }

  @Override
  public void endTracks() {
      ((MediaExtractorOutput) extractorOutput).endTracks();

    // Runs after the wrapped endTracks, once every track has been requested, so each transcoding
    // sink learns whether other track types were seen.
    if (this.sawOtherTrackType) {
      for (int i = 0; i < ((SparseArray) trackOutputs).size(); i++) {
        ((SparseArray<TranscodingTrackSink>) trackOutputs).valueAt(i).otherTracksPresent = true;
      }
    }
  }

  @Override
  public TrackSink track(int id, int type) {
    MediaExtractorOutput extractorOutput = (MediaExtractorOutput) this.extractorOutput;
    // Any type other than 3 bypasses wrapping and marks that another type was requested.
    if (type != 3) {
      sawOtherTrackType = true;
      return extractorOutput.track(id, type);
    }

    // A repeated id returns the cached sink, so each id gets one TranscodingTrackSink and one
    // delegate track.
    TranscodingTrackSink trackOutput = ((SparseArray<TranscodingTrackSink>) trackOutputs).get(id);
    if (trackOutput != null) {
      return trackOutput;
    }

    TrackSink delegate = extractorOutput.track(id, 3);
    TranscodingTrackSink newTrackOutput = new TranscodingTrackSink(delegate, (TrackTranscoderFactory) outputFormat);
    ((SparseArray<TranscodingTrackSink>) trackOutputs).put(id, newTrackOutput);
    return newTrackOutput;
  }

  @Override
  public void seekMap(SeekIndex chunkIndex) {
      ((MediaExtractorOutput) extractorOutput).seekMap(chunkIndex);
  }

  /**
   * Stores only the zzasx; extractorOutput and outputFormat stay null.
   */
  public ExtractorOutputWrapper(zzasx trackOutputs) {
    sawOtherTrackType = false;
    extractorOutput = null;
    outputFormat = null;
    this.trackOutputs = trackOutputs;
  }

  /**
   * Leaves every field at its default: null references and false.
   */
  public ExtractorOutputWrapper() {

  }
}
