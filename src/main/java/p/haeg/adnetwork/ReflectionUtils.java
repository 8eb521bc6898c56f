package p.haeg.adnetwork;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.os.MessageQueue;
import android.os.Trace;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

/**
 * Reflection helpers. Most failures are caught and return null or an empty result, so callers
 * cannot tell a missing field from a null value.
 */
public class ReflectionUtils {
    /**
     * Exact class names at which collectFields stops climbing. The stop also skips every
     * superclass above the matched class.
     */
    public static final Set<String> excludedClassNames = getDefaultClassNames();
    public static final Set<String> messageQueueClassNames = getMessageQueueClassNames();

    /**
     * Checked once at class load. It keeps the AppCompatActivity instanceof check from running
     * when that class is absent.
     */
    public static final boolean hasAppCompat = AdUtils.classExists("androidx.appcompat.app.AppCompatActivity");

    /**
     * Returns the activity of the first non-paused record in the framework's ActivityThread. It
     * returns null when the map is null, every record is paused, or any reflective step fails.
     * With several resumed activities, the map's iteration order decides which one wins.
     */
    public static Activity getCurrentActivity() {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(activityThread);

            if (activities == null)
                return null;

            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(activityRecord);
                }
            }
            return null;
        } catch (ClassNotFoundException | IllegalAccessException |
                 InvocationTargetException | NoSuchMethodException | OutOfMemoryError |
                 NoSuchFieldException ignored) {
            //just continue
        }
        return null;
    }

    public static Set<String> getDefaultClassNames() {
        HashSet<String> classesNames = new HashSet<>();
        classesNames.add(View.class.getName());
        classesNames.add(TelephonyManager.class.getName());
        classesNames.add(Intent.class.getName());
        classesNames.add(Method.class.getName());
        classesNames.add(Logger.class.getName());
        classesNames.add(Trace.class.getName());
        classesNames.add(Sensor.class.getName());
        return classesNames;
    }

    public static Set<String> getMessageQueueClassNames() {
        HashSet<String> classesNames = new HashSet<>();
        classesNames.add(MessageQueue.class.getName());
        return classesNames;
    }

    @Nullable
    public static <T> T getDeclaredFieldValue(Object instance, String fieldName, Class<T> type) {
        try {
            // Searches only the runtime class's own fields, not inherited ones. instance must be
            // non-null.
            Field field = instance.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            Object object = field.get(instance);
            // A value of another type, or a null value, gives null, the same as a missing field.
            if (type.isInstance(object)) {
                return type.cast(object);
            }
        } catch (IllegalAccessException | TypeNotPresentException | NoSuchFieldException e) {
            ErrorLogger.log(e);
        }
        return null;
    }



    /**
     * Input order is kept. A field is dropped if either AdUtils check rejects it.
     */
    public static Field[] filterCandidateFields(List<Field> output) {
        List<Field> candidates = new ArrayList<>();
        for (Field field : output) {
            if (AdUtils.isUnsupportedPair(field.getType(), String.class)) continue;
            if (AdUtils.isVendorField(field)) continue;
            candidates.add(field);
        }
        return candidates.toArray(new Field[0]);

    }

    @Nullable
    public static Field findFieldInHierarchy(@NonNull Class clazz, @NonNull String fieldName) {
        // Walks from clazz up to Object and returns the nearest declaration, so a subclass field
        // hides a superclass field with the same name. An OutOfMemoryError counts as "not here"
        // and the walk goes on.
        Class current = clazz;
        while (true) {
            try {
                return current.getDeclaredField(fieldName);
            } catch (NoSuchFieldException | OutOfMemoryError e) {
                current = current.getSuperclass();
                if (current == null) {
                    return null;
                }
            }
        }
    }

    /**
     * Finds a field declared in the given class whose type has exactly the given simple name.
     *
     * @param clazz the class to search fields in
     * @param targetTypeName the exact simple name of the target field type
     * @return Field if found, otherwise null
     */
    public static Field findFieldByTypeName(@NonNull Class<?> clazz, @NonNull String targetTypeName) {
        // Only clazz's own fields are checked, and getDeclaredFields has no guaranteed order, so
        // several matches may give any one of them. The package is ignored, so same-named types
        // from different packages all match.
        for (Field field : clazz.getDeclaredFields()) {
            if (TextUtils.equals(field.getType().getSimpleName(), targetTypeName)) {
                return field;
            }
        }
        return null;
    }

    public static boolean isPositive(int i) {
        return i > 0;
    }

    /**
     * Invokes a static method via reflection.
     *
     * @param packageName the fully qualified package name
     * @param className   the class name to load
     * @param methodName  the static method name to invoke
     * @return the result of the method call, or null if an exception occurs
     */
    @Nullable
    public static Object invokeStaticMethod(@NonNull String packageName, @NonNull String className, @NonNull String methodName) {
        Object result = null;
        try {
            // The method must be static and take no parameters. Any failure, including an
            // exception thrown by the method, is logged and returns null, the same as a method
            // that returns null.
            Class<?> clazz = Class.forName(packageName + "." + className);
            Method method = clazz.getDeclaredMethod(methodName);
            result = method.invoke(null);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return result;
    }

    /**
     * Attempts to read the value of a field from the given instance.
     * Sets the field accessible before reading it.
     *
     * @param instance The object instance.
     * @param field    The field to read.
     * @return The value of the field, or null if it cannot be accessed.
     */
    @Nullable
    public static Object readField(@Nullable Object instance, @NonNull Field field) {
        try {
            field.setAccessible(true);
            // For a static field, instance may be null.
            return field.get(instance);
        } catch (IllegalAccessException | TypeNotPresentException | OutOfMemoryError ignored) {
        }
        return null;
    }

    /** readField with the value typed as the caller expects; a value of another type fails at the caller. */
    @Nullable
    @SuppressWarnings("unchecked")
    public static <T> T getFieldValue(@Nullable Object instance, @NonNull Field field) {
        return (T) readField(instance, field);
    }

    /** Numbers, booleans, characters and enums: values that hold no text to search. */
    public static boolean isBasicType(@NonNull Object value) {
        return value instanceof Number || value instanceof Boolean || value instanceof Character || value instanceof Enum;
    }

    public static void clearField(@NonNull Object instance, @NonNull String fieldName) {
        try{
            // Only the runtime class's own field is looked up. A field declared in a superclass,
            // or a primitive field, ends in a logged exception and is left unchanged.
            Field field = instance.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(instance, null);
        } catch (Exception e){
            ErrorLogger.log(e);
        }
    }

    @Nullable
    public static <T> T getSuperFieldValue(Object instance, String fieldName, Class<T> type) {
        try {
            // Looks exactly one level up, not further.
            Field field = instance.getClass().getSuperclass().getDeclaredField(fieldName);
            field.setAccessible(true);
            Object object = field.get(instance);
            if (type.isInstance(object)) {
                return type.cast(object);
            }
        } catch (IllegalAccessException | TypeNotPresentException | NoSuchFieldException e) {
            ErrorLogger.log(e);
        }
        return null;
    }



    @org.jetbrains.annotations.Nullable
    public static <T> T getFieldValueAtDepth(@Nullable Object parent, @NonNull String fieldName, int superLevel, Class<T> type) {

        Class<?> currentClass = parent.getClass();

        // First tries the class exactly superLevel steps up. For example, superLevel 2 on C
        // extends B extends A reads A's field. Going past Object leaves null, and the lookup then
        // fails quietly.
        for (int i = 0; i < superLevel; i++) {
            if (currentClass == null) break;
            currentClass = currentClass.getSuperclass();
        }
        Object value = getFieldValueFromClass(parent, currentClass, fieldName, type);

        if (value != null) {
            return (T) value;
        }

        // Fallback: scans from the runtime class upward, covering at most 11 classes (retryCount 0
        // through 10).
        int retryCount = 0;
        currentClass = parent.getClass();
        while (currentClass != null && retryCount <= 10) {
            Object object = getFieldValueFromClass(parent, currentClass, fieldName, type);
            if (object != null) {
                return (T) object;
            }
            currentClass = currentClass.getSuperclass();
            retryCount++;
        }
        return null;
    }

    @org.jetbrains.annotations.Nullable
    public static <T> T getFieldValueFromClass(Object parent, Class<?> currentClass, @NonNull String fieldName, Class<T> type) {
        try {
            Field field = currentClass.getDeclaredField(fieldName);
            field.setAccessible(true);
            Object object = field.get(parent);
            if (type.isInstance(object)) {
                return (T) object;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Returns declared fields of the given instance and its superclasses, up to 10 levels.
     *
     * @param instance                   The object to inspect.
     * @param withSpecificFieldTypes     If true, fields are filtered with {@link #filterFieldsByType}, otherwise with {@link #filterCandidateFields}.
     * @param excludeUsingSupportClasses If true, no fields are returned for a Context or an AppCompatActivity.
     * @return An array of matching fields, or empty array if instance is null.
     */
    public static Field[] getFields(Object instance, boolean withSpecificFieldTypes, boolean excludeUsingSupportClasses) {
        return collectFields(instance, withSpecificFieldTypes, excludeUsingSupportClasses, 10);
    }

    /**
     * Collects declared fields from a class and its superclasses up to a given depth,
     * stopping at the first ignored class.
     *
     * @param instance                   The object to inspect.
     * @param withSpecificFieldTypes     If true, fields are filtered with {@link #filterFieldsByType}, otherwise with {@link #filterCandidateFields}.
     * @param excludeUsingSupportClasses If true, no fields are returned for a Context or an AppCompatActivity.
     * @param maxLevel                   Maximum depth up the class hierarchy to search.
     * @return An array of collected {@link Field} objects.
     */
    public static Field[] collectFields(@Nullable Object instance,
                                         boolean withSpecificFieldTypes,
                                         boolean excludeUsingSupportClasses,
                                         int maxLevel) {
        // Returns an empty array without reflecting for a null instance or, when asked, for a
        // Context or AppCompatActivity.
        if (instance == null || (excludeUsingSupportClasses && isContextOrActivity(instance))) {
            return new Field[0];
        }

        List<Field> output = new ArrayList<>();
        Class tempClass = instance.getClass();
        int level = 0;

        while (true) {
            try {
                // Levels 0 through maxLevel are inclusive, so the default of 10 covers up to 11
                // classes. A class whose fields fail to load is skipped, but the walk continues to
                // its superclass.
                if (tempClass == null || level > maxLevel || isIgnoredClass(tempClass)) break;

                output.addAll(Arrays.asList(tempClass.getDeclaredFields()));
            } catch (NoClassDefFoundError | OutOfMemoryError ignored) {
            }

            tempClass = tempClass.getSuperclass();
            level++;
        }

        return withSpecificFieldTypes
                ? filterFieldsByType(output)
                : filterCandidateFields(output);
    }

    /**
     * Keeps fields whose type isSupportedType rejects, minus vendor fields. This is the inverse
     * type test of filterCandidateFields.
     */
    public static Field[] filterFieldsByType(List<Field> output) {
        List<Field> filtered = new ArrayList<>();
        for (Field field : output) {
            Class<?> fieldType = field.getType();
            if (!AdUtils.isSupportedType(fieldType) && !AdUtils.isVendorField(field)) {
                filtered.add(field);
            }
        }
        return filtered.toArray(new Field[0]);
    }


    public static boolean isContextOrActivity(Object instance) {
        return instance instanceof Context ||
                (hasAppCompat &&
                         ((instance instanceof AppCompatActivity)));
    }

    public static boolean isIgnoredClass(Class<?> clazz) {
        // Matches exact names only. A subclass of View is not excluded itself, but the walk stops
        // when it reaches View.
        return clazz == null || excludedClassNames.contains(clazz.getName());
    }

}
