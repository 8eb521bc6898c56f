/*
 * Gathers device and app diagnostics as Callable tasks, each collecting one kind of signal chosen
 * by an integer type. Storage state, session, memory, an identifier, experiment properties and
 * several fixed results are covered. Most branches read shared singletons (ServiceRegistry,
 * FlagConfig), so flag values decide at call time what is collected. Results come back as
 * different signal wrapper objects, a Boolean, or null, so callers must know which type they
 * scheduled.
 */
package unnamed;

import android.app.ActivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;

import java.util.HashMap;
import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * The shared instances cover types 0, 2, 3, 6, 7 and 8; types 1 and 5 are only reachable through
 * the int constructor, and type 4 only through the source constructor.
 */
public final class DiagnosticsCollector implements Callable {
   public static final DiagnosticsCollector STORAGE_STATE = new DiagnosticsCollector(0);
   public static final DiagnosticsCollector SESSION_INFO = new DiagnosticsCollector(2);
   public static final DiagnosticsCollector MEMORY_INFO = new DiagnosticsCollector(3);
   public static final DiagnosticsCollector EXPERIMENT_FLAGS = new DiagnosticsCollector(6);
   public static final DiagnosticsCollector EMPTY = new DiagnosticsCollector(7);
   public static final DiagnosticsCollector FALLBACK = new DiagnosticsCollector(8);
   public final int type;

   /**
    * The source argument is not stored; this constructor always yields the type 4 identifier
    * collector.
    */
   public DiagnosticsCollector(CachedIdSource source) {
      this.type = 4;
   }

   @Override
   public final Object call() {
      int type = this.type;
      // Only used as the loop index in the experiment-property branch.
      int i = 0;
      switch (type) {
         case 0:
            // Autoboxed to a Boolean that is true only for the exact "mounted" state.
            return "mounted".equals(Environment.getExternalStorageState());
         case 1:
            {
               ServiceRegistry registry = ServiceRegistry.INSTANCE;
               // Milliseconds since the stored settings were last updated; for example, now 10,000
               // and updatedAtMillis 4,000 give 6,000.
               long elapsed = System.currentTimeMillis() - registry.appState.getStore().getSettings().updatedAtMillis;
               return new ElapsedTimeSignal(elapsed);
            }
         case 2:
            {
               ServiceRegistry registry = ServiceRegistry.INSTANCE;
               SessionState session = registry.sessionState;
               String sessionId;
               // The session id is read under the session's lock so it is not seen halfway through
               // an update.
               synchronized (session.lock) {
                  sessionId = session.sessionId;
               }
               boolean enabled = registry.sessionState.isEnabled();
               return new SessionSignal(1, sessionId, enabled);
            }
         case 3:
            {
               Bundle bundle = new Bundle();
               Runtime runtime = Runtime.getRuntime();
               bundle.putLong("runtime_free", runtime.freeMemory());
               bundle.putLong("runtime_max", runtime.maxMemory());
               bundle.putLong("runtime_total", runtime.totalMemory());
               ServiceRegistry registry = ServiceRegistry.INSTANCE;
               bundle.putInt("web_view_count", registry.appState.webViewCount.get());
               Flag flag = Flags.COLLECT_EXTENDED_MEMORY_INFO;
               // Extended figures are added only when this flag is true; the runtime figures above
               // are always present.
               if ((Boolean) FlagConfig.INSTANCE.values.get(flag)) {
                  ActivityManager.MemoryInfo info = SystemInfo.getMemoryInfo(registry.appState.context);
                  if (info != null) {
                     // advertisedMem exists only from API level 34, so older devices omit
                     // "a_ad_mem".
                     if (Build.VERSION.SDK_INT >= 34) {
                        bundle.putLong("a_ad_mem", info.advertisedMem);
                     }
                     bundle.putLong("a_total", info.totalMem);
                     bundle.putLong("a_avai", info.availMem);
                     bundle.putLong("a_threshold", info.threshold);
                     bundle.putBoolean("a_is_low_mem", info.lowMemory);
                  }
                  // The processor count is stored as a long, though it is an int.
                  bundle.putLong("runtime_avai_processors", runtime.availableProcessors());
               }
               return new BundleSignal(1, bundle);
            }
         case 4:
            {
               Flag enabledFlag = Flags.ID_SIGNAL_ENABLED;
               FlagConfig config = FlagConfig.INSTANCE;
               StringSignal signal;
               if ((Boolean) config.values.get(enabledFlag)) {
                  Flag cacheFlag = Flags.ID_SIGNAL_CACHE_ENABLED;
                  if ((Boolean) config.values.get(cacheFlag)) {
                     // The identifier is read once and then served from the cache.
                     String cached = CachedIdSource.cachedValue;
                     // The first call with caching enabled fills the static cache; later calls
                     // reuse it without asking the provider again.
                     if (cached == null) {
                        DeviceIdProvider provider = ServiceRegistry.INSTANCE.deviceIdProvider;
                        cached = DeviceIdProvider.getDeviceId();
                        CachedIdSource.cachedValue = cached;
                     }
                     signal = new StringSignal(cached, 3);
                  } else {
                     DeviceIdProvider provider = ServiceRegistry.INSTANCE.deviceIdProvider;
                     String id = DeviceIdProvider.getDeviceId();
                     signal = new StringSignal(id, 3);
                  }
               } else {
                  // With the identifier signal disabled, a signal still comes back, carrying a
                  // null value.
                  signal = new StringSignal(null, 3);
               }
               return signal;
            }
         case 5:
            {
               JSONObject object = new JSONObject();
               return new JsonSignal(object, 1);
            }
         case 6:
            {
               HashMap map = new HashMap<>();
               Flag keysFlag = Flags.PROPERTY_KEYS;
               FlagConfig config = FlagConfig.INSTANCE;
               String keys = (String) config.values.get(keysFlag);
               // A null or empty key list, or an SDK level below the configured minimum, yields a
               // signal with an empty map.
               if (keys != null && !keys.isEmpty()) {
                  int sdk = Build.VERSION.SDK_INT;
                  Flag minSdkFlag = Flags.PROPERTY_MIN_SDK;
                  if (sdk >= ((Integer) config.values.get(minSdkFlag)).intValue()) {
                     // A limit of -1 keeps trailing empty strings. For example, "a,b," splits into
                     // "a", "b" and "", so an empty key is read as well.
                     String[] keyList = keys.split(",", -1);
                     int length = keyList.length;
                     for (; i < length; i++) {
                        String key = keyList[i];
                        map.put(key, PropertyReader.read(key));
                     }
                  }
               }
               return new MapSignal(map, 1);
            }
         case 7:
            // Type 7 (EMPTY) deliberately produces no result.
            return null;
         default:
            // Covers type 8 (FALLBACK) and any other unlisted type.
            return SignalResults.of("", false);
      }
   }

   public DiagnosticsCollector(int type) {
      this.type = type;
   }
}
