/*
 * Static one-line helpers, each wrapping a short run of calls. They cover invoking a composable
 * lambda and then querying the runtime trace state, mapping small integer codes to names, layout
 * arithmetic on Placeable sizes, StringBuilder assembly, and raising Compose or SQLite errors. The
 * methods share no state and need no call order; each result depends only on its arguments and the
 * objects they reach.
 */
package unnamed;

import android.os.Bundle;

import androidx.compose.foundation.text.selection.BaseTextPreparedSelection;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.node.LayoutNode;
import androidx.compose.ui.platform.InspectorInfo;
import androidx.compose.ui.platform.ValueElementSequence;
import androidx.compose.ui.unit.Dp;
import androidx.media3.common.util.Log;
import androidx.savedstate.SavedStateReader;
import androidx.sqlite.SQLite;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.KotlinNothingValueException;

public abstract class ComposeKeyHelper {

    /**
     * The lambda runs first, so its work happens before the trace query; the returned flag is
     * ComposerKt.isTraceInProgress() after the call, not anything the lambda produced.
     */
    public static boolean invokeWithTraceCheck(ComposeLambda f, Composer composer, int changed) {
        f.invoke(composer, changed);
        return ComposerKt.isTraceInProgress();
    }

    /**
     * Codes 1 to 4 map to names; any other value, including 0 and negatives, gives the four-letter
     * string "null", not a null reference.
     */
    public static String kindName(int flags) {
        switch (flags) {
            case 1:  return "DECLARATION";
            case 2:  return "FAKE_OVERRIDE";
            case 3:  return "DELEGATION";
            case 4:  return "SYNTHESIZED";
            default: return "null";
        }
    }

    /**
     * True only for 4 and 6, so 4 is both flagged and named SYNTHESIZED by kindName, while 6 is
     * flagged but falls to kindName's default.
     */
    public static final boolean isKindFlagged(int flags) {
        return flags == 6 || flags == 4;
    }

    /**
     * The product is formed before dividing, with int truncation: value 7, multiplier 3, divisor
     * 2, offset 1 gives 21/2+1 = 11. A zero divisor throws ArithmeticException and a large product
     * can overflow int.
     */
    public static int scaleAndOffset(int value, int multiplier, int divisor, int offset) {
        return value * multiplier / divisor + offset;
    }

    /**
     * Space left after the placeable's width, split by divisor and truncated toward zero: total
     * 100, width 30, divisor 2 gives 35; a placeable wider than total gives a negative result.
     */
    public static int divideFreeWidth(int total, int divisor, Placeable placeable) {
        return (total - placeable.getWidth()) / divisor;
    }

    public static int sumWithLength(int offset, int base, String str) {
        return str.length() + base + offset;
    }

    /**
     * The cached x on the selection's state is cleared before the text length is read, so callers
     * get the length with that cache already reset.
     */
    public static int resetAndGetTextLength(BaseTextPreparedSelection selection) {
        selection.getState().resetCachedX();
        return selection.getText$foundation().length();
    }

    public static int getAggregateChildKinds(LayoutNode node) {
        return node.getNodes$ui().getHead$ui().getAggregateChildKindSet$ui();
    }

    /**
     * Sets the composite key hash through the updater on composer, then reconciles the
     * deactivated-node assertion on identity; the modifier setter is returned for the caller to
     * apply next.
     */
    public static ComposeLambda setupNodeUpdater(ComposeUiNode.Companion node, Composer composer, Integer compositeKeyHash, Composer identity) {
        Updater.set_impl_2(composer, compositeKeyHash, node.getSetCompositeKeyHash());
        Updater.reconcile_impl(identity, node.getApplyOnDeactivatedNodeAssertion());
        return node.getSetModifier();
    }

    public static PropertyHandle createLazyDelegate(Class viewClass, String key, String id, int idFlags, ClassRefFactory classRefFactory) {
        return classRefFactory.createProperty(new PropertyHandleImpl(viewClass, key, id, idFlags));
    }

    /**
     * The two getClass calls throw NullPointerException for a null savedState or key; the result
     * is built from fragmentNameStatics alone.
     */
    public static Bundle readSavedState(Bundle savedState, String key, Bundle fragmentNameStatics) {
        savedState.getClass();
        key.getClass();
        return SavedStateReader.constructor_impl(fragmentNameStatics);
    }

    /**
     * Records the pair in properties, then returns info's own property sequence, which need not be
     * the same object as properties.
     */
    public static ValueElementSequence putBooleanProperty(boolean value, ValueElementSequence properties, String name, InspectorInfo info) {
        properties.set(name, value);
        return info.getProperties();
    }

    /**
     * Advances the iterator once and throws NullPointerException if that element is null; the
     * exception is returned for the caller to throw, not thrown here.
     */
    public static ClassCastException castFailure(Iterator iterator) {
        iterator.next().getClass();
        return new ClassCastException();
    }

    /**
     * Counts from the end starting at 1: index 1 gives the last element and index size the first,
     * while 0 or a value above size is out of range.
     */
    public static Object getFromEnd(int index, List list) {
        return list.get(list.size() - index);
    }

    /**
     * Output follows argument order, suffix then base then prefix: ("a", "b", "c") gives "abc".
     */
    public static String concatThree(String suffix, String base, String prefix) {
        return new StringBuilder(suffix).append(base).append(prefix).toString();
    }

    /**
     * The caller's builder is changed in place and keeps the three pieces after the string is
     * taken.
     */
    public static String appendThree(StringBuilder value, String prefix, int middle, String suffix) {
        value.append(prefix);
        value.append(middle);
        value.append(suffix);
        return value.toString();
    }

    public static String appendBoolAndChar(StringBuilder value, boolean flag, char ch) {
        value.append(flag);
        value.append(ch);
        return value.toString();
    }

    public static StringBuilder newBuilderWithTwo(String streamType, String codecString) {
        return new StringBuilder()
                .append(streamType)
                .append(codecString);
    }

    /**
     * errorCode is appended before inputStreamId, not in parameter order.
     */
    public static StringBuilder newBuilderWithMixed(String type, String decoderName, String sampleMimeType, String inputStreamId, int errorCode) {
        return new StringBuilder(type)
                .append(decoderName)
                .append(sampleMimeType)
                .append(errorCode)
                .append(inputStreamId);
    }

    public static StringBuilder newBuilderWithFive(String a, String b, String c, String d, String e) {
        return new StringBuilder(a)
                .append(b)
                .append(c)
                .append(d)
                .append(e);
    }

    /**
     * Returns an exception instead of throwing one, so callers can write throw around the call and
     * the compiler sees control flow end there.
     */
    public static KotlinNothingValueException throwSQLiteError(int result, String message) {
        SQLite.throwSQLiteException(result, message);
        return new KotlinNothingValueException();
    }

    /**
     * Same pattern as throwSQLiteError, for Compose runtime errors.
     */
    public static KotlinNothingValueException throwComposeError(String str) {
        ComposerKt.composeRuntimeError(str);
        return new KotlinNothingValueException();
    }

    /**
     * key1 gets value and key2 gets flags, each boxed to Integer; if the keys are equal, the
     * second put overwrites the first.
     */
    public static void putTwoEntries(int value, HashMap map, String key1, int flags, String key2) {
        map.put(key1, value);
        map.put(key2, flags);
    }

    /**
     * str is the log tag, and prefix followed by tag forms the message text.
     */
    public static void logWarning(String prefix, String tag, String str) {
        Log.w(str, new StringBuilder(prefix).append(tag).toString());
    }

    /**
     * Formats dp with Dp's own string form, then appends suffix after it.
     */
    public static void appendDp(StringBuilder value, String suffix, float dp) {
        value.append(Dp.toString_impl(dp));
        value.append(suffix);
    }

    /**
     * The lambda runs before composer.endNode() closes the node it emitted into, and the trace
     * flag is read last.
     */
    public static boolean invokeAndEndNode(ComposeLambda f, Composer composer, int changed) {
        f.invoke(composer, changed);
        composer.endNode();
        return ComposerKt.isTraceInProgress();
    }

    /**
     * Same split as divideFreeWidth but on height: totalHeight 50, height 10, divisor 4 gives 10.
     */
    public static int divideFreeHeight(int totalHeight, int divisor, Placeable placeable) {
        return (totalHeight - placeable.getHeight()) / divisor;
    }

    public static StringBuilder newBuilderWithTwoStrings(String name, String min) {
        return new StringBuilder(name).append(min);
    }

}
