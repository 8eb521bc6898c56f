/*
 * Groups static helpers that build a message and throw, so callers can raise an error in one call.
 * The same object implements many unrelated single-method interfaces from Compose, Media3, Room
 * and Firebase, and most of these delegate straight to a static helper of that library. Only
 * invoke reads kind, using it to pick which audio-output listener event to fire. The int
 * constructor sets kind directly, while the BillingDependencies constructor ignores its argument
 * and fixes kind at 2.
 */
package unnamed;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.runtime.CancellationHandle;
import androidx.compose.ui.unit.LayoutDirection;
import androidx.fragment.app.Fragment;
import androidx.media3.common.Format;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.cache.CacheKeyFactory;
import androidx.media3.exoplayer.audio.AudioOutput;
import androidx.media3.exoplayer.audio.AudioOutputProvider;
import androidx.media3.exoplayer.source.chunk.BundledChunkExtractor;
import androidx.room.support.AutoCloser;

import com.google.firebase.abt.component.AbtRegistrar;
import com.google.firebase.crashlytics.internal.Logger;
import com.google.firebase.crashlytics.internal.analytics.CrashlyticsOriginAnalyticsEventLogger;

import java.io.EOFException;
import java.util.ConcurrentModificationException;

public final class FallbackAdapter implements ComponentFactory, TrackSelectionFactory, Arrangement.SpacingAlignmentCalculator, ListenerSet.Event, AutoCloser.Watch, BundledChunkExtractor.ManifestFormatMerger, CacheKeyFactory, CancellationHandle {
   /**
    * Values 7 to 10 select an AudioOutput.Listener event in invoke. Every other value, including
    * 2, notifies an AudioOutputProvider.Listener instead.
    */
   public final int kind;

   /**
    * The model is not kept, so every instance built here has kind 2.
    */
   public FallbackAdapter(BillingDependencies model) {
      this.kind = 2;
   }

   public static void throwConcurrentModification() {
      throw new ConcurrentModificationException();
   }

   /**
    * Weight and suffix are joined straight after the fixed text, e.g. weight -1.0 with suffix "x"
    * gives "invalid weight -1.0x".
    */
   public static void throwInvalidWeight(float weight, Object suffix) {
      String message = "invalid weight " + weight + suffix;
      throw new IllegalArgumentException(message.toString());
   }

   /**
    * capacity only presizes the StringBuilder and never shows in the message, e.g. part "index "
    * with value 5 gives "index 5".
    */
   public static void throwIndexOutOfBounds(int capacity, int value, Object part) {
      throw new IndexOutOfBoundsException(new StringBuilder(capacity).append(part).append(value).toString());
   }

   /**
    * suffix is a char code appended last, e.g. 41 closes the message with ')'.
    */
   public static void throwIllegalArgumentWithSuffix(int suffix, Object first, Object second, Object third, String prefix) {
      throw new IllegalArgumentException(new StringBuilder(prefix).append(first).append(second).append(third).append((char) suffix)
            .toString());
   }

   public static void throwIllegalArgumentWithChar(int suffix, String prefix) {
      throw new IllegalArgumentException(new StringBuilder(prefix).append((char) suffix).toString());
   }

   /**
    * fragment.toString is called while building the message, so a null fragment raises
    * NullPointerException instead.
    */
   public static void throwAlreadyAttached(Fragment fragment, String prefix) {
      throw new IllegalStateException(new StringBuilder(prefix).append((Object) fragment.toString())
            .append((Object) " is already attached to a FragmentManager.").toString());
   }

   public static void throwAssertion(Object detail) {
      throw new AssertionError(detail);
   }

   /**
    * The order is prefix, first, middle, second, e.g. prefix "from ", first 3, middle " to " and
    * second 1 give "from 3 to 1".
    */
   public static void throwIllegalArgumentRange(Object middle, int first, int second, String prefix) {
      String message = new StringBuilder(prefix).append(first).append(middle).append(second).toString();
      throw new IllegalArgumentException(message);
   }

   public static void throwAssertionWithMessage(Object value, String prefix) {
      throw new AssertionError(new StringBuilder(prefix).append(value).toString());
   }

   /**
    * Appends to the caller's builder, so that builder still holds the full message afterwards.
    * suffix is a char code.
    */
   public static void throwIndexOutOfBoundsFrom(StringBuilder builder, int value, int suffix) {
      builder.append(value);
      builder.append((char) suffix);
      String message = builder.toString();
      throw new IndexOutOfBoundsException(message);
   }

   public static void throwAssertionError() {
      throw new AssertionError();
   }

   public static void throwIllegalArgumentWithInt(int value, String prefix) {
      String message = new StringBuilder(prefix).append(value).toString();
      throw new IllegalArgumentException(message);
   }

   /**
    * Same layout as throwIllegalArgumentRange plus a closing ')', e.g. prefix "range (", 0, ", ",
    * 5 gives "range (0, 5)".
    */
   public static void throwIllegalArgumentRangeClosed(Object middle, int first, int second, String prefix) {
      String message = new StringBuilder(prefix).append(first).append(middle).append(second).append(')').toString();
      throw new IllegalArgumentException(message.toString());
   }

   /**
    * A single quote follows value, e.g. prefix "key '" with value "x" gives "key 'x'".
    */
   public static void throwIllegalStateQuoted(Object value, String prefix) {
      throw new IllegalStateException(new StringBuilder(prefix).append(value).append('\'').toString().toString());
   }

   public static void throwEof() {
      // EOFException is checked. Routing it through rethrowUnchecked lets this method throw it
      // without a throws clause.
      try {
         throw new EOFException();
      } catch (Throwable thrown) {
         // rethrowUnchecked always throws, so this throw is never reached and only ends the path
         // for the language's flow rules.
         throw rethrowUnchecked(thrown);
      }
   }

   public static void throwIllegalState(Object value, String prefix) {
      String message = new StringBuilder(prefix).append(value).toString().toString();
      throw new IllegalStateException(message);
   }

   public static void throwIllegalArgumentMessage(Object value, String prefix) {
      String message = new StringBuilder(prefix).append(value).toString();
      throw new IllegalArgumentException(message);
   }

   public static void throwRuntime(Object value, String prefix) {
      throw new RuntimeException(new StringBuilder(prefix).append(value).toString());
   }

   /**
    * align, buildCacheKey, cancel, create, getMillis and merge pass their arguments unchanged to a
    * static library helper.
    */
   @Override
   public int align(int totalSize, LayoutDirection layoutDirection) {
      return Arrangement.e(totalSize, layoutDirection);
   }

   @Override
   public String buildCacheKey(DataSpec dataSpec) {
      return CacheKeyFactory.a(dataSpec);
   }

   @Override
   public void cancel() {
      CancellationHandle.Companion.a();
   }

   @Override
   public void onAvailable(RemoteConfigEvent provider) {
      Logger.getLogger().d("AnalyticsConnector now available.");
      if (provider.get() == null) {
         new CrashlyticsOriginAnalyticsEventLogger(null);
         throw null;
      }
      throw new ClassCastException();
   }

   @Override
   public Object create(ContainerInput componentContainer) {
      return AbtRegistrar.a((kd6)componentContainer);
   }

   @Override
   public long getMillis() {
      return AutoCloser.a();
   }

   /**
    * ListenerSet calls this once per registered listener. The cast follows kind, so a listener of
    * the wrong type raises ClassCastException.
    */
   @Override
   public void invoke(Object listener) {
      switch (this.kind) {
         case 7:
            ((AudioOutput.Listener)listener).onUnderrun();
            break;
         case 8:
            ((AudioOutput.Listener)listener).onReleased();
            break;
         case 9:
            ((AudioOutput.Listener)listener).onOffloadDataRequest();
            break;
         case 10:
            ((AudioOutput.Listener)listener).onOffloadPresentationEnded();
            break;
         default:
            ((AudioOutputProvider.Listener)listener).onFormatSupportChanged();
      }

   }

   @Override
   public Format merge(Format manifestFormat, Format sampleFormat) {
      return BundledChunkExtractor.ManifestFormatMerger.b(manifestFormat, sampleFormat);
   }

   /**
    * Stores kind as given; only invoke reads it.
    */
   public FallbackAdapter(int kind) {
      this.kind = kind;
   }

   // Rethrows a checked exception without declaring it.
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      // T is erased at runtime, so this unchecked cast passes the original throwable through
      // unchanged.
      throw (T) thrown;
   }
}
