/*
 * One Function class whose kind, fixed at construction, picks among 30 small conversions. They
 * wrap primitives in field writers, unwrap holder fields, read map entries and document nodes, and
 * derive scheme colors. Each apply casts its argument to the type its kind expects, so a
 * mismatched argument throws ClassCastException.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

public final class ValueMapper implements Function {

    public final int kind;

    public ValueMapper(int i) {
        this.kind = i;
    }

    @Override
    public final Object apply(Object t) {
        switch (this.kind) {
            case 0: {
                String value = (String) t;
                // The string goes through StringConversions.convert before it is wrapped.
                return new StringFieldWriter(StringConversions.convert(value));
            }
            case 1: {
                // Unboxing means a null Boolean, Long or Double in kinds 1 to 3 throws
                // NullPointerException.
                boolean z = (Boolean) t;
                return new BooleanFieldWriter(z);
            }
            case 2: {
                long value = (Long) t;
                return new LongFieldWriter(value);
            }
            case 3: {
                double value = (Double) t;
                return new DoubleFieldWriter(value);
            }
            case 4: {
                ContributionInfoWrapper contributionInfoWrapper = (ContributionInfoWrapper) t;
                return contributionInfoWrapper.info;
            }
            case 5: {
                ContributionsInfoArrayWrapper contributionsInfoArrayWrapper = (ContributionsInfoArrayWrapper) t;
                return contributionsInfoArrayWrapper.infos;
            }
            case 6: {
                int bitmask = (Integer) t;
                // Counts set bits, so 0b1011, which is 11, gives 3.
                return Integer.bitCount(bitmask);
            }
            case 7: {
                GroupEntry wrapper = (GroupEntry) t;
                return wrapper.key;
            }
            case 8: {
                GroupEntry wrapper = (GroupEntry) t;
                return wrapper.items.stream();
            }
            case 9: {
                String str = (String) t;
                // The string is ignored, and each call returns a new counter starting at 0.
                return new AtomicInteger(0);
            }
            case 10: {
                Map.Entry entry = (Map.Entry) t;
                // toString accepts any non-null value, whereas kind 11 below requires the value to
                // already be a String.
                return entry.getValue().toString();
            }
            case 11: {
                Map.Entry entry = (Map.Entry) t;
                return (String) entry.getValue();
            }
            case 12: {
                node function = (node) t;
                // Returns the same object typed as TextNode, or throws ClassCastException for any
                // other node type.
                return TextNode.class.cast(function);
            }
            case 13: {
                List list = (List) t;
                // The view shows later changes to the given list but rejects changes made through
                // it.
                return Collections.unmodifiableList(list);
            }
            case 14: {
                // text of a text node, a line break for <br>, otherwise nothing
                node node2 = (node) t;
                return node2 instanceof TextNode ? ((TextNode) node2).F() : node2.hasName("br") ? "\n" : "";
            }
            case 15: {
                ElementNode element = (ElementNode) t;
                return element.text();
            }
            case 16: {
                // Each call returns a fresh map that compares keys by reference, not by equals.
                return new IdentityHashMap();
            }
            case 17: {
                // Always throws: NullPointerException for null, ClassCastException otherwise.
                Objects.requireNonNull(t);
                throw new ClassCastException();
            }
            case 18: {
                Map.Entry entry = (Map.Entry) t;
                String str = (String) entry.getKey();
                ValueSource j = (ValueSource) entry.getValue();
                return new KeyedEntry(str, j);
            }
            case 19: {
                KeyedEntry entry = (KeyedEntry) t;
                // Example: key "a" with a value whose asString is "1" gives "a=1".
                return entry.key + "=" + entry.value.asString();
            }
            case 20: {
                KeyValue keyValue = (KeyValue) t;
                return keyValue.key;
            }
            case 21: {
                KeyValue keyValue = (KeyValue) t;
                // Kinds 21 and 22 both go through Futures.c, one with the pair's value and one
                // with the whole AnyValue.
                return Futures.c(keyValue.value);
            }
            case 22: {
                AnyValue anyValue = (AnyValue) t;
                return Futures.c(anyValue);
            }
            case 23: {
                UIntValue uintValue = (UIntValue) t;
                return uintValue.displayValue();
            }
            case 24: {
                UIntValue uintValue = (UIntValue) t;
                return uintValue.rawValue();
            }
            // Kinds 25 to 28 and every other value pass a DynamicScheme to MaterialDynamicColors
            // and return its result.
            case 25: {
                DynamicScheme scheme = (DynamicScheme) t;
                return MaterialDynamicColors.m1(scheme);
            }
            case 26: {
                DynamicScheme scheme = (DynamicScheme) t;
                return MaterialDynamicColors.b2(scheme);
            }
            case 27: {
                DynamicScheme scheme = (DynamicScheme) t;
                return MaterialDynamicColors.M(scheme);
            }
            case 28: {
                DynamicScheme scheme = (DynamicScheme) t;
                return MaterialDynamicColors.k(scheme);
            }
            default: {
                DynamicScheme scheme = (DynamicScheme) t;
                return MaterialDynamicColors.m(scheme);
            }
        }
    }
}
