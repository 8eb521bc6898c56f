/*
 * Packs seven single-argument Compose callbacks into one class. Two captured objects, one float
 * and a switchIndex decide which static function runs and how the captured values are cast. The
 * three constructors differ only in parameter order and names: the first pins index 6, the
 * UpdatableAnimationState path, while the other two take the index from the caller. invoke passes
 * the float, both captured objects and the call argument, each cast to the type the chosen
 * function expects.
 */
package unnamed;

import androidx.compose.animation.core.AnimationScope;
import androidx.compose.foundation.gestures.DraggableAnchorsConfig;
import androidx.compose.foundation.gestures.UpdatableAnimationState;
import androidx.compose.foundation.lazy.layout.LazyLayoutScrollScope;
import androidx.compose.foundation.lazy.layout.LazyLayoutScrollScopeKt;
import androidx.compose.foundation.text.AndroidCursorHandle_androidKt;
import androidx.compose.material.ModalBottomSheetState;
import androidx.compose.material3.ExitAlwaysFloatingToolbarScrollBehavior;
import androidx.compose.material3.ModalBottomSheetKt;
import androidx.compose.material3.SheetState;
import androidx.compose.material3.TabIndicatorOffsetNode;
import androidx.compose.ui.graphics.ColorFilter;
import androidx.compose.ui.graphics.ImageBitmap;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.layout.MeasureScope;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.unit.IntSize;

public final class LambdaFunction implements Callback {
    public final int switchIndex;
    /**
     * The meaning of first and second depends on switchIndex: at index 0 they are an ImageBitmap
     * and a ColorFilter, and at index 3 an IntSize and a SheetState.
     */
    public final Object first;
    public final Object second;
    /**
     * Depending on the branch, this float goes first or third in the target's argument list.
     */
    public final float floatValue;

    public LambdaFunction(
            UpdatableAnimationState animationState,
            float initialVelocity,
            Callback onTick
    ) {
        // Index 6 has no explicit case, so invoke reaches UpdatableAnimationState.b through the
        // default branch.
        this.switchIndex = 6;
        this.first = animationState;
        this.floatValue = initialVelocity;
        this.second = onTick;
    }

    /**
     * The parameter names fit one use only; at other indexes the same slots carry other types, and
     * the index decides the meaning.
     */
    public LambdaFunction(float previousTarget, Object previousRange, Object currentOffset, int switchIndex) {
        this.switchIndex = switchIndex;
        this.floatValue = previousTarget;
        this.first = previousRange;
        this.second = currentOffset;
    }

    /**
     * Same slots as the previous constructor with the first three parameters reordered; callers
     * must match the types that the chosen index casts to.
     */
    public LambdaFunction(Object colorProducer, Object originalColor, float targetAlpha, int switchIndex) {
        this.switchIndex = switchIndex;
        this.first = colorProducer;
        this.second = originalColor;
        this.floatValue = targetAlpha;
    }

    @Override
    public final Object invoke(Object obj) {
        Object result;

        int switchIndex = this.switchIndex;
        Object second = this.second;
        float floatValue = this.floatValue;
        Object first = this.first;

        // Indexes 0 to 5 have explicit cases; 6 and any other value fall to the default. Cases 0,
        // 2, 3 and 4 pass the float first, while cases 1 and 5 pass it third.
        switch (switchIndex) {
            case 0:
                // A slot holding the wrong type throws ClassCastException at the cast, not when
                // the object is constructed.
                result = AndroidCursorHandle_androidKt.a(
                        floatValue,
                        (ImageBitmap) first,
                        (ColorFilter)second,
                        (ContentDrawScope)obj
                );
                break;

            case 1:
                result = ExitAlwaysFloatingToolbarScrollBehavior.b(
                        (ExitAlwaysFloatingToolbarScrollBehavior) first, (Placeable) second, (float) floatValue,
                        (Placeable.PlacementScope) obj
                );
                break;

            case 2:
                result = LazyLayoutScrollScopeKt.b(
                        floatValue,
                        (FloatHolder) first,
                        (LazyLayoutScrollScope) second,
                        (AnimationScope) obj);
                break;

            case 3:
                result = ModalBottomSheetKt.x(
                        floatValue,
                        (IntSize) first,
                        (SheetState) second,
                        (DraggableAnchorsConfig) obj
                );
                break;

            // This branch uses the material ModalBottomSheetKt and its DraggableAnchorsConfig,
            // unlike the material3 pair in case 3.
            case 4:
                result = androidx.compose.material.ModalBottomSheetKt.l(
                        floatValue,
                        (ModalBottomSheetState) first,
                        (IntSize) second,
                        (androidx.compose.material.DraggableAnchorsConfig) obj
                );
                break;

            case 5:
                result = TabIndicatorOffsetNode.b(
                        (Placeable) first, (MeasureScope)second, (float)floatValue,
                        (Placeable.PlacementScope)obj
                );
                break;

            default:
                // The call argument must be a Long here, for example a frame time supplied by the
                // caller.
                result = UpdatableAnimationState.b(
                        (UpdatableAnimationState) first,
                        floatValue,
                        (Callback) second,
                        (Long)obj);
        }

        return result;
    }
}
