/*
 * Static helpers used across the ad adapters. They cover thread dispatch between the main looper
 * and TaskExecutor, random sampling against configured ad rates, Base64 and gzip decoding, URL
 * extraction, class presence checks with a lazily built cache, and activity lifetime checks and
 * finishing. A lookup set of simple value types supports reflection decisions. The activity
 * helpers build on isActivityGone, which also schedules an optional callback when the activity is
 * already gone, so finishActivity, backPressActivity and finishActivityDelayed route their
 * callback through it or through runDelayedTask.
 */
package p.haeg.adnetwork;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.adformat.AdFormat;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public class AdUtils {

    public static final Pattern URL_PATTERN = Pattern.compile(
            "((https?|ftp|gopher|telnet|file|Unsure|http):((//)|(\\\\))+[\\w\\d:#@%/;$()~_?\\+\\-=\\\\\\.&]*)",
            Pattern.CASE_INSENSITIVE);

    /**
     * Created on the first isClassAvailable call. It holds both found and not-found results, so
     * repeated checks of the same name skip the class load.
     */
    public static FlagCache classCache = null;

    public static final Set<Class<?>> SUPPORTED_TYPES = createSupportedTypes();

    /**
     * Membership is by exact class, so neither a subclass nor an enum is matched by the set
     * itself; isSupportedValue accepts enums separately.
     */
    public static Set<Class<?>> createSupportedTypes() {
        Set<Class<?>> set = new HashSet<>();
        set.add(Boolean[].class);
        set.add(Boolean.class);
        set.add(boolean[].class);
        set.add(boolean.class);
        set.add(Character[].class);
        set.add(Character.class);
        set.add(char.class);
        set.add(Byte[].class);
        set.add(Byte.class);
        set.add(byte[].class);
        set.add(byte.class);
        set.add(Short[].class);
        set.add(Short.class);
        set.add(short[].class);
        set.add(short.class);
        set.add(Integer[].class);
        set.add(Integer.class);
        set.add(int[].class);
        set.add(int.class);
        set.add(Long[].class);
        set.add(Long[][].class);
        set.add(Long.class);
        set.add(long[].class);
        set.add(long.class);
        set.add(Float[].class);
        set.add(Float.class);
        set.add(float[].class);
        set.add(float.class);
        set.add(Double[].class);
        set.add(Double.class);
        set.add(double[].class);
        set.add(double.class);
        set.add(Void.class);
        set.add(void.class);
        set.add(Class.class);
        set.add(Class[].class);
        set.add(String.class);
        set.add(BigInteger.class);
        set.add(BigDecimal.class);
        set.add(AtomicBoolean.class);
        set.add(AtomicInteger.class);
        set.add(AtomicLong.class);
        return set;
    }


    /**
     * Base64-decodes, gunzips and reads the bytes as UTF-8. Invalid Base64 throws and is logged
     * here. A failed gunzip returns null, which makes the String constructor throw, so both
     * failures end in a null return.
     */
    @Nullable
    public static String decodeGzipBase64(String base64) {
        try {
            byte[] decoded = Base64.decode(base64, Base64.DEFAULT);
            byte[] unzip = gunzip(decoded);
            return new String(unzip, StandardCharsets.UTF_8);
        } catch (Exception error) {
            ErrorLogger.log(error);
        }
        return null;
    }

    /**
     * Each match's whole text goes into a HashSet, so a repeated URL appears once and input order
     * is lost. Input without matches gives an empty set.
     */
    public static Set<String> findUrls(String input) {
        Set<String> result = new HashSet<>();
        Matcher matcher = URL_PATTERN.matcher(input);
        while (matcher.find()) {
            result.add(matcher.group(0));
        }
        return result;
    }


    /**
     * Unlike classExists, results are cached, and the cache is built with the SDK-updated flag
     * from config. Only ClassNotFoundException counts as absence and is recorded as false.
     */
    public static boolean isClassAvailable(String className) {
        if (classCache == null) {
            classCache = new FlagCache(AdSdkConfig2.INSTANCE.isSdkUpdated());
        }

        try {
            if (classCache.containsFlag(className)) {
                return classCache.getFlag(className);
            }
            AdUtils2.INSTANCE.loadClass(className);
            classCache.setFlag(className, true);
            return true;

        } catch (ClassNotFoundException e) {
            classCache.setFlag(className, false);
            return false;
        }
    }

    /**
     * Uncached check; Class.forName also initializes the class when it is found.
     */
    public static boolean classExists(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }


    /**
     * Returns the MD5 digest of the string's bytes, taken in the platform default charset, as 32
     * lowercase hex characters, or "" when MD5 is unavailable.
     */
    public static String md5Hex(final String data) {
        String ret = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(data.getBytes());
            byte[] md5Data = digest.digest();
            StringBuilder builder = new StringBuilder();

            // Each byte becomes exactly two hex digits: byte -1 masks to 255 and gives "ff", while
            // byte 10 gives "a", which the loop pads to "0a".
            for (byte md5Datum : md5Data) {
                int unsignedValue = md5Datum & 0xff;  //masks the top 24 bits of the integers
                StringBuilder unsignedValueHex = new StringBuilder(Integer.toHexString(unsignedValue));
                while (unsignedValueHex.length() < 2) {
                    unsignedValueHex.insert(0, "0");
                }
                builder.append(unsignedValueHex);
            }
            ret = builder.toString();
        } catch (NoSuchAlgorithmException ignored) {
        }
        return ret;
    }


    /**
     * Uses a new Handler on the main looper for each call. The runnable is queued even when the
     * caller is already on the main thread.
     */
    public static void runOnMainThreadDelayed(Runnable runnable, long delayMillis) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(runnable, delayMillis);
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper().isCurrentThread();

    }

    public static void runOnMainThread(Runnable runnable) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }

    /**
     * On the main thread the runnable runs inline and its exceptions are logged. From any other
     * thread it is handed to TaskExecutor rather than moved to the main thread.
     */
    public static void runSafely(Runnable runnable) {
        if (isMainThread()) {
            try {
                runnable.run();
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        } else {
            TaskExecutor.getInstance().execute(runnable);
        }
    }

    public static void runDelayed(Runnable runnable, long delay) {
        TaskExecutor.getInstance().executeDelayed(runnable, delay);
    }

    /**
     * nextFloat is in [0, 1), so chance 0.25 succeeds about a quarter of the time, a chance of 1
     * or more always succeeds and a negative chance never does.
     */
    public static boolean rollChance(float chance) {
        Random random = new Random();
        return random.nextFloat() <= chance;
    }

    /**
     * Same rule with a boxed chance, which is unboxed for the comparison, so a null chance throws.
     */
    public static boolean rollChance(Double chance) {
        Random random = new Random();
        return random.nextFloat() <= chance;
    }

    /**
     * In single-rate mode one configured rate applies to every format. Otherwise the rate comes
     * from the format's own key, and the four full-screen formats share the fullscreen key.
     */
    public static boolean rollAdRate(AdFormat adFormat) {
        if (SdkSettings.instance.isSingleRateMode()) {
            Random random = new Random();
            return random.nextFloat() <= ServiceLocator.instance.getEtFactory().getDouble("e_r");
        } else {
            // A format outside the switch keeps 0.0 and almost never passes, since only a
            // nextFloat of exactly 0 meets the test.
            double adRate = 0.0;
            switch (adFormat) {
                case BANNER:
                    adRate = ServiceLocator.instance.getKernelFactory().getDouble("bannerRate");
                    break;
                case NATIVE:
                    adRate = ServiceLocator.instance.getKernelFactory().getDouble("nativeRate");
                    break;
                case INTERSTITIAL:
                case SPLASH_SCREEN:
                case REWARDED:
                case REWARDED_INTERSTITIAL:
                    adRate = ServiceLocator.instance.getKernelFactory().getDouble("fullscreenRate");
                    break;
            }
            Random random = new Random();
            return random.nextFloat() <= adRate;
        }

    }

    public static String stackTraceToString(Throwable e) {
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }


    public static void onActivityChecked(WeakReference<Activity> activityWR, boolean isGone) {
    }

    /**
     * An activity counts as gone when the reference is null or cleared, or the activity is
     * destroyed or finishing; only then is the task scheduled with no delay. A thrown exception is
     * logged and reported as gone without scheduling the task.
     */
    public static boolean isActivityGone(WeakReference<Activity> activityWrapper, Task2 task) {
        try {
            boolean isGone = activityWrapper == null || activityWrapper.get() == null || activityWrapper.get().isDestroyed() || activityWrapper.get().isFinishing();
            onActivityChecked(activityWrapper, isGone);
            if (isGone && task != null) {
                runDelayedTask(task, 0);
            }
            return isGone;
        } catch (Exception e) {
            ErrorLogger.log(e);
            return true;
        }
    }

    /**
     * A null task is ignored, so callers can pass optional callbacks straight through.
     */
    public static void runDelayedTask(Task2 task, int delayMillis) {
        if (task != null) {
            TaskExecutor.getInstance().scheduleTask(task, delayMillis, TimeUnit.MILLISECONDS);
        }
    }

    @Nullable
    public static String base64DecodeUtf8(@NonNull String base64) {
        try {
            byte[] decoded = Base64.decode(base64, Base64.DEFAULT);
            return new String(decoded, StandardCharsets.UTF_8);
        } catch (Exception error) {
            ErrorLogger.log(error);
            return null;
        }
    }

    /**
     * True when the two classes differ and the first is in SUPPORTED_TYPES. For example, Integer
     * against int gives true, while a first class outside the set gives false whatever the second
     * one is.
     */
    public static boolean isUnsupportedPair(Class<?> adClass, Class<?> fieldClass) {
        return adClass != fieldClass && isSupportedType(adClass);
    }

    public static boolean isSupportedType(Class<?> adClass) {
        return SUPPORTED_TYPES.contains(adClass);
    }

    /**
     * The value must be non-null, since its class is read directly. Enums pass even though the set
     * holds none.
     */
    public static boolean isSupportedValue(Object value) {
        return SUPPORTED_TYPES.contains(value.getClass()) || value.getClass().isEnum();
    }

    /**
     * Looks at the package of the field's declared type, not of the class declaring the field; a
     * type with no package yields false.
     */
    public static boolean isVendorField(Field field) {
        Package fieldPackage = field.getType().getPackage();
        return fieldPackage != null &&
                fieldPackage.getName() != null &&
                (fieldPackage.getName().startsWith("com.mibefen") || fieldPackage.getName().startsWith("p.haeg.w"));
    }

    /**
     * A null or empty input, or a negative start, comes back unchanged. Otherwise the end is
     * clamped to the length, so ("abcdef", 2, 10) gives "cdef". A start past the clamped end still
     * throws from substring.
     */
    public static String safeSubstring(String input, int from, int to) {
        if (!TextUtils.isEmpty(input) && from >= 0) {
            return input.substring(from, Math.min(to, input.length()));
        }
        return input;
    }

    /**
     * A format is blocked when the publisher's list leaves it out; a null or empty list blocks none.
     */
    public static boolean isFormatBlocked(AdFormat[] adFormats, AdFormat adFormat) {
        return !arrayContains(adFormats, adFormat);
    }

    /**
     * A null or empty array counts as containing every value, which is why isFormatBlocked blocks
     * nothing in that case. Otherwise the check uses equals.
     */
    public static <T> boolean arrayContains(T[] array, T value) {
        if (array == null || array.length < 1) return true;
        return Arrays.asList(array).contains(value);
    }


    /**
     * With delay false the callback is scheduled before finishing starts; with delay true it runs
     * from finishActivityDelayed after finish. The gone check here passes no task, so an activity
     * that is already gone gets its callback once, from the next line.
     */
    public static void finishActivity(WeakReference<Activity> activityWeakReference, Task2 callback, boolean delay) {
        if (isActivityGone(activityWeakReference, null)) {
            runDelayedTask(callback, 0);
        } else {
            if (!delay) {
                runDelayedTask(callback, 0);
            }
            AdUtils.runSafely(() -> finishActivityDelayed(300, activityWeakReference, delay, callback));
        }
    }

    /**
     * The back press comes first, then after 300 ms the activity is finished if it is still alive.
     * The callback is routed only when delay is true: either at once, when the activity is already
     * gone, or after finish.
     */
    public static void backPressActivity(WeakReference activityWeakReference, boolean delay, Task2 callbackTask) {
        if (!isActivityGone(activityWeakReference, delay ? callbackTask : null)) {
            ((Activity) activityWeakReference.get()).onBackPressed();
            AdUtils.runDelayed(() -> finishActivityDelayed(300, activityWeakReference, delay, callbackTask), 300L);
        }
    }

    /**
     * Checks again because the activity may have gone during the wait before this call. After
     * finish the reference is cleared, so any later isActivityGone on it reports gone.
     */
    public static void finishActivityDelayed(long delayMillis, WeakReference activityWeakReference, boolean delay, Task2 callbackTask) {
        if (!isActivityGone(activityWeakReference, delay ? callbackTask : null)) {
            try {
                if (activityWeakReference.get() != null) {
                    ((Activity) activityWeakReference.get()).finish();
                    if (delay) {
                        runDelayedTask(callbackTask, 0);
                    }
                    activityWeakReference.clear();
                }
            } catch (Throwable e) {
                ErrorLogger.log(e);
            }
        }
    }

    /** The SDK's own process runs in the foreground (see isProcessForeground). */
    public static boolean isReady(Context context, String processName) {
        return isProcessForeground(context, processName);
    }

    /**
     * Matches a process that is in the foreground, has exactly the given name and has this
     * process's pid. A missing context, name, service or process list gives false.
     */
    public static boolean isProcessForeground(Context context, String processName) {
        if (context == null || TextUtils.isEmpty(processName)) {
            return false;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = manager.getRunningAppProcesses();
        if (runningAppProcesses == null || runningAppProcesses.isEmpty()) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && !TextUtils.isEmpty(processInfo.processName)
                    && processInfo.processName.equals(processName)
                    && processInfo.pid == android.os.Process.myPid()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads in 1024-byte chunks until read reports end of stream. Input that is not valid gzip
     * raises an IOException and gives null. The streams are closed by try-with-resources.
     */
    public static byte[] gunzip(byte[] compressed) {
        try (ByteArrayInputStream bis = new ByteArrayInputStream(compressed);
             GZIPInputStream gis = new GZIPInputStream(bis);
             ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[1024];
            int len;
            while ((len = gis.read(buffer)) > 0) {
                bos.write(buffer, 0, len);
            }
            return bos.toByteArray();
        } catch (IOException error) {
            error.printStackTrace();
            return null;
        }
    }
}
