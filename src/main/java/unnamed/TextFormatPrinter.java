/*
 * Renders a protobuf-lite style message as indented text by reflection. printMessage finds getter,
 * has and setter methods on the message class and decides per getter whether and under what name
 * to print. It then hands each value to printField, which writes one line per value, expands lists
 * and maps and recurses into nested messages two spaces deeper. Unknown fields come last, named by
 * field number.
 */
package unnamed;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public abstract class TextFormatPrinter {
    /**
     * A fixed 80-space block that appendIndent copies from in slices, so no indent string is built
     * per line.
     */
    public static final char[] SPACES = new char[80];

    static {
        Arrays.fill(SPACES, ' ');
    }

    public static void printField(StringBuilder sb, int indent, String name, Object obj) {
        String fieldName;
        // Each list element is printed as its own field with the same name, so an empty list
        // prints nothing.
        if (obj instanceof List) {
            Iterator it = ((List) obj).iterator();
            while (it.hasNext()) {
                printField(sb, indent, name, it.next());
            }
            return;
        }
        if (obj instanceof Map) {
            Iterator it2 = ((Map) obj).entrySet().iterator();
            while (it2.hasNext()) {
                printField(sb, indent, name, (Map.Entry) it2.next());
            }
            return;
        }
        sb.append('\n');
        appendIndent(indent, sb);
        // camelCase name to snake_case
        if (name.isEmpty()) {
            fieldName = name;
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(Character.toLowerCase(name.charAt(0)));
            for (int i = 1; i < name.length(); i++) {
                char charAt = name.charAt(i);
                if (Character.isUpperCase(charAt)) {
                    builder.append("_");
                }
                builder.append(Character.toLowerCase(charAt));
            }
            fieldName = builder.toString();
        }
        sb.append(fieldName);
        if (obj instanceof String) {
            sb.append(": \"");
            sb.append(TextEscaper.escapeBytes(new ByteSequence(((String) obj).getBytes(InternalCharsets.UTF_8))));
            sb.append('\"');
            return;
        }
        if (obj instanceof ByteSequence) {
            sb.append(": \"");
            sb.append(TextEscaper.escapeBytes((ByteSequence) obj));
            sb.append('\"');
            return;
        }
        // Nested messages open a brace, print their fields two spaces deeper and close the brace
        // at this field's own indent.
        if (obj instanceof ProtoMessageLite2) {
            sb.append(" {");
            printMessage((ProtoMessageLite2) obj, sb, indent + 2);
            sb.append("\n");
            appendIndent(indent, sb);
            sb.append("}");
            return;
        }
        // Anything else, null included, is printed through its string form after a colon, e.g.
        // count: 5.
        if (!(obj instanceof Map.Entry)) {
            sb.append(": ");
            sb.append(obj);
            return;
        }
        int childIndent = indent + 2;
        sb.append(" {");
        // A map entry becomes a block with key and value fields, two spaces deeper than the field
        // name.
        Map.Entry entry = (Map.Entry) obj;
        printField(sb, childIndent, "key", entry.getKey());
        printField(sb, childIndent, "value", entry.getValue());
        sb.append("\n");
        appendIndent(indent, sb);
        sb.append("}");
    }

    public static void printMessage(ProtoMessageLite2 message, StringBuilder sb, int indent) {
        Method method;
        Object value;
        boolean shouldPrint;
        HashSet hashSet = new HashSet();
        HashMap hashMap = new HashMap();
        TreeMap treeMap = new TreeMap();
        // Only methods declared on the message's own class are scanned; static ones and names
        // shorter than three characters are skipped.
        for (Method declared : message.getClass().getDeclaredMethods()) {
            if (!Modifier.isStatic(declared.getModifiers()) && declared.getName().length() >= 3) {
                // Setter names of any visibility and parameter list are recorded so that a getter
                // is printed only when a matching setter exists.
                if (declared.getName().startsWith("set")) {
                    hashSet.add(declared.getName());
                } else if (Modifier.isPublic(declared.getModifiers()) && declared.getParameterTypes().length == 0) {
                    if (declared.getName().startsWith("has")) {
                        hashMap.put(declared.getName(), declared);
                    } else if (declared.getName().startsWith("get")) {
                        // The TreeMap orders getters by name, so fields print in alphabetical
                        // getter order rather than declaration order.
                        treeMap.put(declared.getName(), declared);
                    }
                }
            }
        }
        for (Map.Entry entry : (Set<Map.Entry>) treeMap.entrySet()) {
            String name = ((String) entry.getKey()).substring(3);
            // A getter named like getTagsList returning List prints all elements under tags;
            // OrBuilderList getters and a bare getList are excluded.
            if (!name.endsWith("List") || name.endsWith("OrBuilderList") || name.equals("List") || (method = (Method) entry.getValue()) == null || !method.getReturnType().equals(List.class)) {
                // A public, non-deprecated getter like getLabelsMap returning Map prints its
                // entries under labels.
                if (!name.endsWith("Map") || name.equals("Map") || (method = (Method) entry.getValue()) == null || !method.getReturnType().equals(Map.class) || method.isAnnotationPresent(Deprecated.class) || !Modifier.isPublic(method.getModifiers())) {
                    if (hashSet.contains("set".concat(name))) {
                        // A getXBytes getter is skipped when getX also exists, so a string field
                        // is not printed a second time as bytes.
                        if (!name.endsWith("Bytes") || !treeMap.containsKey("get".concat(name.substring(0, name.length() - 5)))) {
                            Method getter = (Method) entry.getValue();
                            Method hasMethod = (Method) hashMap.get("has".concat(name));
                            if (getter != null) {
                                value = ProtoMessageLite2.invokeMethod(getter, message);
                                boolean isDefault = false;
                                // Without a has-method, a field holding its default value is skipped.
                                if (hasMethod == null) {
                                    // Defaults are false, 0, a float or double whose raw bits are
                                    // zero (so -0.0 still prints), the empty string, the empty
                                    // byte sequence, a message that is the very object its
                                    // dispatch(6) returns, or an enum with ordinal 0.
                                    if (value instanceof Boolean) {
                                        if (!((Boolean) value).booleanValue()) {
                                            isDefault = true;
                                        }
                                    } else if (value instanceof Integer) {
                                        if (((Integer) value).intValue() == 0) {
                                            isDefault = true;
                                        }
                                    } else if (value instanceof Float) {
                                        if (Float.floatToRawIntBits(((Float) value).floatValue()) == 0) {
                                            isDefault = true;
                                        }
                                    } else if (value instanceof Double) {
                                        if (Double.doubleToRawLongBits(((Double) value).doubleValue()) == 0) {
                                            isDefault = true;
                                        }
                                    } else if (value instanceof String) {
                                        isDefault = value.equals("");
                                    } else if (value instanceof ByteSequence) {
                                        isDefault = value.equals(ByteSequence.EMPTY);
                                    } else if (value instanceof DispatchingMessage) {
                                        if (value == ((ProtoMessageLite2) ((DispatchingMessage) value).dispatch(6))) {
                                            isDefault = true;
                                        }
                                    } else if ((value instanceof Enum) && ((Enum) value).ordinal() == 0) {
                                        isDefault = true;
                                    }
                                } else if (!((Boolean) ProtoMessageLite2.invokeMethod(hasMethod, message)).booleanValue()) {
                                    isDefault = true;
                                }
                                shouldPrint = !isDefault;
                            } else {
                                shouldPrint = false;
                                value = null;
                            }
                            if (shouldPrint) {
                                printField(sb, indent, name, value);
                            }
                        }
                    }
                } else {
                    // method still holds the getter assigned during the Map test above; the three
                    // characters of Map are dropped from the name.
                    printField(sb, indent, name.substring(0, name.length() - 3), ProtoMessageLite2.invokeMethod(method, message));
                }
            } else {
                // Here method is the List getter; the four characters of List are dropped from the
                // name.
                printField(sb, indent, name.substring(0, name.length() - 4), ProtoMessageLite2.invokeMethod(method, message));
            }
        }
        UnknownFieldList unknownFields = message.unknownFields;
        if (unknownFields != null) {
            for (int index = 0; index < unknownFields.count; index++) {
                // The unsigned shift by three drops the wire-type bits, so tag 26 is printed as
                // field 3.
                printField(sb, indent, String.valueOf(unknownFields.tags[index] >>> 3), unknownFields.values[index]);
            }
        }
    }

    public static void appendIndent(int indent, StringBuilder buf) {
        // Indent is appended in chunks of at most 80 spaces: 170 gives 80, 80 then 10; zero or
        // negative appends nothing.
        while (indent > 0) {
            char[] spaces = SPACES;
            int length = Math.min(spaces.length, indent);
            buf.append(spaces, 0, length);
            indent -= length;
        }
    }
}
