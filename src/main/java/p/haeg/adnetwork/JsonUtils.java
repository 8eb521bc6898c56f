/*
 * Converts between JSON and other shapes: it flattens nested JSON into one level, gathers every
 * string leaf, builds URL query strings and turns arbitrary objects into JSONObject. Object
 * conversion runs through toJsonValue, which returns scalars as they are and sends maps to
 * mapToJson and other objects to reflectToJson. The recursion stops at a depth limit of 10. On
 * that path, the Set<String> lists keys or field names to leave out, while mergeJsonObjects keeps
 * its own Set<Object> of values already seen. copyJson and collectStrings(JSONObject) return
 * partial results on a JSONException, but toQueryString rethrows.
 */
package p.haeg.adnetwork;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public class JsonUtils {

    /**
     * Flattens object into result: a nested object or array is merged in place of its key, so
     * {a:{b:1}} yields {b:1}. A scalar equal to one already in visited is dropped, and visited is
     * emptied at the end of every call, nested calls included.
     */
    public static JSONObject mergeJsonObjects(
            JSONObject object,
            JSONObject result,
            Set<Object> visited
    ) throws JSONException {
        Iterator<String> iterator = object.keys();
        while (iterator.hasNext()) {
            String nameKey = iterator.next();

            Object valueKey = object.get(nameKey);

            if (valueKey instanceof JSONObject) {
                mergeJsonObjects(
                        (JSONObject) valueKey,
                        result,
                        visited
                );
                continue;
            }

            if (valueKey instanceof JSONArray) {
                // An array becomes an object keyed by index, so [x,y] is merged as keys 0 and 1;
                // an empty array adds nothing.
                JSONArray array = object.getJSONArray(nameKey);
                if (array.length() > 0) {
                    mergeJsonObjects(
                            array.toJSONObject(createIndexArray(array.length())),
                            result,
                            visited
                    );
                }
                continue;
            }

            if (visited.contains(valueKey)) continue;
            visited.add(valueKey);
            // If result already has the key, a second id, for example, is stored under id_
            // followed by a random number from 0 to 99999.
            String key = result.has(nameKey) ? appendRandomSuffix(nameKey) : nameKey;

            // A vast_xml string is split, and each piece gets its own suffixed vast_xml key; the
            // key chosen above is not used for it.
            if (valueKey instanceof String && nameKey.equalsIgnoreCase("vast_xml")) {
                addVastXml((String) valueKey, result);
            } else {
                result.put(key, valueKey);
            }
        }
        visited.clear();
        return result;
    }

    /**
     * For length 3 this gives [0,1,2], the names that JSONArray.toJSONObject pairs with each
     * element in turn.
     */
    public static JSONArray createIndexArray(int length) {
        JSONArray indexArray = new JSONArray();
        for (int i = 0; i < length; i++) {
            indexArray.put(i);
        }
        return indexArray;
    }

    public static List<String> collectStrings(JSONObject baseObject) {
        List<String> result = new ArrayList<>();
        try {
            // The list is filled in place, so a JSONException still returns the strings gathered
            // up to that point.
            return collectStrings(baseObject, result);
        } catch (JSONException e) {
            return result;
        }
    }

    public static List<String> collectStrings(
            JSONObject object,
            List<String> result
    ) throws JSONException {
        Iterator<String> iterator = object.keys();
        while (iterator.hasNext()) {
            String nameKey = iterator.next();
            Object valueKey = object.get(nameKey);
            // Only string leaves are kept; numbers, booleans and nulls are skipped, while nested
            // objects and arrays are searched depth-first.
            if (valueKey instanceof String) {
                result.add((String) valueKey);
            } else if (valueKey instanceof JSONObject) {
                collectStrings((JSONObject) valueKey, result);
            } else if (valueKey instanceof JSONArray) {
                JSONArray array = object.getJSONArray(nameKey);
                if (array.length() > 0) {
                    collectStrings(array.toJSONObject(createIndexArray(array.length())), result);
                }
            }
        }
        return result;
    }

    public static String toQueryString(JSONObject jsonObject) {
        try {
            StringBuilder sb = new StringBuilder();

            // Checked before names(), which returns null for an empty object.
            if (jsonObject.length() == 0) return "";

            JSONArray names = jsonObject.names();
            String name = names.getString(0);
            // The first pair has no separator and each later pair gets a leading &, so {a:x, b:"y
            // z"} gives a=x&b=y%20z.
            sb.append(buildQueryParam(
                    name,
                    jsonObject.getString(name),
                    ""));

            if (jsonObject.length() == 1) return sb.toString();

            for (int i = 1; i < jsonObject.names().length(); i++) {
                name = names.getString(i);
                sb.append(buildQueryParam(
                        name,
                        jsonObject.getString(name),
                        "&"));
            }

            return sb.toString();
        } catch (Throwable error) {
            // Any error, such as a missing value or an encoding failure, leaves the method
            // unchecked instead of being caught.
            throw sneakyThrow(error);
        }
    }

    public static String buildQueryParam(
            String name,
            String value,
            String pattern) throws UnsupportedEncodingException {
        // Only the value is encoded; the name is appended as it is. URLEncoder turns a space into
        // +, which is rewritten to %20, while a literal + was already encoded as %2B and is
        // unaffected.
        return pattern + name + "=" + URLEncoder.encode(value, "UTF-8").replace("+", "%20");
    }

    public static void addVastXml(Object obj, JSONObject object) {
        try {
            String nameKey = "vast_xml";
            if (obj instanceof String) {
                // A parse or put error stops the loop silently, and any pieces already added stay
                // in place.
                List<String> list = VastXmlSplitter.split((String) obj);
                for (String element : list) {
                    object.put(appendRandomSuffix(nameKey), element);
                }
            }
        } catch (XmlPullParserException | IOException | JSONException ignored) {
        }
    }

    public static String appendRandomSuffix(String prefix) {
        return prefix + "_" + new Random().nextInt(100000);
    }

    /**
     * Defaults to recursive conversion with no excluded names.
     */
    public static JSONObject toJson(Object obj) {
        return toJson(
                obj,
                true,
                null
        );
    }

    public static JSONObject toJson(Object obj, boolean recursive, Set<String> visited) {
        // A JsonSerializable supplies its own JSON, and the excluded names are removed from it
        // afterwards; maps and other objects start the depth count at 0.
        if (obj instanceof JsonSerializable) {
            JSONObject jsonObject = ((JsonSerializable) obj).toJSON().getJson();
            if (visited != null && !visited.isEmpty()) {
                for (String s : visited) {
                    jsonObject.remove(s);
                }
            }
            return jsonObject;
        } else if (obj instanceof Map) {
            return mapToJson(
                    (Map<?, ?>) obj,
                    0,
                    recursive,
                    visited
            );
        } else {
            return reflectToJson(
                    obj,
                    0,
                    recursive,
                    visited
            );
        }
    }

    /**
     * Beyond depth 10 an empty object is returned. A JSONException ends the loop and keeps the
     * entries already put.
     */
    public static JSONObject mapToJson(Map<?, ?> map, int depth, boolean recursive, Set<String> visited) {
        JSONObject json = new JSONObject();
        if (depth > 10) {
            return json;
        }

        try {
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                int nextDepth = depth + 1;
                // Keys go through toJsonValue and then toString, so an enum key becomes its name
                // and a null key becomes the string null.
                String key = toJsonValue(entry.getKey(), nextDepth, recursive, visited).toString();
                if (visited != null && visited.contains(key)) {
                    continue;
                }
                Object value = entry.getValue();
                json.put(
                        key,
                        toJsonValue(
                                value,
                                nextDepth,
                                recursive,
                                visited
                        )
                );
            }
        } catch (JSONException ignored) {
        }

        return json;
    }

    public static JSONObject reflectToJson(Object obj, int depth, boolean recursive, Set<String> visited) {
        JSONObject json = new JSONObject();
        if (depth > 10) {
            return json;
        }

        try {
            Class<?> clazz = obj.getClass();
            // Walks from the runtime class up to, but not including, Object. Because put replaces,
            // a superclass field that shares a name with a subclass field overwrites it in the
            // JSON.
            while (clazz != null && clazz != Object.class) {
                for (Field field : clazz.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)) continue;
                    if (visited != null && visited.contains(field.getName())) continue;
                    try {
                        // A field that cannot be made accessible or read is skipped on its own;
                        // the rest of the object is still converted.
                        field.setAccessible(true);
                        Object value = field.get(obj);
                        json.put(
                                field.getName(),
                                toJsonValue(
                                        value,
                                        depth + 1,
                                        recursive,
                                        visited)
                        );
                    } catch (Exception ignored) {
                    }
                }
                clazz = clazz.getSuperclass();
            }
        } catch (Exception error) {
            ErrorLogger.log(error);
        }
        return json;
    }

    public static Object toJsonValue(Object obj, int depth, boolean recursive, Set<String> visited) {
        if (obj == null) return JSONObject.NULL;
        // Past depth 10 a value becomes JSON null, which also ends a cycle such as an object that
        // refers to itself.
        if (depth > 10) return JSONObject.NULL;

        if (obj instanceof String || obj instanceof Number) return obj;
        if (obj instanceof Boolean) return obj;
        if (obj instanceof JSONObject || obj instanceof JSONArray) return obj;
        if (obj instanceof Enum) return ((Enum<?>) obj).name();
        // JsonSerializable is tested before Map and Collection, so a type that is both uses its
        // own toJSON.
        if (obj instanceof JsonSerializable) {
            JSONObject jsonObject = ((JsonSerializable) obj).toJSON().getJson();
            if (visited != null && !visited.isEmpty()) {
                for (String s : visited) {
                    jsonObject.remove(s);
                }
            }
            return jsonObject;
        }
        if (obj instanceof Map) {
            // depth rises here and again inside mapToJson for each entry, so each nested map uses
            // two levels of the limit of 10.
            return mapToJson(
                    (Map<?, ?>) obj,
                    ++depth,
                    recursive,
                    visited
            );
        }
        if (obj instanceof Collection) {
            JSONArray jsonArray = new JSONArray();
            for (Object o : (Collection<?>) obj) {
                jsonArray.put(toJsonValue(
                        o,
                        depth + 1,
                        recursive,
                        visited)
                );
            }
            return jsonArray;
        }
        // Primitive arrays such as int[] are not Object[]; they fall through to reflection, which
        // finds no fields and returns an empty object.
        if (obj instanceof Object[]) {
            JSONArray jsonArray = new JSONArray();
            for (Object o : (Object[]) obj) {
                jsonArray.put(toJsonValue(
                        o,
                        depth + 1,
                        recursive,
                        visited)
                );
            }
            return jsonArray;
        }
        return reflectToJson(
                obj,
                depth + 1,
                recursive,
                visited
        );
    }

    /**
     * The copy is flattened, not structural, because it goes through mergeJsonObjects; on a
     * JSONException the partial result is returned.
     */
    public static JSONObject copyJson(JSONObject jsonObject) {
        JSONObject result = new JSONObject();
        try {
            return mergeJsonObjects(
                    jsonObject,
                    result,
                    new HashSet<>()
            );
        } catch (JSONException e) {
            return result;
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and unchecked, so the original throwable propagates unchanged;
        // the RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
