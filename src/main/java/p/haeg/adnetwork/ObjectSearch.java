/*
 * Searches the fields reachable from an object, by reflection, for strings that contain a query,
 * and stores the field path of a hit in a shared cache so that later searches with the same
 * ReflectionId policy can replay it. The public entry points first try that cached path through
 * ReflectiveSearch. On a miss they run searchObjectGraph, a depth-first walk that descends into
 * proxy handlers, collections, maps, object arrays, JSON objects, weak and atomic references and
 * plain objects. One results set, one visit tracker and one CachedFieldList path stack are
 * threaded through every recursive call, and a CachedField is pushed before each descent or
 * recorded match.
 */
package p.haeg.adnetwork;

import android.text.TextUtils;

import com.mibefen.sdk.utils.CachedField;
import com.mibefen.sdk.utils.CachedFieldType;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

import unnamed.ResultCallback;

public class ObjectSearch {
    /**
     * Shared by every search for the life of the class. findFirstMatch and findAll read it before
     * walking and write a field list into it after a walk, keyed by the ReflectionId policy.
     */
    public static final FieldCacheRegistry fieldCache = new FieldCacheRegistry(AdSdkConfig2.INSTANCE.isSdkUpdated(), ReflectionId.cacheable());

    // ---------------- CORE TRAVERSAL ----------------
    public static Set<AdMarkupResult<String>> searchObjectGraph(Object object, String query, boolean checkToString, ObjectVisitTracker<Object> visited, CachedFieldList<CachedField> path, HashSet<AdMarkupResult<String>> results, String currentPath, int minStringLength, int maxDepth, int stopAfter, int depth, int maxMatches) throws IllegalAccessException {
        // Deeper than the limit: the object is untracked again so that a shallower route can still
        // reach it, and the entry the caller pushed for it is popped. Each exit here and below,
        // down to the empty-fields check, pops that one entry, so the path stack stays balanced
        // for the caller.
        if (depth > maxDepth) {
            visited.untrack(object);
            path.pop();
            return results;
        }
        // Strictly greater, while the checks after each add use >=. In practice the walk has
        // already unwound once the count reaches maxMatches.
        if (results.size() > maxMatches) {
            path.pop();
            return results;
        }
        if (object == null) {
            path.pop();
            return results;
        }

        // Objects from these package prefixes are never searched, so the walk does not descend
        // into them.
        if (object.getClass().getPackage() != null && (object.getClass().getPackage().getName().startsWith("com.mibefen") || object.getClass().getPackage().getName().startsWith("p.haeg.w"))) {
            path.pop();
            return results;
        }

        // Below the root, Context and activity objects give no fields, and stopAfter is passed
        // through as the class-hierarchy limit. An object with no returned fields ends this branch.
        Field[] fields = ReflectionUtils.collectFields(object, false, ReflectionUtils.isPositive(depth), stopAfter);

        if (fields.length < 1) {
            path.pop();
            return results;
        }

        // Each field is handled by the first branch that matches its value's type: proxy,
        // collection, map, object array, JSONObject, WeakReference, AtomicReference, String, and
        // finally any other object. Most branches end with continue, so only one of them applies.
        for (Field field : fields) {
            Object value = ReflectionUtils.getFieldValue(object, field);
            if (value == null) continue;

            try {
                // Values that can hold no further fields or strings of interest are dropped before
                // the visited check, so they are never tracked.
                if (AdUtils.isUnsupportedPair(value.getClass(), String.class) || ReflectionUtils.isBasicType(value)){
                    continue;
                }

                if (visited.isVisited(value)) continue;

                // A dynamic proxy's fields are not searched. The walk follows its
                // InvocationHandler instead, one level deeper and under a PROXY path entry.
                if (value instanceof Proxy) {
                    InvocationHandler handler = Proxy.getInvocationHandler(value);
                    path.push(new CachedField(field, CachedFieldType.PROXY));
                    Set<AdMarkupResult<String>> result = searchObjectGraph(handler, query, checkToString, visited, path, results, currentPath + "." + field.getName(), minStringLength, maxDepth, stopAfter, depth + 1, maxMatches);
                    // The results set is shared, so a size at or above maxMatches means the limit
                    // was reached somewhere below. Returning at once unwinds every caller without
                    // further scanning.
                    if (result.size() >= maxMatches)
                        return result;
                    continue;
                }

                if (value instanceof Collection) {
                    Collection<?> col = (Collection<?>) value;
                    if (col.isEmpty()) continue;

                    // Skip revisiting same collection field again in this path
                    if (!path.isEmpty() && path.lastElement().getType() == CachedFieldType.COLLECTION
                            && path.lastElement().getField().equals(field)) continue;

                    // String items are tested in place. Any other non-null item is searched
                    // recursively, one level deeper. Each recursion pushes a COLLECTION entry that
                    // the callee pops when it finishes without reaching the match limit.
                    for (Object item : col) {
                        if (item instanceof String) {
                            String str = (String) item;
                            if (str.length() < minStringLength) continue;

                            // The query arrives already lowercased from the public methods, so
                            // lowercasing the candidate with Locale.US makes the test
                            // case-insensitive. For example, the query "vast" matches "<VAST
                            // version>".
                            if (str.toLowerCase(Locale.US).contains(query)) {
                                // The match is recorded with the collection itself as the owning
                                // object. The entry is pushed only for the add and popped straight
                                // after, so the stack returns to its previous depth.
                                path.push(new CachedField(field, CachedFieldType.COLLECTION));
                                String resultPath = currentPath + "." + field.getName();
                                results.add(new AdMarkupResult<>(str, resultPath, path, value, depth));
                                path.pop();
                                if (results.size() >= maxMatches)
                                    return results;
                            }
                        } else if (item != null) {
                            // The container, not the item, is marked as visited, so the same
                            // collection reached through another field is skipped by the visited
                            // check.
                            visited.track(value);
                            path.push(new CachedField(field, CachedFieldType.COLLECTION));
                            Set<AdMarkupResult<String>> result = searchObjectGraph(item, query, checkToString, visited, path, results, currentPath + "." + field.getName(), minStringLength, maxDepth, stopAfter, depth + 1, maxMatches);
                            if (result.size() >= maxMatches)
                                return result;
                        }
                    }
                    continue;
                }

                if (value instanceof Map) {
                    Map<?, ?> map = (Map<?, ?>) value;

                    // Skip revisiting map field again in this path
                    if (!path.isEmpty() && ((path.lastElement().getType() == CachedFieldType.MAP_KEY || path.lastElement().getType() == CachedFieldType.MAP_VALUE)
                            && path.lastElement().getField().equals(field))) continue;
                    try {
                        // For each entry, a String key is tested directly and a non-null
                        // non-String key is walked. The value is then tested as a string, or
                        // through its toString(). Only when that fails is the value walked
                        // recursively under a MAP_VALUE entry.
                        for (Map.Entry<?, ?> entry : map.entrySet()) {
                            if (entry.getKey() instanceof String) {
                                String key = (String) entry.getKey();
                                if (key.length() >= minStringLength && key.toLowerCase(Locale.US).contains(query)) {
                                    path.push(new CachedField(field, CachedFieldType.MAP_KEY));
                                    String resultPath = currentPath + "." + field.getName();
                                    results.add(new AdMarkupResult<>(key, resultPath, path, value, depth));
                                    path.pop();
                                    if (results.size() >= maxMatches)
                                        return results;
                                }
                            } else {
                                // A null key skips the whole entry, including its value.
                                if (entry.getKey() == null) continue;
                                visited.track(value);
                                path.push(new CachedField(field, CachedFieldType.MAP_KEY));
                                Set<AdMarkupResult<String>> result = searchObjectGraph(entry.getKey(), query, checkToString, visited, path, results, currentPath + "." + field.getName(), minStringLength, maxDepth, stopAfter, depth + 1, maxMatches);
                                if (result.size() >= maxMatches)
                                    return result;
                            }

                            if (entry.getValue() != null) {
                                if (entry.getValue() instanceof String) {
                                    String val = (String) entry.getValue();
                                    if (val.length() >= minStringLength && val.toLowerCase(Locale.US).contains(query)) {
                                        path.push(new CachedField(field, CachedFieldType.MAP_VALUE));
                                        String resultPath = currentPath + "." + field.getName();
                                        results.add(new AdMarkupResult<>(val, resultPath, path, value, depth));
                                        path.pop();
                                        if (results.size() >= maxMatches)
                                            return results;
                                    }
                                } else {
                                    // A non-String value still counts as a match when its
                                    // toString() contains the query. The original object is walked
                                    // only when it does not.
                                    String val = entry.getValue().toString();
                                    if (val.length() >= minStringLength && val.toLowerCase(Locale.US).contains(query)) {
                                        path.push(new CachedField(field, CachedFieldType.MAP_VALUE));
                                        String resultPath = currentPath + "." + field.getName();
                                        results.add(new AdMarkupResult<>(val, resultPath, path, value, depth));
                                        path.pop();
                                        if (results.size() >= maxMatches)
                                            return results;
                                    } else {
                                        visited.track(value);
                                        path.push(new CachedField(field, CachedFieldType.MAP_VALUE));
                                        Set<AdMarkupResult<String>> result = searchObjectGraph(entry.getValue(), query, checkToString, visited, path, results, currentPath + "." + field.getName(), minStringLength, maxDepth, stopAfter, depth + 1, maxMatches);
                                        if (result.size() >= maxMatches)
                                            return result;
                                    }
                                }
                            }
                        }
                        // Reached only when iterating the entries completed without a
                        // ConcurrentModificationException.
                        continue;
                    } catch (ConcurrentModificationException e) {
                        ErrorLogger.log(e);
                    }
                    // After a concurrent modification the map is handled as a regular object below
                }

                if (value instanceof Object[]) {
                    Object[] array = (Object[]) value;
                    // Only reference-type arrays reach this branch. Primitive arrays are not
                    // instances of Object[].
                    if (array.length < 1) continue;

                    // Skip revisiting array field again in this path
                    if (!path.isEmpty() && (path.lastElement().getType() == CachedFieldType.OBJECT_ARRAY)
                            && path.lastElement().getField().equals(field)) continue;
                    for (Object item : array) {
                        if (item instanceof String) {
                            String str = (String) item;
                            if (str.length() >= minStringLength && str.toLowerCase(Locale.US).contains(query)) {
                                path.push(new CachedField(field, CachedFieldType.OBJECT_ARRAY));
                                String resultPath = currentPath + "." + field.getName();
                                results.add(new AdMarkupResult<>(str, resultPath, path, value, depth));
                                path.pop();
                                if (results.size() >= maxMatches)
                                    return results;
                            }
                        } else if (item != null) {
                            visited.track(value);
                            path.push(new CachedField(field, CachedFieldType.OBJECT_ARRAY));
                            Set<AdMarkupResult<String>> result = searchObjectGraph(item, query, checkToString, visited, path, results, currentPath + "." + field.getName(), minStringLength, maxDepth, stopAfter, depth + 1, maxMatches);
                            if (result.size() >= maxMatches)
                                return result;
                        }
                    }
                    continue;
                }

                // Every string gathered from the JSON object is tested. Unlike the container
                // branches above, a hit records the enclosing object as its owner, not the
                // JSONObject.
                if (value instanceof JSONObject) {
                    for (String str : JsonUtils.collectStrings((JSONObject) value)) {
                        if (str.length() >= minStringLength && str.toLowerCase(Locale.US).contains(query)) {
                            path.push(new CachedField(field, CachedFieldType.REGULAR));
                            String resultPath = currentPath + "." + field.getName();
                            results.add(new AdMarkupResult<>(str, resultPath, path, object, depth));
                            path.pop();
                            if (results.size() >= maxMatches)
                                return results;
                        }
                    }
                    continue;
                }

                if (value instanceof WeakReference) {
                    // A String referent is tested directly. A non-matching string skips the field,
                    // while a match is recorded and control then falls through to the depth check
                    // below.
                    if (((WeakReference<?>) value).get() instanceof String) {
                        String match = (String) ((WeakReference<?>) value).get();

                        if (match.length() >= minStringLength && match.toLowerCase(Locale.US).contains(query)) {

                            path.push(new CachedField(field, CachedFieldType.WEAKREFERENCE));
                            String resultPath = currentPath + "." + field.getName();
                            results.add(new AdMarkupResult<>(match, resultPath, path, object, depth));
                            path.pop();
                            if (results.size() >= maxMatches)
                                return results;
                        } else {
                            continue;
                        }
                    }

                    // One level of headroom is required before descending. With maxDepth 50, a
                    // reference met at depth 49 is not followed, because 50 < 50 is false. A
                    // cleared reference passes null, which the callee pops and returns on.
                    if (depth + 1 < maxDepth) {
                        path.push(new CachedField(field, CachedFieldType.WEAKREFERENCE));
                        Set<AdMarkupResult<String>> result = searchObjectGraph(((WeakReference<?>) value).get(), query, checkToString, visited, path, results, currentPath + "." + field.getName(), minStringLength, maxDepth, stopAfter, depth + 1, maxMatches);
                        if (result.size() >= maxMatches)
                            return result;
                    }
                    continue;
                }

                if (value instanceof AtomicReference) {
                    // Same handling as the WeakReference branch, with ATOMICREFERENCE entries.
                    if (((AtomicReference<?>) value).get() instanceof String) {
                        String match = (String) ((AtomicReference<?>) value).get();

                        if (match.length() >= minStringLength && match.toLowerCase(Locale.US).contains(query)) {

                            path.push(new CachedField(field, CachedFieldType.ATOMICREFERENCE));
                            String resultPath = currentPath + "." + field.getName();
                            results.add(new AdMarkupResult<>(match, resultPath, path, object, depth));
                            path.pop();
                            if (results.size() >= maxMatches)
                                return results;
                        } else {
                            continue;
                        }
                    }

                    if (depth + 1 < maxDepth) {
                        path.push(new CachedField(field, CachedFieldType.ATOMICREFERENCE));
                        Set<AdMarkupResult<String>> result = searchObjectGraph(((AtomicReference<?>) value).get(), query, checkToString, visited, path, results, currentPath + "." + field.getName(), minStringLength, maxDepth, stopAfter, depth + 1, maxMatches);
                        if (result.size() >= maxMatches)
                            return result;
                    }
                    continue;
                }

                if (value instanceof String) {
                    String str = (String) value;
                    if (str.length() < minStringLength) continue;

                    if (str.toLowerCase(Locale.US).contains(query)) {
                        path.push(new CachedField(field, CachedFieldType.REGULAR));
                        String resultPath = currentPath + "." + field.getName();
                        results.add(new AdMarkupResult<>(str, resultPath, path, object, depth));
                        path.pop();
                        if (results.size() >= maxMatches)
                            return results;
                    }
                } else {
                    // When checkToString is set, toString() is compared as it stands, without the
                    // lowercasing the other branches apply, against the lowercased query. The
                    // object is still walked afterwards whether or not this matched.
                    if (checkToString && value.toString().contains(query)) {
                        path.push(new CachedField(field, CachedFieldType.REGULAR));
                        String resultPath = currentPath + "." + field.getName();
                        results.add(new AdMarkupResult<>(value.toString(), resultPath, path, object, depth));
                        path.pop();
                        if (results.size() >= maxMatches)
                            return results;
                    }
                    // Marking the object before recursing stops cycles from walking it again
                    // through a back-reference.
                    visited.track(value);
                    path.push(new CachedField(field, CachedFieldType.REGULAR));
                    Set<AdMarkupResult<String>> result = searchObjectGraph(value, query, checkToString, visited, path, results, currentPath + "." + field.getName(), minStringLength, maxDepth, stopAfter, depth + 1, maxMatches);
                    if (result.size() >= maxMatches)
                        return result;
                }

            } catch (Exception exception) {
                // A failure reading or walking one field is logged and the loop moves on to the
                // next field, so one bad field does not abort the search.
                ErrorLogger.log(exception);
            } catch (OutOfMemoryError error) {
                ErrorLogger.log(error);
            }
        }
        // Normal end of the loop: pops the entry the caller pushed for this object.
        path.pop();
        return results;
    }

    // ---------------- PUBLIC API ----------------

    public static AdMarkupResult<String> findInObject(Object rootObject, String query, Integer maxDepth) {
        if (rootObject == null || TextUtils.isEmpty(query)) return null;
        // UNCACHEABLE is passed as the policy. The minimum string length equals the query length,
        // so a candidate must be at least as long as the query.
        return findFirstMatch(ReflectionId.UNCACHEABLE, rootObject, query, false, query.length(), maxDepth);
    }

    public static AdMarkupResult findWithPolicy(ReflectionId policy, Object rootObject, String query, Integer minStringLength, Integer maxDepth) {
        // A null minStringLength or maxDepth is replaced with a default inside findFirstMatch.
        return findFirstMatch(policy, rootObject, query, false, minStringLength, maxDepth);
    }

    public static AdMarkupResult<String> findFirst(ReflectionId policy, Object rootObject, String query, Integer maxDepth) {
        if (TextUtils.isEmpty(query)) return null;
        return findFirstMatch(policy, rootObject, query, false, query.length(), maxDepth);
    }

    public static void findAsync(ReflectionId policy, Object rootObject, String query, Integer minStringLength, Integer maxDepth, ResultCallback<AdMarkupResult<String>> callback) {
        // The search runs as a background-priority task on the shared scheduler, and its result is
        // handed to callback when it finishes.
        TaskExecutor.getInstance().getScheduler().submit(new AsyncSearchTask(() -> findWithPolicy(policy, rootObject, query, minStringLength, maxDepth)), callback, TaskPriority.BACKGROUND);
    }

    public static AdMarkupResult<String> findFirstMatch(ReflectionId policy, Object rootObject, String query, boolean checkToString, Integer minStringLength, Integer maxDepth) {
        if (rootObject == null || TextUtils.isEmpty(query)) return null;
        AdMarkupResult<String> result = null;

        // A cached field path for this policy is replayed first. A hit returns at once, with an
        // empty path string and the cache entry's size, and skips the walk.
        if (fieldCache.hasEntry(policy)) {
            CacheLookupResult cacheLookupResult = ReflectiveSearch.search(policy, String.class, rootObject, fieldCache, query, false);
            if (cacheLookupResult.isFound())
                return new AdMarkupResult<>((String) cacheLookupResult.getValue(), "", cacheLookupResult.getCachedFields(), fieldCache.getEntry(policy).size());
        }

        // The tracker is created with 2000. The root is tracked before the walk so that references
        // leading back to it are skipped.
        ObjectVisitTracker<Object> visited = new ObjectVisitTracker<>(2000);
        visited.track(rootObject);
        try {

            // Defaults apply when arguments are null: minStringLength becomes query.length() and
            // maxDepth becomes 50. The class-hierarchy limit is 10, the start depth is 0 and
            // maxMatches is 1. With a limit of 1, the walk unwinds right after the first add, so a
            // non-empty set holds a single result.
            Set<AdMarkupResult<String>> match = searchObjectGraph(
                    rootObject,
                    query.toLowerCase(Locale.US),
                    checkToString,
                    visited,
                    new CachedFieldList<>(),
                    new HashSet<>(),
                    "",
                    minStringLength != null ? minStringLength : query.length(),
                    maxDepth != null ? maxDepth : 50,
                    10, 0,
                    1);
            if (match.isEmpty()) return null;
            result = match.iterator().next();
            // The path of this hit becomes the cached route for the policy, replacing the walk on
            // the next lookup that the cache satisfies.
            fieldCache.putEntry(policy, result.getFieldList());
        } catch (IllegalAccessException e) {
            return null;
        } finally {
            // Runs on every exit, including the cache-miss null returns, so visit state is never
            // carried into another search.
            visited.clear();
        }
        return result;
    }

    public static Set<AdMarkupResult<String>> findAll(ReflectionId policy, Object rootObject, String query, Integer minStringLength, Integer maxDepth) {
        if (rootObject == null || TextUtils.isEmpty(query)) return new HashSet<>();

        if (fieldCache.hasEntry(policy)) {
            CacheLookupResult cacheLookupResult = ReflectiveSearch.search(policy, String.class, rootObject, fieldCache, query, false);
            if (cacheLookupResult.isFound()) {
                HashSet<AdMarkupResult<String>> result = new HashSet<>();
                result.add(new AdMarkupResult<>((String) cacheLookupResult.getValue(), "", cacheLookupResult.getCachedFields(), fieldCache.getEntry(policy).size()));
                return result;
            }
        }

        // Unlike findFirstMatch, the root is not tracked before the walk, and up to 1000 matches
        // are collected.
        ObjectVisitTracker<Object> visited = new ObjectVisitTracker<>(2000);
        try {
            Set<AdMarkupResult<String>> resultSet = searchObjectGraph(
                    rootObject,
                    query.toLowerCase(Locale.US),
                    false,
                    visited,
                    new CachedFieldList<>(),
                    new HashSet<>(),
                    "",
                    minStringLength != null ? minStringLength : query.length(),
                    maxDepth != null ? maxDepth : 50,
                    10,
                    0,
                    1000);
            if (resultSet.isEmpty()) return resultSet;
            // The cache is written only when exactly one match was found. Several matches leave no
            // single path to remember.
            if (resultSet.size() == 1) {
                fieldCache.putEntry(policy, resultSet.iterator().next().getFieldList());
            }

            return resultSet;
        } catch (IllegalAccessException e) {
            return new HashSet<>();
        } finally {
            visited.clear();
        }
    }

    public static void reset() {
    }

    public static Set<AdMarkupResult<String>> findAllDeep(Object target, String query, Integer depthLimit) {
        if (target == null || TextUtils.isEmpty(query)) return new HashSet<>();
        ObjectVisitTracker<Object> visited = new ObjectVisitTracker<>(2000);
        try {
            // No cache lookup or write: every call performs the full walk, with a minimum string
            // length equal to the query length and a default depth of 50.
            return searchObjectGraph(
                    target,
                    query.toLowerCase(Locale.US),
                    false,
                    visited,
                    new CachedFieldList<>(),
                    new HashSet<>(),
                    "",
                    query.length(),
                    depthLimit != null ? depthLimit : 50,
                    10,
                    0,
                    1000);
        } catch (IllegalAccessException e) {
            return new HashSet<>();
        } finally {
            visited.clear();
        }
    }

    public static String readStaticString(Class<?> clazz, String field) {
        try {
            // getField finds only public fields, inherited ones included. Reading with a null
            // instance works only for a static field; an instance field, or a value that is not a
            // String, throws. Any such exception is logged and null is returned.
            Field f = clazz.getField(field);
            f.setAccessible(true);
            return (String) f.get(null);
        } catch (Exception e) {
            ErrorLogger.log(e);
            return null;
        }
    }

}
