/*
 * Static utilities of several kinds: index and range precondition checks with built messages,
 * Vorbis header checks, comment reading and comment parsing into metadata. It also holds
 * PackageManager feature probes cached in static Boolean fields, a StrictMode wrapper, hex
 * decoding, and a recursive search for classes whose supertype refers to a given class. The probes
 * fill their caches on first call without locking, so concurrent first calls may each query the
 * PackageManager. describeRangeError serves checkFromToIndex, and checkVorbisHeader serves
 * readVorbisComments. The abstract members leave copying elements into an ElementSink to
 * subclasses.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;

import com.google.android.gms.internal.ads.zzat;

import java.nio.charset.StandardCharsets;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.RandomAccess;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public abstract class Messages implements ElementOperations {
   public static final int defaultMode;
   public static final IndexedAction indexedAction;
   public static final IndexedTask indexedTask;
   public static final ExperimentFlag panExperimentId = new ExperimentFlag("", "gads:pan:experiment_id", 4);
   public static final IndexedHandler primaryHandler;
   public static final IndexedHandler secondaryHandler;
   public static final IndexedProvider indexedProvider;
   public static Boolean featureFlagCache;
   public static Boolean systemFeatureCache;
   /**
    * Each feature cache stays null until its probe runs once and is never cleared afterwards, so
    * later calls ignore the Context they are given.
    */
   public static Boolean isWatchCached;
   public static Boolean hasCnGoogleCached;
   public static Boolean hasServicesUpdaterCached;
   public static Boolean deviceFeatureCache;
   public static Boolean hardwareFeatureCache;
   public static Boolean platformFeatureCache;

   static {
      defaultMode = 0;
      indexedAction = new IndexedAction(2);
      indexedTask = new IndexedTask(1);
      primaryHandler = new IndexedHandler(8);

      secondaryHandler = new IndexedHandler(27);
      indexedProvider = new IndexedProvider(18);
   }

   /**
    * The null check on target runs first, so a null target throws before elements is touched.
    */
   public void addAllTo(final ElementSink target, final Collection elements) {
      target.getClass();
      target.addAll(elements);
   }

   public abstract void writeTo(final ElementSink target);

   public abstract void copyFrom(final ElementSink target, final ElementSink source);

   // Checks the header type byte followed by the characters "vorbis".
   public static boolean checkVorbisHeader(int headerType, ByteScratchBuffer buffer, boolean quiet) throws zzat {
      // Needs 7 bytes, one type byte plus six characters; with fewer, quiet mode returns false
      // without reading anything.
      if (buffer.bytesLeft() < 7) {
         if (!quiet) {
            int bytesLeft = buffer.bytesLeft();
            // The builder is presized to the digit count of bytesLeft plus 18 for the fixed text.
            int length = String.valueOf(bytesLeft).length();
            throw zzat.a(null, new StringBuilder(length + 18).append("too short header: ").append(bytesLeft).toString());
         }
         return false;
      } else if (buffer.readUnsignedByte() != headerType) {
         if (!quiet) {
            throw zzat.a(null, "expected header type ".concat(String.valueOf(Integer.toHexString(headerType))));
         }
         return false;
      } else if (buffer.readUnsignedByte() != 118 || buffer.readUnsignedByte() != 111 || buffer.readUnsignedByte() != 114 || buffer.readUnsignedByte() != 98 || buffer.readUnsignedByte() != 105 || buffer.readUnsignedByte() != 115) {
         if (!quiet) {
            throw zzat.a(null, "expected characters 'vorbis'");
         }
         return false;
      } else {
         return true;
      }
   }

   /**
    * Builds the message for an index that is negative or above size; a non-negative index is
    * always described as greater than size. For index -1 and desc "x", the result is "x (-1) must
    * not be negative". A negative size goes to ErrorHandler.fail, and null is returned if that
    * returns.
    */
   public static String describeRangeError(int index, int size, String desc) {
      String message;
      if (index < 0) {
         message = TraceEventBase.format("%s (%s) must not be negative", desc, index);
      } else {
         if (size < 0) {
            int sizeLength = String.valueOf(size).length();
            ErrorHandler.fail(HashUtil.buildMessage("negative size: ", size, new StringBuilder(sizeLength + 15)));
            return null;
         }

         message = TraceEventBase.format("%s (%s) must not be greater than size (%s)", desc, index, size);
      }

      return message;
   }

   public static byte toByteChecked(long v) {
      // v >> 8 is zero only for 0 to 255, so negatives and values of 256 or more fail the check;
      // 200 passes and casts to byte -56.
      NullSafeEquals.checkArgument((v >> 8 == 0L ? 1 : 0) != 0, "out of range: %s", v);
      return (byte) v;
   }

   /**
    * Adds to result each class among the scope's classifiers that lists descriptor's original as a
    * direct supertype. The LinkedHashSet keeps first-found order and ignores repeats.
    */
   public static final void collectMatchingClasses(ClassSymbol descriptor, LinkedHashSet result, DataSourceLookup availableDescriptorsByFqName, boolean recursive) {
      for (DeclarationSymbol declaration : (Collection<DeclarationSymbol>) NullSafeEquals.collectDescriptors(availableDescriptorsByFqName, ScopeFilters.classifiers, 2)) {
         if (declaration instanceof ClassSymbol) {
            ClassSymbol asClass = (ClassSymbol) declaration;
            // A placeholder class is replaced by what its name resolves to in the same scope: a
            // class is used as is, a type alias by its expanded class, and anything else skips the
            // entry.
            if (asClass.isPlaceholder()) {
               AnnotationScope name = asClass.getName();
               name.getClass();
               Classifier found = availableDescriptorsByFqName.find(name, 13);
               if (found instanceof ClassSymbol) {
                  asClass = (ClassSymbol) found;
               } else if (found instanceof TypeAliasSymbol) {
                  asClass = ((TypeAliasBase) (TypeAliasSymbol) found).getExpandedClass();
               } else {
                  asClass = null;
               }
            }
            if (asClass == null) {
               continue;
            }
            int flags = TypeUtil.defaultFlags;
            for (TypeRef supertype : (Collection<TypeRef>) asClass.getTypeConstructor().getSupertypes()) {
               // Only direct supertypes are checked; the first match adds the class once and stops
               // the scan.
               if (TypeUtil.refersTo(supertype, descriptor.getOriginal())) {
                  result.add(asClass);
                  break;
               }
            }
            // Recursion enters each class's inner scope whether or not that class matched, so
            // nested classes are searched too.
            if (recursive) {
               DataSourceLookup available = asClass.getInnerScope();
               available.getClass();
               collectMatchingClasses(descriptor, result, available, recursive);
            }
         }
      }
   }

   /**
    * A null array counts as length 0 and gives false; otherwise the result is true at the first
    * entry that ObjectsUtil.areEqual matches.
    */
   public static boolean containsElement(Object[] array, Object element) {
      int length;
      if (array != null) {
         length = array.length;
      } else {
         length = 0;
      }

      for (int index = 0; index < length; ++index) {
         if (ObjectsUtil.areEqual(array[index], element)) {
            if (index >= 0) {
               return true;
            }
            break;
         }
      }

      return false;
   }

   public static final VisibilityLevel mapVisibility(ProtoVisibility visibility) {
      VisibilityLevel level;
      // A null visibility selects -1 and falls to the default, as does any mapping value outside 1
      // to 6; the default returns the same level as case 2.
      switch (visibility == null ? -1 : VisibilityWhenMappings.$EnumSwitchMapping$2[visibility.ordinal()]) {
         case 1:
            level = VisibilityLevels.internal;
            level.getClass();
            break;
         case 2:
            level = VisibilityLevels.privateVisibility;
            level.getClass();
            break;
         case 3:
            level = VisibilityLevels.privateToThis;
            level.getClass();
            break;
         case 4:
            level = VisibilityLevels.protectedVisibility;
            level.getClass();
            break;
         case 5:
            level = VisibilityLevels.publicVisibility;
            level.getClass();
            break;
         case 6:
            level = VisibilityLevels.local;
            level.getClass();
            break;
         default:
            level = VisibilityLevels.privateVisibility;
            level.getClass();
      }

      return level;
   }

   public static final Object invokeBlock(LazyValue block, PropertyInfo property) {
      block.getClass();
      property.getClass();
      return block.invoke();
   }

   /**
    * Reflectively calls a static no-argument getNoop on the named class; any exception, including
    * a missing class or method, keeps fallback, while a null result from getNoop is returned as
    * is.
    */
   public static Object loadNoopObject(Object fallback, String className) {
      try {
         fallback = Class.forName(className).getDeclaredMethod("getNoop").invoke((Object) null);
      } catch (Exception e) {
      }

      return fallback;
   }

   public static boolean hasServicesUpdater(Context context) {
      Boolean cached = hasServicesUpdaterCached;
      if (cached == null) {
         PackageManager packageManager = context.getPackageManager();
         // Both features must be present, and only the combined answer is cached.
         cached = packageManager.hasSystemFeature("com.google.android.feature.services_updater") && packageManager.hasSystemFeature("cn.google.services");
         hasServicesUpdaterCached = cached;
      }

      return cached;
   }

   public static boolean isWatchDevice(Context context) {
      PackageManager packageManager = context.getPackageManager();
      if (isWatchCached == null) {
         isWatchCached = packageManager.hasSystemFeature("android.hardware.type.watch");
      }

      boolean result;
      // True only when the hasCnGoogleFeature probe and ChainHandler.isEnabled() both hold; the
      // probe fills its own cache on first use.
      if (hasCnGoogleFeature(context) && ChainHandler.isEnabled()) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   /**
    * The mapper goes to either wrapper; the choice rests only on whether input carries the
    * RandomAccess marker.
    */
   public static AbstractList wrapList(List input, ElementMapper mapper) {
      if (input instanceof RandomAccess) {
         return new RandomAccessMappedList(input, mapper);
      } else {
         return new SequentialMappedList(input, mapper);
      }
   }

   public static final ListeningScheduler createScheduler(final int mode) {
      if (mode == 0) {
         throw null;
      }
      ScheduledExecutorService executor;
      try {
         // Integer.MAX_VALUE is the core pool size, and the unconfigurable wrapper stops holders
         // from casting back to reconfigure the pool.
         executor = Executors.unconfigurableScheduledExecutorService(Executors.newScheduledThreadPool(Integer.MAX_VALUE));
         executor.getClass();
         return SchedulerFactory.wrap(executor);
      } catch (IllegalArgumentException exception) {
         // only mode 3 retries the pool creation once
         if (mode != 3) {
            throw exception;
         }
         executor = Executors.unconfigurableScheduledExecutorService(Executors.newScheduledThreadPool(Integer.MAX_VALUE));
         executor.getClass();
         return SchedulerFactory.wrap(executor);
      }
   }

   /**
    * Loosens the thread's StrictMode policy to allow disk reads and writes only while task runs.
    * The finally block restores the previous policy even when task throws, so the looser policy
    * does not carry over to later work on this thread.
    */
   public static Object runWithDiskAccess(final Clock2 task) {
      StrictMode.ThreadPolicy oldPolicy = StrictMode.getThreadPolicy();
      try {
         StrictMode.setThreadPolicy(
                 new StrictMode.ThreadPolicy.Builder(oldPolicy)
                         .permitDiskReads()
                         .permitDiskWrites()
                         .build()
         );
         return task.call();
      } finally {
         StrictMode.setThreadPolicy(oldPolicy);
      }
   }

   public static void updateDebugLogging(final Context context) {
      final Object lock = ConnectionHelper.lock;

      // Proceeds only when the debug logging flag is on and the global
      // development_settings_enabled setting is nonzero; a failure reading the setting is logged
      // and ends the call.
      if ((Boolean) FlagRegistry.debugLoggingFlag.getValue()) {
         final boolean hasDebugLoggingEnablementUpdated;
         try {
            hasDebugLoggingEnablementUpdated = Settings.Global.getInt(context.getContentResolver(), "development_settings_enabled", 0) != 0;
         } catch (Exception e) {
            LogUtil.logError("Fail to determine debug setting.", e);
            return;
         }

         if (hasDebugLoggingEnablementUpdated) {
            boolean isDebugLoggingEnabled;
            // debugLogging is read under ConnectionHelper.lock, and the update starts only when it
            // is off.
            synchronized (ConnectionHelper.lock) {
               isDebugLoggingEnabled = ConnectionHelper.debugLogging;
            }

            if (!isDebugLoggingEnabled) {
               final Future2 disposable = new DebugLogUpdater(context).update();
               LogUtil.logDebug("Updating ad debug logging enablement.");
               // The returned future is handed to TaskMonitor.watch with a label and the shared
               // executor; this method does not wait for it.
               TaskMonitor.watch(disposable, "AdDebugLogUpdater.updateEnablement", AppInfoConstants.executor);
            }
         }
      }
   }

   /**
    * A null key is reported first, together with the value's string form. Only a non-null key with
    * a null value reaches the second message: key "a" gives "null value in entry: a=null", with
    * the builder presized to the key length plus 26.
    */
   public static void checkEntryNotNull(final Object key, final Object value) {
      if (key == null) {
         CoroutineErrors.nullPointer("null key in entry: null=" + String.valueOf(value));
      } else if (value == null) {
         String valueOf = key.toString();
         CoroutineErrors.nullPointer(StringFormatter.appendAll(new StringBuilder(valueOf.length() + 26), "null value in entry: ", valueOf, "=null"));
      }

   }

   public static void logOmidError(String message, Exception ex) {
      Log.e("OMIDLIB", message, ex);
   }

   /**
    * Odd lengths are rejected before any parsing. Each byte takes two characters, high digit
    * first: "0a" gives 0*16+10 = 10, and "ff" gives 255, stored as byte -1. Character.digit
    * accepts both letter cases and returns -1 for anything else, which fails the call.
    */
   public static byte[] hexToBytes(final String hex) {
      if ((hex.length() & 1) != 0) {
         ErrorHandler.fail("Expected a string of even length");
         return null;
      }

      final int hexLength = hex.length();
      final byte[] bytes = new byte[hexLength >> 1];
      for (int i = 0; i < bytes.length; i++) {
         final int hi = Character.digit(hex.charAt(i * 2), 16);
         final int lo = Character.digit(hex.charAt(i * 2 + 1), 16);

         if (hi == -1 || lo == -1) {
            ErrorHandler.fail("input is not hexadecimal");
            return null;
         }

         bytes[i] = (byte) ((hi * 16) + lo);
      }

      return bytes;
   }

   public static CommentHeader readVorbisComments(ByteScratchBuffer buffer, boolean hasHeader, boolean hasFramingBit) throws zzat {
      if (hasHeader) {
         // The type-3 header is checked in non-quiet mode, so a mismatch throws instead of
         // returning false.
         checkVorbisHeader(3, buffer, false);
      }

      // vendor string, read and skipped
      buffer.readString((int) (buffer.readUnsignedInt()), StandardCharsets.UTF_8);
      // The count and every length are unsigned 32-bit reads cast to int, so a count above
      // Integer.MAX_VALUE turns negative and the array allocation throws
      // NegativeArraySizeException.
      long commentCount = buffer.readUnsignedInt();
      String[] comments = new String[(int) commentCount];

      for (int i = 0; (long) i < commentCount; ++i) {
         comments[i] = buffer.readString((int) (buffer.readUnsignedInt()), StandardCharsets.UTF_8);
      }

      // The framing bit is the lowest bit of one more byte, which is read only when hasFramingBit
      // is true.
      if (hasFramingBit && (buffer.readUnsignedByte() & 1) == 0) {
         throw zzat.a(null, "framing bit expected to be set");
      }

      return new CommentHeader(comments, 14);
   }

   public static void checkElementIndex(int i, int size) {
      // Passes silently for 0 <= i < size. A negative i is described first; for i at or above
      // size, a negative size goes to ErrorHandler.fail instead. For i 5 and size 5, the message
      // is "index (5) must be less than size (5)".
      if (i < 0 || i >= size) {
         String errorMessage;

         if (i >= 0) {
            if (size < 0) {
               int sizeLength = String.valueOf(size).length();
               sizeLength = sizeLength + 15;
               ErrorHandler.fail(HashUtil.buildMessage("negative size: ", size, new StringBuilder(sizeLength)));
               return;
            }

            errorMessage = TraceEventBase.format("%s (%s) must be less than size (%s)", "index", i, size);
         } else {
            errorMessage = TraceEventBase.format("%s (%s) must not be negative", "index", i);
         }

         throw new IndexOutOfBoundsException(errorMessage);
      }
   }

   public static void checkNotNegative(int count, String errorMessage) {
      if (count < 0) {
         // Capacity is the digits of count plus 29 for the fixed text plus the name length; count
         // -3 with "size" gives "size cannot be negative but was: -3", and zero passes.
         int capacity = String.valueOf(count).length();

         int nameLength = errorMessage.length();
         capacity = capacity + 29;
         capacity += nameLength;
         throw new IllegalArgumentException(new StringBuilder(capacity).append(errorMessage).append(" cannot be negative but was: ").append(count).toString());
      }
   }

   public static MetadataList parseVorbisComments(List comments) {
      ArrayList parsedComments = new ArrayList<>();

      for (int i = 0; i < comments.size(); i++) {
         String vorbisComment = (String) comments.get(i);

         String label = Constants.label;
         // Splits at the first "=" only, so a value may itself contain "="; an entry with no "="
         // is logged and skipped.
         String[] keyValueStrings = vorbisComment.split("=", 2);


         if (keyValueStrings.length != 2) {
            LogWriter.warn("VorbisUtil", "Failed to parse Vorbis comment: ".concat(vorbisComment));
         } else {
            String key = keyValueStrings[0];
            String value = keyValueStrings[1];
            String wMetadataKey = "METADATA_BLOCK_PICTURE";

            // A picture entry is Base64-decoded and parsed as a picture frame; a RuntimeException
            // from either step is logged and drops only that entry.
            if (key.equals(wMetadataKey)) {

               try {
                  byte[] decoded = Base64.decode(value, 0);
                  ByteScratchBuffer pictureBuffer = new ByteScratchBuffer(decoded);
                  parsedComments.add(PictureFrameParser.parse(pictureBuffer));

               } catch (RuntimeException e) {
                  LogWriter.warnWithError("VorbisUtil", "Failed to parse vorbis picture", e);
               }
            } else {
               parsedComments.add(new VorbisComment(key, value));
            }
         }
      }

      // Returns null rather than an empty list when nothing parsed, so callers must check for
      // null.
      if (parsedComments.isEmpty()) {
         return null;
      } else {
         return new MetadataList(parsedComments);
      }
   }

   public static boolean hasCnGoogleFeature(Context context) {
      Boolean cnGoogle = hasCnGoogleCached;
      // Uses the same first-call caching as hasServicesUpdater, with no lock.
      if (cnGoogle == null) {
         PackageManager packageManager = context.getPackageManager();
         cnGoogle = packageManager.hasSystemFeature("cn.google");
         hasCnGoogleCached = cnGoogle;
      }
      return cnGoogle;
   }

   public static void checkFromToIndex(int start, int end, int size) {
      // Valid when 0 <= start <= end <= size, and a bad start is reported first. If start is
      // valid, an end inside 0..size is reported as being below start: start 4, end 2, size 10
      // gives "end index (2) must not be less than start index (4)". Any other end goes to
      // describeRangeError.
      if (start < 0 || end < start || end > size) {
         String message;
         if (start < 0 || start > size) {
            message = describeRangeError(start, size, "start index");
         } else if (end >= 0 && end <= size) {
            message = TraceEventBase.format("end index (%s) must not be less than start index (%s)", Integer.valueOf(end), Integer.valueOf(start));
         } else {
            message = describeRangeError(end, size, "end index");
         }

         throw new IndexOutOfBoundsException(message);
      }
   }

}
