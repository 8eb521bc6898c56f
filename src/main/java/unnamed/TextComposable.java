/*
 * Captures every argument of a Compose Text call and replays it when invoked as a composable
 * lambda with a Composer and boxed change flags. mode selects the target: 0 calls the material
 * TextKt.d with an AnnotatedString and an inline-content map, 1 calls the material3 TextKt.g with
 * the same arguments, and any other value calls the material3 TextKt.o with a String and a
 * TextAutoSize. The first constructor takes mode from its caller, while the second fixes it to 2.
 * text and inlineContentOrAutoSize are stored under general types and cast back according to mode,
 * so mode must match what the constructor stored.
 */
package unnamed;

import androidx.compose.foundation.text.TextAutoSize;
import androidx.compose.material.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontStyle;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.style.TextAlign;
import androidx.compose.ui.text.style.TextDecoration;

import java.util.Map;

public final class TextComposable implements ComposableContent {
    /**
     * Typed as CharSequence so it can hold either the AnnotatedString or the String form.
     */
    public final CharSequence text;
    public final long accessFlags;
    public final int bitmap;
    public final int bucketIndex;
    public final int mode;
    public final FontFamily fontFamily;
    public final Modifier modifier;
    public final FontStyle fontStyle;
    public final FontWeight fontWeight;
    // Map of inline content or TextAutoSize, depending on mode
    public final Object inlineContentOrAutoSize;
    public final TextAlign textAlign;
    public final int initialCapacity;
    public final boolean softWrap;
    public final int minLines;
    public final int maxLines;
    public final long color;
    public final int maxSize;
    public final TextStyle option;
    public final long output;
    public final long parent;
    public final Callback props;
    public final TextDecoration unit;

    /**
     * Callers pass mode 0 or 1 here. Only those branches of invoke cast text to AnnotatedString
     * and the stored object to Map; any other mode casts text to String and the map to
     * TextAutoSize.
     */
    public TextComposable(AnnotatedString text, Modifier modifier, long color, long accessFlags, FontStyle fontStyle, FontWeight fontWeight, FontFamily fontFamily, long output, TextDecoration unit, TextAlign textAlign, long parent, int bitmap, boolean softWrap, int maxLines, int minLines, Map map, Callback props, TextStyle option, int initialCapacity, int bucketIndex, int maxSize, int mode) {
        this.mode = mode;
        this.text = text;
        this.modifier = modifier;
        this.color = color;
        this.accessFlags = accessFlags;
        this.fontStyle = fontStyle;
        this.fontWeight = fontWeight;
        this.fontFamily = fontFamily;
        this.output = output;
        this.unit = unit;
        this.textAlign = textAlign;
        this.parent = parent;
        this.bitmap = bitmap;
        this.softWrap = softWrap;
        this.maxLines = maxLines;
        this.minLines = minLines;
        this.inlineContentOrAutoSize = map;
        this.props = props;
        this.option = option;
        this.initialCapacity = initialCapacity;
        this.bucketIndex = bucketIndex;
        this.maxSize = maxSize;
    }

    /**
     * mode is fixed at 2, so invoke always takes its default branch with this String and
     * TextAutoSize.
     */
    public TextComposable(String text, Modifier modifier, long color, TextAutoSize textAutoSize, long accessFlags, FontStyle fontStyle, FontWeight fontWeight, FontFamily fontFamily, long output, TextDecoration unit, TextAlign textAlign, long parent, int bitmap, boolean softWrap, int maxLines, int minLines, Callback props, TextStyle option, int initialCapacity, int bucketIndex, int maxSize) {
        this.mode = 2;
        this.text = text;
        this.modifier = modifier;
        this.color = color;
        this.inlineContentOrAutoSize = textAutoSize;
        this.accessFlags = accessFlags;
        this.fontStyle = fontStyle;
        this.fontWeight = fontWeight;
        this.fontFamily = fontFamily;
        this.output = output;
        this.unit = unit;
        this.textAlign = textAlign;
        this.parent = parent;
        this.bitmap = bitmap;
        this.softWrap = softWrap;
        this.maxLines = maxLines;
        this.minLines = minLines;
        this.props = props;
        this.option = option;
        this.initialCapacity = initialCapacity;
        this.bucketIndex = bucketIndex;
        this.maxSize = maxSize;
    }

    @Override
    public final Object invoke(Object composerObj, Object flagsObj) {
        // flagsObj must be a boxed Integer; it is unboxed and passed last, after the Composer,
        // while the stored fields are forwarded in constructor order.
        switch (this.mode) {
            case 0:
                AnnotatedString annotatedString = (AnnotatedString) this.text;
                Map map = (Map) this.inlineContentOrAutoSize;
                Composer composer = (Composer) composerObj;
                int intValue = ((Integer) flagsObj).intValue();
                // Material (not material3) overload that takes the AnnotatedString and the
                // inline-content map.
                return TextKt.d(annotatedString, this.modifier, this.color, this.accessFlags, this.fontStyle, this.fontWeight, this.fontFamily, this.output, this.unit, this.textAlign, this.parent, this.bitmap, this.softWrap, this.maxLines, this.minLines, map, this.props, this.option, this.initialCapacity, this.bucketIndex, this.maxSize, composer, intValue);
            case 1:
                AnnotatedString annotatedString2 = (AnnotatedString) this.text;
                Map map2 = (Map) this.inlineContentOrAutoSize;
                Composer composer2 = (Composer) composerObj;
                int intValue2 = ((Integer) flagsObj).intValue();
                // Same arguments as mode 0, but sent to the material3 overload.
                return androidx.compose.material3.TextKt.g(annotatedString2, this.modifier, this.color, this.accessFlags, this.fontStyle, this.fontWeight, this.fontFamily, this.output, this.unit, this.textAlign, this.parent, this.bitmap, this.softWrap, this.maxLines, this.minLines, map2, this.props, this.option, this.initialCapacity, this.bucketIndex, this.maxSize, composer2, intValue2);
            default:
                String str = (String) this.text;
                TextAutoSize textAutoSize = (TextAutoSize) this.inlineContentOrAutoSize;
                Composer composer3 = (Composer) composerObj;
                int intValue3 = ((Integer) flagsObj).intValue();
                // String overload, in which TextAutoSize takes the position right after color,
                // matching the second constructor's parameter order.
                return androidx.compose.material3.TextKt.o(str, this.modifier, this.color, textAutoSize, this.accessFlags, this.fontStyle, this.fontWeight, this.fontFamily, this.output, this.unit, this.textAlign, this.parent, this.bitmap, this.softWrap, this.maxLines, this.minLines, this.props, this.option, this.initialCapacity, this.bucketIndex, this.maxSize, composer3, intValue3);
        }
    }
}
