/*
 * Unrelated static helpers with no shared state: string assembly into new or caller-supplied
 * StringBuilders, small hash arithmetic, a Compose placement offset, Koin definition registration
 * and default-scope lookup, JSON string reading and closing a Compose node. Helpers that take a
 * builder append to it and, where they return a String, return the builder's entire contents, not
 * just the appended part.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.unit.IntOffset;
import androidx.recyclerview.widget.RecyclerView;
import androidx.savedstate.SavedStateReaderKt;

import com.salesforce.marketingcloud.internal._GeneralUtilsKt;

import java.util.ArrayList;
import java.util.Map;

import kotlin.KotlinNothingValueException;

import org.json.JSONObject;

public abstract class KoinGlobals {

    /**
     * Adds the three ints to HashUtils.hashInt(value); sums wrap on int overflow.
     */
    public static int hashSum(int value, int first, int second, int third) {
        return HashUtils.hashInt(value) + first + second + third;
    }

    /**
     * Long.hashCode folds the high and low 32 bits; e.g. value 5, base 3, multiplier 31 gives (5 +
     * 3) * 31 = 248, wrapping on overflow.
     */
    public static int hashLong(int base, int multiplier, long value) {
        return (Long.hashCode(value) + base) * multiplier;
    }

    /**
     * Normalizes value before multiplying and normalizes the product again.
     */
    public static long multiplyLong(long value, long factor) {
        return PackedLong.normalize(PackedLong.normalize(value) * factor);
    }

    /**
     * The placement call on placeable runs first for its side effect; the returned offset depends
     * only on offset and otherPlaceable's apparent-to-real offset.
     */
    public static long placeWithOffset(Placeable.PlacementScope placementScope, Placeable placeable, Placeable otherPlaceable, long offset) {
        placementScope.handleMotionFrameOfReferencePlacement(placeable);
        return IntOffset.plus_qkQi6aY(offset, Placeable._access$getApparentToRealOffset_nOcc_ac(otherPlaceable));
    }

    /**
     * The same factory instance that was registered is returned.
     */
    public static DefinitionFactory createAndRegister(DefinitionInfo definitionInfo, MessageValue messageValue) {
        DefinitionFactory defFactory = new DefinitionFactory(definitionInfo);
        messageValue.register(defFactory);
        return defFactory;
    }

    public static Scope2 getKoinScope(KoinHolder koinHolder) {
        return koinHolder.getKoin().scopes().defaultScope();
    }

    /**
     * E.g. prefix "size=", 3, "x", 4 on an empty builder gives size=3x4.
     */
    public static String appendTwoPairs(int first, int second, String prefix, String separator, StringBuilder builder) {
        builder.append(prefix);
        builder.append(first);
        builder.append(separator);
        builder.append(second);
        return builder.toString();
    }

    public static String concatLong(long value, String prefix) {
        return new StringBuilder(prefix).append(value).toString();
    }

    public static String concatLongStrings(long value, String prefix, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix).toString();
    }

    public static String appendLongString(long value, String suffix, StringBuilder builder) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendExceptionLabel(RecyclerView recyclerView, StringBuilder builder) {
        builder.append(recyclerView.exceptionLabel());
        return builder.toString();
    }

    /**
     * A null value appends the text null.
     */
    public static String concatObject(Object value, String prefix) {
        String b = new StringBuilder(prefix).append(value).toString();
        return b.toString();
    }

    /**
     * suffix comes before second in the parameters but is appended last: ("[", 1, ", ", "]", 2)
     * gives [1, 2].
     */
    public static String concatMixed(String prefix, int first, String separator, String suffix, int second) {
        return new StringBuilder(prefix).append(first).append(separator).append(second).append(suffix).toString();
    }

    public static String concatStrings(String first, String second) {
        return first + second;
    }

    public static String concatFive(String first, String second, String third, String fourth, String fifth) {
        StringBuilder b = new StringBuilder(first).append(second).append(third).append(fourth).append(fifth);
        return b.toString();
    }

    /**
     * optString yields an empty string for a missing key; getClass() only checks it is non-null
     * before nullIfEmpty handles it.
     */
    public static String optNullableString(String key, JSONObject json) {
        String value = json.optString(key);
        value.getClass();
        return _GeneralUtilsKt.nullIfEmpty(value);
    }

    public static String appendIntChar(StringBuilder builder, int value, char suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendObjectChar(StringBuilder builder, Object value, char suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendTwoStrings(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    /**
     * Same order as concatMixed, but returns the builder so more can be appended.
     */
    public static StringBuilder buildPair(String prefix, int first, String separator, String suffix, int second) {
        return new StringBuilder(prefix).append(first).append(separator).append(second).append(suffix);
    }

    /**
     * Returned so callers can write throw throwKeyNotFound(key); the exception is only returned if
     * keyOrValueNotFoundError returns normally.
     */
    public static KotlinNothingValueException throwKeyNotFound(String key) {
        SavedStateReaderKt.keyOrValueNotFoundError(key);
        return new KotlinNothingValueException();
    }

    public static void appendInterleaved(int first, int second, String separator, String suffix, StringBuilder builder) {
        builder.append(first);
        builder.append(separator);
        builder.append(second);
        builder.append(suffix);
    }

    /**
     * Ends the node before the replace group, so the caller must have started the group first and
     * the node inside it.
     */
    public static void invokeAndEnd(ComposableContent composableContent, Composer composer, int changed) {
        composableContent.invoke(composer, changed);
        composer.endNode();
        composer.endReplaceGroup();
    }

    public static void appendMixedStrings(StringBuilder builder, String first, String second, int value, String suffix) {
        builder.append(first);
        builder.append(second);
        builder.append(value);
        builder.append(suffix);
    }

    public static void appendBooleans(StringBuilder builder, boolean first, String separator, boolean second, String suffix) {
        builder.append(first);
        builder.append(separator);
        builder.append(second);
        builder.append(suffix);
    }

    /**
     * Only the entry's value is used; the pair's key is the key argument, not entry.getKey().
     */
    public static void addEntryPair(Map.Entry entry, String key, ArrayList arrayList) {
        arrayList.add(AuthorEntryFactory.to(key, entry.getValue()));
    }

}
