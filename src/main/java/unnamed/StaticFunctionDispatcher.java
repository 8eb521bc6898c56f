/*
 * Implements Callback as a one-argument dispatcher: an int fixed at construction picks one of 30
 * static calls. invoke casts its Object argument to the type that call takes and returns the
 * call's result. The caller must pass an input of that type, or the cast throws ClassCastException
 * before the call runs.
 */
package unnamed;

import androidx.compose.animation.core.AnimationVector1D;
import androidx.compose.animation.core.AnimationVector2D;
import androidx.compose.animation.core.SeekableTransitionState;
import androidx.compose.animation.core.TransitionKt;
import androidx.compose.animation.core.VectorConvertersKt;
import androidx.compose.foundation.gestures.TransformGestureDetectorKt;
import androidx.compose.foundation.gestures.TransformableKt;
import androidx.compose.foundation.text.TextLinkScope;
import androidx.compose.material3.TimePickerKt;
import androidx.compose.material3.TimePickerStateImpl;
import androidx.compose.material3.ToggleButtonKt;
import androidx.compose.material3.ToggleFloatingActionButtonDefaults;
import androidx.compose.material3.TopAppBarState;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.input.pointer.PointerInputChange;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.DpOffset;
import androidx.room.TransactorKt;
import androidx.room.TriggerBasedInvalidationTracker;
import androidx.sqlite.SQLiteStatement;

import com.salesforce.marketingcloud.inappmessagingfeature.events.Trigger;

import java.text.ParseException;
import java.util.List;

public final class StaticFunctionDispatcher implements Callback {
    /**
     * Read on every invoke and never changed, so an instance always dispatches to the same call.
     */
    public final int selector;

    public StaticFunctionDispatcher(int selectorIn) {
        selector = selectorIn;
    }

    @Override
    public final Object invoke(Object input) {
        // No range check: 29 and any unlisted value, such as -1 or 40, run the default branch with
        // an Offset cast.
        switch (selector) {
            case 0:
                // Only case 0 takes an AnnotatedString.Range; cases 1 to 6 and 8 all take a
                // SemanticsPropertyReceiver.
                return TextLinkScope.i((AnnotatedString.Range) input);
            case 1:
                return TextLinkScope.a((SemanticsPropertyReceiver) input);
            case 2:
                return TimePickerKt.W((SemanticsPropertyReceiver) input);
            case 3:
                return TimePickerKt.h((SemanticsPropertyReceiver) input);
            case 4:
                return TimePickerKt.n((SemanticsPropertyReceiver) input);
            case 5:
                return TimePickerKt.q((SemanticsPropertyReceiver) input);
            case 6:
                return TimePickerKt.K((SemanticsPropertyReceiver) input);
            case 7:
                return ((TimePickerStateImpl.Companion) null).b((List) input);
            case 8:
                return ToggleButtonKt.a((SemanticsPropertyReceiver) input);
            case 9:
                return ToggleFloatingActionButtonDefaults.a((ContentDrawScope) input);
            case 10:
                // Case 10 takes a raw List, so element types are not checked here.
                return TopAppBarState.b((List) input);
            case 11:
                // Cases 11 and 17 both take a SQLiteStatement.
                return TransactorKt.a((SQLiteStatement) input);
            case 12:
                return TransformGestureDetectorKt.a((PointerInputChange) input);
            case 13:
                return TransformableKt.a((Offset) input);
            case 14:
                return TransitionKt.d((SeekableTransitionState) input);
            case 15:
                // Cases 15 and 16 both take a ParseException but go to two Trigger classes in
                // different packages.
                return Trigger.b((ParseException) input);
            case 16:
                // Fully qualified because the simple name Trigger already refers to the imported
                // class used in case 15.
                return com.salesforce.marketingcloud.events.Trigger.a((ParseException) input);
            case 17:
                return TriggerBasedInvalidationTracker.c((SQLiteStatement) input);
            case 18:
                // PacketMapper and AppModulesKt are resolved in this package rather than imported.
                return PacketMapper.map((KeyValuePair) input);
            case 19:
                return AppModulesKt.declareModules((MessageValue) input);
            case 20:
                // Cases 20 to 29 all call VectorConvertersKt and differ by input: Float, Integer,
                // Dp, DpOffset, Size, Offset, AnimationVector1D or AnimationVector2D. For example,
                // selector 20 with an Integer fails at the Float cast.
                return VectorConvertersKt.e((Float) input);
            case 21:
                return VectorConvertersKt.l((Integer) input);
            case 22:
                return VectorConvertersKt.f((AnimationVector1D) input);
            case 23:
                return VectorConvertersKt.b((Dp) input);
            case 24:
                return VectorConvertersKt.d((AnimationVector1D) input);
            case 25:
                return VectorConvertersKt.g((DpOffset) input);
            case 26:
                return VectorConvertersKt.i((AnimationVector2D) input);
            case 27:
                return VectorConvertersKt.c((Size) input);
            case 28:
                return VectorConvertersKt.o((AnimationVector2D) input);
            default:
                return VectorConvertersKt.p((Offset) input);
        }
    }
}
