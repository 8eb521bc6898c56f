/*
 * Follows a chain of cached field descriptors through an object graph by reflection until it
 * reaches a value of a wanted class, optionally a String containing a given substring. search
 * reads the chain for a reflection id from the registry and lowercases the filter. It then picks
 * searchPath when the first descriptor is fully loaded, and otherwise picks searchNode, which
 * scans each object's fields and records matches with setField. Each descriptor's type says how to
 * step: read the field, unwrap a proxy handler or a weak or atomic reference, or fan out over a
 * collection, map keys or values, an array or child views. A fan-out recurses on the remaining
 * descriptors and sets the holder as parent of a found result.
 */
package p.haeg.adnetwork;

import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.mibefen.sdk.utils.CachedField;
import com.mibefen.sdk.utils.CachedFieldType;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class ReflectiveSearch {

    /**
     * Discovery walk: for each descriptor, scans the current object's fields and follows the first
     * one the descriptor matches. Any Exception or OutOfMemoryError is swallowed, and the method
     * returns a not-found result carrying startObject.
     */
    public static CacheLookupResult searchNode(ReflectionId reflectionId,
                                               Class<?> classToFind,
                                               Object startObject,
                                               FieldCacheRegistry registry,
                                               CachedFieldList<CachedField> fieldsToLookup,
                                               String contains,
                                               boolean revert) {
        // currentObject moves one hop per descriptor, while startObject is kept for the not-found
        // result.
        Object currentObject = startObject;
        try {
            // Descriptor i applies to whatever object the earlier hops left in currentObject.
            for (int i = 0; i < fieldsToLookup.size(); i++) {
                CachedField cachedField = fieldsToLookup.get(i);
                fieldLoop:
                for (Field field : ReflectionUtils.getFields(currentObject, revert, false)) {
                    String fieldName = field.getName();
                    if (TextUtils.isEmpty(fieldName)) {
                        continue;
                    }
                    boolean isSameField = cachedField.isSameField(field);
                    // setField records the matched Field inside the descriptor. Each handled case
                    // then either returns or leaves fieldLoop, so only one matching field is
                    // followed per descriptor.
                    if (isSameField) {
                        cachedField.setField(field);
                        CachedFieldList<CachedField> subFieldsToLookup = new CachedFieldList<>();
                        // Starts empty for each match and is filled only by the cases that
                        // recurse.
                        CachedFieldType type = cachedField.getType();
                        switch (type) {
                            case REGULAR: {
                                // A MessageQueue is never stepped into; the walk stops with a
                                // not-found result that holds the queue itself rather than
                                // startObject.
                                if (currentObject instanceof MessageQueue) {
                                    return new CacheLookupResult(false, reflectionId, currentObject);
                                }
                                // Steps into the field's value even when it is null, then leaves
                                // fieldLoop so the next descriptor applies to that value.
                                Object newTarget = ReflectionUtils.getFieldValue(currentObject, field);
                                currentObject = newTarget;
                                break fieldLoop;
                            }
                            // Unwraps the dynamic proxy's InvocationHandler and searches the rest
                            // of the chain from it. On a miss fieldLoop still ends and
                            // currentObject is unchanged, so the next descriptor is applied to the
                            // object that holds the proxy.
                            case PROXY: {
                                Proxy proxy = (Proxy) ReflectionUtils.getFieldValue(currentObject, field);
                                if (proxy != null) {
                                    // subList(i + 1, size) passes only the descriptors after this
                                    // one. For example, with i = 1 in a chain of 4, the recursion
                                    // gets entries 2 and 3.
                                    subFieldsToLookup.addAll(fieldsToLookup.subList(i + 1, fieldsToLookup.size()));
                                    InvocationHandler invocationHandler = Proxy.getInvocationHandler(proxy);
                                    CacheLookupResult handlerCheckResult = searchNode(reflectionId, classToFind,
                                            invocationHandler, registry,
                                            subFieldsToLookup, contains, revert);
                                    if (handlerCheckResult.isFound()) {
                                        // The object holding the proxy field, not the handler,
                                        // becomes the parent.
                                        handlerCheckResult.setParent(currentObject);
                                        return handlerCheckResult;
                                    }
                                    break fieldLoop;
                                }
                                break;
                            }
                            // Works like the proxy case but continues from the referent. A null or
                            // cleared reference leaves the switch with a plain break, which falls
                            // through to clearing currentObject.
                            case WEAKREFERENCE: {
                                WeakReference<?> ref = (WeakReference<?>) ReflectionUtils.getFieldValue(currentObject, field);
                                if (ref != null && ref.get() != null) {
                                    subFieldsToLookup.addAll(fieldsToLookup.subList(i + 1, fieldsToLookup.size()));
                                    CacheLookupResult refCheckResult = searchNode(reflectionId, classToFind, ref.get(),
                                            registry, subFieldsToLookup,
                                            contains,
                                            revert);
                                    if (refCheckResult.isFound()) {
                                        refCheckResult.setParent(currentObject);
                                        return refCheckResult;
                                    }
                                    break fieldLoop;
                                }
                                break;
                            }
                            // Same handling as the weak reference, using AtomicReference.get.
                            case ATOMICREFERENCE: {
                                AtomicReference<?> ref = (AtomicReference<?>) ReflectionUtils.getFieldValue(currentObject,
                                        field);
                                if (ref != null && ref.get() != null) {
                                    subFieldsToLookup.addAll(fieldsToLookup.subList(i + 1, fieldsToLookup.size()));
                                    CacheLookupResult refCheckResult = searchNode(reflectionId, classToFind, ref.get(),
                                            registry, subFieldsToLookup,
                                            contains,
                                            revert);
                                    if (refCheckResult.isFound()) {
                                        refCheckResult.setParent(currentObject);
                                        return refCheckResult;
                                    }
                                    break fieldLoop;
                                }
                                break;
                            }
                            // Searches each element with the remaining chain and returns the first
                            // hit. If nothing matches, fieldLoop ends with currentObject still the
                            // object that holds the collection.
                            case COLLECTION: {
                                Collection<?> col = (Collection<?>) ReflectionUtils.getFieldValue(currentObject, field);
                                if (col == null) {
                                    break;
                                }
                                subFieldsToLookup.addAll(fieldsToLookup.subList(i + 1, fieldsToLookup.size()));
                                for (Object item : col) {
                                    CacheLookupResult colCheckResult = searchNode(reflectionId, classToFind, item, registry,
                                            subFieldsToLookup,
                                            contains,
                                            revert);
                                    if (colCheckResult.isFound()) {
                                        // In the fan-out cases the parent is the container itself
                                        // (collection, map, array or view group), not the object
                                        // holding the field.
                                        colCheckResult.setParent(col);
                                        return colCheckResult;
                                    }
                                }
                                break fieldLoop;
                            }
                            // MAP_VALUE and MAP_KEY search entry values or keys in the map's own
                            // entrySet iteration order.
                            case MAP_VALUE: {
                                Map<?, ?> map = (Map<?, ?>) ReflectionUtils.getFieldValue(currentObject, field);
                                if (map == null) {
                                    break;
                                }
                                subFieldsToLookup.addAll(fieldsToLookup.subList(i + 1, fieldsToLookup.size()));
                                for (Map.Entry<?, ?> entry : map.entrySet()) {
                                    CacheLookupResult mapCheckResult = searchNode(reflectionId, classToFind, entry.getValue(), registry, subFieldsToLookup, contains, revert);
                                    if (mapCheckResult.isFound()) {
                                        mapCheckResult.setParent(map);
                                        return mapCheckResult;
                                    }
                                }
                                break fieldLoop;
                            }
                            case MAP_KEY: {
                                Map<?, ?> map = (Map<?, ?>) ReflectionUtils.getFieldValue(currentObject, field);
                                if (map == null) {
                                    break;
                                }
                                subFieldsToLookup.addAll(fieldsToLookup.subList(i + 1, fieldsToLookup.size()));
                                for (Map.Entry<?, ?> entry : map.entrySet()) {
                                    CacheLookupResult mapCheckResult = searchNode(reflectionId, classToFind, entry.getKey(), registry, subFieldsToLookup, contains, revert);
                                    if (mapCheckResult.isFound()) {
                                        mapCheckResult.setParent(map);
                                        return mapCheckResult;
                                    }
                                }
                                break fieldLoop;
                            }
                            // The cast admits only reference arrays. A primitive array throws
                            // ClassCastException, which the outer catch turns into a not-found
                            // result.
                            case OBJECT_ARRAY:
                                Object[] objects = (Object[]) ReflectionUtils.getFieldValue(currentObject, field);
                                if (objects == null) {
                                    break;
                                }
                                subFieldsToLookup.addAll(fieldsToLookup.subList(i + 1, fieldsToLookup.size()));
                                for (Object item : objects) {
                                    CacheLookupResult objectsCheckResult = searchNode(reflectionId, classToFind, item, registry, subFieldsToLookup, contains, revert);
                                    if (objectsCheckResult.isFound()) {
                                        objectsCheckResult.setParent(objects);
                                        return objectsCheckResult;
                                    }
                                }
                                break fieldLoop;
                            // Only direct children are searched, by index and skipping nulls.
                            // Reaching deeper views needs further CHILD_VIEW descriptors in the
                            // chain.
                            case CHILD_VIEW:
                                ViewGroup viewGroup = (ViewGroup) ReflectionUtils.getFieldValue(currentObject, field);
                                if (viewGroup == null) {
                                    break;
                                }
                                subFieldsToLookup.addAll(fieldsToLookup.subList(i + 1, fieldsToLookup.size()));
                                for (int j = 0; j < viewGroup.getChildCount(); j++) {
                                    View child = viewGroup.getChildAt(j);
                                    if (child != null) {
                                        CacheLookupResult viewCheckResult = searchNode(reflectionId, classToFind, child, registry, subFieldsToLookup, contains, revert);
                                        if (viewCheckResult.isFound()) {
                                            viewCheckResult.setParent(viewGroup);
                                            return viewCheckResult;
                                        }
                                    }
                                }
                                break fieldLoop;
                            // An unhandled type leaves currentObject as it is and moves on to the
                            // next descriptor.
                            default:
                                break fieldLoop;
                        }
                        // the matched field held nothing to follow
                        currentObject = null;
                    }
                }
            }
            // The final value counts only if it is an instance of classToFind, and null never is.
            // With contains set, a String must include it after lowercasing; for example, "AbC"
            // becomes "abc" and matches "bc". search lowercases contains, but a direct caller must
            // pass it already lowercase.
            if (classToFind.isInstance(currentObject)) {
                if (contains != null && currentObject instanceof String) {
                    String objectToString = ((String) currentObject).toLowerCase(Locale.US);
                    if (objectToString.contains(contains)) {
                        return new CacheLookupResult(true, reflectionId, currentObject);
                    } else {
                        return new CacheLookupResult(false, reflectionId, startObject);
                    }
                }
                return new CacheLookupResult(true, reflectionId, currentObject);
            }
        } catch (Exception | OutOfMemoryError ignored) {
        }
        // Covers a wrong final type, a null end of chain and any swallowed failure, always
        // returning startObject.
        return new CacheLookupResult(false, reflectionId, startObject);
    }

    /**
     * Entry point. A missing or empty chain for the id gives not found with currentObject.
     * Failures raised here, outside the two walks, which swallow their own, are logged and
     * reported as SDK_EXCEPTION before returning not found.
     */
    public static CacheLookupResult search(ReflectionId reflectionId,
                                           final Class<?> helperType,
                                           Object currentObject,
                                           FieldCacheRegistry registry,
                                           String contains,
                                           boolean revert) {
        try {
            CachedFieldList<CachedField> fieldCache = registry.getEntry(reflectionId);
            if (fieldCache == null || fieldCache.isEmpty()) {
                return new CacheLookupResult(false, reflectionId, currentObject);
            }
            // Lowercasing here lets both walks compare contains against lowercased strings.
            if (!TextUtils.isEmpty(contains)) {
                contains = contains.toLowerCase(Locale.US);
            }
            // Only the first descriptor's loaded state is checked before searchPath reads the
            // stored Fields of every descriptor. searchNode is used otherwise and receives the
            // caller's revert for listing fields.
            if (isFullyLoaded2(fieldCache)) {
                return searchPath(reflectionId,
                        helperType,
                        currentObject,
                        contains,
                        fieldCache,
                        false);
            }
            return searchNode(reflectionId,
                    helperType,
                    currentObject,
                    registry,
                    fieldCache,
                    contains, revert);
        } catch (Exception ex) {
            // Logged locally and also sent through ErrorReporter under the "saved_exception" key.
            ErrorLogger.logException(ex);
            ErrorReporter.INSTANCE.reportThrowable(ex, "saved_exception", ErrorType.SDK_EXCEPTION, "exception", null);
        }
        return new CacheLookupResult(false, reflectionId, currentObject);
    }

    /**
     * Fast path: it reads the Field stored in each descriptor directly, without listing the fields
     * of each object. Like searchNode, it applies the contains filter to a String result.
     */
    public static CacheLookupResult searchPath(ReflectionId reflectionId,
                                               final Class<?> helperType,
                                               Object startObject,
                                               String contains,
                                               CachedFieldList<CachedField> fieldsToLookup,
                                               boolean revert) {
        // startObject is kept so that not-found results report where the walk began.
        Object currentObject = startObject;
        try {
            for (int i = 0; i < fieldsToLookup.size(); i++) {
                // A null hop ends the walk, and since isInstance(null) is false, the result is not
                // found.
                if (i >= fieldsToLookup.size() || currentObject == null) {
                    break;
                }
                // Reads the Field already stored in the descriptor instead of listing fields.
                Field field = fieldsToLookup.get(i).getField();
                CachedFieldType fieldType = fieldsToLookup.get(i).getType();
                // Stays false when the holder is null or the reference is empty. currentObject is
                // then cleared after the switch, so the next pass stops the walk. For example, a
                // null collection gives null, then a break, then not found.
                boolean fieldFoundAndDone = false;
                CachedFieldList<CachedField> subFieldsToLookup = new CachedFieldList<>();
                switch (fieldType) {
                    // As in searchNode, a MessageQueue stops the walk. Otherwise the value becomes
                    // the next hop even when null, which ends the walk on the next pass.
                    case REGULAR: {
                        if (currentObject instanceof MessageQueue) {
                            return new CacheLookupResult(false, reflectionId, currentObject);
                        }
                        currentObject = ReflectionUtils.getFieldValue(currentObject, field);
                        fieldFoundAndDone = true;
                        break;
                    }
                    // A miss inside the handler keeps currentObject as the proxy's holder, and the
                    // next descriptor is applied to that holder.
                    case PROXY: {
                        Proxy proxy = (Proxy) ReflectionUtils.getFieldValue(currentObject, field);
                        if (proxy != null) {
                            fieldFoundAndDone = true;
                            subFieldsToLookup.addAll(fieldsToLookup.subList(i + 1, fieldsToLookup.size()));
                            InvocationHandler invocationHandler = Proxy.getInvocationHandler(proxy);
                            CacheLookupResult handlerCheckResult = searchPath(reflectionId, helperType, invocationHandler, contains,
                                    subFieldsToLookup, false);
                            if (handlerCheckResult.isFound()) {
                                handlerCheckResult.setParent(currentObject);
                                return handlerCheckResult;
                            }
                        }
                        break;
                    }
                    // Continues from the referent; the weak and atomic cases mirror the proxy
                    // case.
                    case WEAKREFERENCE: {
                        WeakReference<?> weakReference = (WeakReference<?>) ReflectionUtils.getFieldValue(currentObject, field);
                        if (weakReference != null && weakReference.get() != null) {
                            subFieldsToLookup.addAll(fieldsToLookup.subList(i + 1, fieldsToLookup.size()));
                            fieldFoundAndDone = true;
                            CacheLookupResult refCheckResult = searchPath(reflectionId, helperType, weakReference.get(), contains,
                                    subFieldsToLookup, false);
                            if (refCheckResult.isFound()) {
                                refCheckResult.setParent(currentObject);
                                return refCheckResult;
                            }
                        }
                        break;
                    }
                    case ATOMICREFERENCE: {
                        AtomicReference<?> atomicReference = (AtomicReference<?>) ReflectionUtils.getFieldValue(currentObject, field);
                        if (atomicReference != null && atomicReference.get() != null) {
                            subFieldsToLookup.addAll(fieldsToLookup.subList(i + 1, fieldsToLookup.size()));
                            fieldFoundAndDone = true;
                            CacheLookupResult refCheckResult = searchPath(reflectionId, helperType, atomicReference.get(), contains,
                                    subFieldsToLookup,
                                    false);
                            if (refCheckResult.isFound()) {
                                refCheckResult.setParent(currentObject);
                                return refCheckResult;
                            }
                        }
                        break;
                    }
                    // Elements are searched with the remaining chain and the first hit is
                    // returned. With no hit the step still counts as done, so the next descriptor
                    // is applied to the collection's holder.
                    case COLLECTION: {
                        Collection<?> col = (Collection<?>) ReflectionUtils.getFieldValue(currentObject, field);
                        if (col == null) {
                            break;
                        }
                        subFieldsToLookup.addAll(fieldsToLookup.subList(i + 1, fieldsToLookup.size()));
                        for (Object item : col) {
                            CacheLookupResult colCheckResult = searchPath(reflectionId, helperType, item, contains, subFieldsToLookup, true);
                            if (colCheckResult.isFound()) {
                                colCheckResult.setParent(col);
                                return colCheckResult;
                            }
                        }
                        fieldFoundAndDone = true;
                        break;
                    }
                    case MAP_VALUE: {
                        Map<?, ?> map = (Map<?, ?>) ReflectionUtils.getFieldValue(currentObject, field);
                        if (map == null) {
                            break;
                        }
                        subFieldsToLookup.addAll(fieldsToLookup.subList(i + 1, fieldsToLookup.size()));
                        for (Map.Entry<?, ?> entry : map.entrySet()) {
                            CacheLookupResult mapCheckResult = searchPath(reflectionId, helperType, entry.getValue(), contains, subFieldsToLookup, true);
                            if (mapCheckResult.isFound()) {
                                mapCheckResult.setParent(map);
                                return mapCheckResult;
                            }
                        }
                        fieldFoundAndDone = true;
                        break;
                    }
                    case MAP_KEY: {
                        Map<?, ?> map = (Map<?, ?>) ReflectionUtils.getFieldValue(currentObject, field);
                        if (map == null) {
                            break;
                        }
                        subFieldsToLookup.addAll(fieldsToLookup.subList(i + 1, fieldsToLookup.size()));
                        for (Map.Entry<?, ?> entry : map.entrySet()) {
                            CacheLookupResult mapCheckResult = searchPath(reflectionId, helperType, entry.getKey(), contains, subFieldsToLookup, true);
                            if (mapCheckResult.isFound()) {
                                mapCheckResult.setParent(map);
                                return mapCheckResult;
                            }
                        }
                        fieldFoundAndDone = true;
                        break;
                    }
                    // Only reference arrays pass the cast; any failure ends in the not-found
                    // result.
                    case OBJECT_ARRAY: {
                        Object[] objects = (Object[]) ReflectionUtils.getFieldValue(currentObject, field);
                        if (objects == null) {
                            break;
                        }
                        subFieldsToLookup.addAll(fieldsToLookup.subList(i + 1, fieldsToLookup.size()));
                        for (Object item : objects) {
                            CacheLookupResult objectsCheckResult = searchPath(reflectionId, helperType, item, contains, subFieldsToLookup, true);
                            if (objectsCheckResult.isFound()) {
                                objectsCheckResult.setParent(objects);
                                return objectsCheckResult;
                            }
                        }
                        fieldFoundAndDone = true;
                        break;
                    }
                    // Searches only the direct children of the view group, by index, skipping null
                    // children.
                    case CHILD_VIEW: {
                        final ViewGroup viewGroup = (ViewGroup) ReflectionUtils.getFieldValue(currentObject, field);
                        if (viewGroup == null) {
                            break;
                        }
                        subFieldsToLookup.addAll(fieldsToLookup.subList(i + 1, fieldsToLookup.size()));
                        for (int j = 0; j < viewGroup.getChildCount(); j++) {
                            View child = viewGroup.getChildAt(j);
                            if (child != null) {
                                CacheLookupResult viewCheckResult = searchPath(reflectionId, helperType, child, contains, subFieldsToLookup, true);
                                if (viewCheckResult.isFound()) {
                                    viewCheckResult.setParent(viewGroup);
                                    return viewCheckResult;
                                }
                            }
                        }
                        fieldFoundAndDone = true;
                        break;
                    }
                    default:
                        // An unhandled type counts as done, which keeps currentObject for the next
                        // descriptor.
                        fieldFoundAndDone = true;
                }

                // Clearing currentObject makes the null check at the top of the loop end the walk.
                if (!fieldFoundAndDone) {
                    currentObject = null;
                }
            }
            // Any instance of helperType at the end of the chain counts as found, except a String
            // that does not include contains when contains is set.
            if (helperType.isInstance(currentObject)) {
                if (contains != null && currentObject instanceof String
                        && !((String) currentObject).toLowerCase(Locale.US).contains(contains)) {
                    return new CacheLookupResult(false, reflectionId, startObject);
                }
                return new CacheLookupResult(true, reflectionId, currentObject);
            }
        } catch (Exception | OutOfMemoryError ignored) {
        }
        return new CacheLookupResult(false, reflectionId, startObject);
    }

    /**
     * Checks only the first descriptor, and a null or empty list gives false. search uses the
     * result to choose between the two walks.
     */
    public static boolean isFullyLoaded2(CachedFieldList<CachedField> fields) {
        return fields != null && !fields.isEmpty() && fields.get(0).isFullyLoaded();
    }

}
