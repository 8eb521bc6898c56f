/*
 * Combines one object that implements several single-method callback interfaces with static
 * helpers that each throw a preset exception type, with a message built from their arguments. A
 * single kind value drives convert, getInterpolation and isIncluded at once, so one instance
 * answers all three by its own case numbers, while onError, create, countLength and invoke ignore
 * kind.
 */
package unnamed;

import android.text.Editable;

import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.text.TextInclusionStrategy;
import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.state.Transition;
import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.datatransport.TransportRegistrar;

import java.util.NoSuchElementException;

import kotlin.KotlinNullPointerException;

/**
 * Implements several single-method interfaces, choosing the behaviour by {@code kind};
 * also holds static helpers that throw common exceptions.
 */
public final class Errors implements ProductFactory, ListenerSet.Event, TextInclusionStrategy, TextInputLayout.LengthCounter, Interpolator, ComponentCreator, ErrorCallback {
    /**
     * Fixed at construction; 19 and 20, 10 to 15, and 5 and 6 pick branches in the three switches,
     * and any other value falls to each switch's default.
     */
    public final int kind;

    public Errors(int kind) {
        this.kind = kind;
    }

    /**
     * Errors passed here are dropped without any action.
     */
    @Override // unnamed.ErrorCallback
    public void onError(Exception exc) {
    }

    /**
     * Builds a ConfiguredProduct from owner and config only; spec is not used.
     */
    @Override // unnamed.ProductFactory
    public Product create(ProductOwner owner, ProductSpec spec, ProductConfig config) {
        return new ConfiguredProduct(owner, config);
    }

    @Override // com.google.android.material.textfield.TextInputLayout.LengthCounter
    public int countLength(Editable editable) {
        return TextInputLayout.c(editable);
    }

    @Override // unnamed.ComponentCreator
    public Object convert(ComponentLookup lookup) {
        int kind = this.kind;
        RestrictedLookup restrictedLookup = (RestrictedLookup) lookup;
        // Kind 19 routes to c, 20 to b, and every other kind, including the interpolation and text
        // kinds, to a.
        switch (kind) {
            case 19:
                return TransportRegistrar.c(restrictedLookup);
            case 20:
                return TransportRegistrar.b(restrictedLookup);
            default:
                return TransportRegistrar.a(restrictedLookup);
        }
    }

    @Override // androidx.constraintlayout.core.state.Interpolator
    public float getInterpolation(float f) {
        // Kinds 10 to 15 each pick their own Transition method; any other kind, 19 included, uses
        // b.
        switch (this.kind) {
            case 10:
                return Transition.a(f);
            case 11:
                return Transition.h(f);
            case 12:
                return Transition.f(f);
            case 13:
                return Transition.e(f);
            case 14:
                return Transition.c(f);
            case 15:
                return Transition.g(f);
            default:
                return Transition.b(f);
        }
    }

    @Override // androidx.compose.ui.text.TextInclusionStrategy
    public boolean isIncluded(Rect rect, Rect rect2) {
        // Kind 5 uses c and kind 6 uses a; every other kind falls back to b.
        switch (this.kind) {
            case 5:
                return TextInclusionStrategy.Companion.c(rect, rect2);
            case 6:
                return TextInclusionStrategy.Companion.a(rect, rect2);
            default:
                return TextInclusionStrategy.Companion.b(rect, rect2);
        }
    }

    /**
     * The argument must be a Player.Listener, or the cast throws ClassCastException.
     */
    @Override // androidx.media3.common.util.ListenerSet.Event
    public void invoke(Object obj) {
        ((Player.Listener) obj).onRenderedFirstFrame();
    }

    public static void throwNullValue() {
        throw new KotlinNullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
    }

    public static void throwUnsupportedOperation(Object obj, String str) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(obj);
        throw new UnsupportedOperationException(sb.toString());
    }

    public static void throwUnsupportedOperationWithMessage(Object obj, String str) {
        throw new UnsupportedOperationException(new StringBuilder(str).append(obj).toString());
    }

    public static void throwIllegalArgument() {
        throw new IllegalArgumentException();
    }

    public static void throwIllegalArgumentWithMessage(String str) {
        throw new IllegalArgumentException(str);
    }

    /**
     * A null obj makes the toString call throw NullPointerException before the
     * IllegalArgumentException is built.
     */
    public static void throwIllegalArgumentFromObject(Object obj) {
        throw new IllegalArgumentException(obj.toString());
    }

    /**
     * Appends i to the caller's builder, changing it, and uses its whole content as the message: a
     * builder holding "bad size " with i = 7 yields "bad size 7".
     */
    public static void throwIllegalArgumentWithBuilder(int i, StringBuilder sb) {
        sb.append(i);
        String message = sb.toString();
        throw new IllegalArgumentException(message.toString());
    }

    public static void throwIllegalState() {
        throw new IllegalStateException();
    }

    public static void throwUtf8LengthOverflow(long length) {
        throw new IllegalArgumentException("UTF-8 length does not fit in int: " + length);
    }

    /**
     * The message is str, then first, then obj, then second: str "index ", first 5, obj " of " and
     * second 3 give "index 5 of 3".
     */
    public static void throwIndexOutOfBoundsWithMessage(Object obj, int first, int second, String str) {
        throw new IndexOutOfBoundsException(new StringBuilder(str).append(first).append(obj).append(second).toString());
    }

    /**
     * The int is cast to char before printing, so ch 65 with index 2 reads "Failed writing A at
     * index 2".
     */
    public static void throwArrayIndexOutOfBounds(int ch, int index) {
        throw new ArrayIndexOutOfBoundsException("Failed writing " + ((char) ch) + " at index " + index);
    }

    public static void throwRuntime(Object obj, String str) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(obj);
        throw new RuntimeException(sb.toString());
    }

    public static void throwNoSuchElement(String str) {
        throw new NoSuchElementException(str);
    }
}
