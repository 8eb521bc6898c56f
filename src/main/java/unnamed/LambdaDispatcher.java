/*
 * Packs many small callbacks into one Callback type. Each instance holds two captured values and a
 * case number, and invoke(arg) sends them, together with the runtime argument, to one static
 * target chosen by that number. The target is fixed at construction through caseId and never
 * changes afterwards. Every case casts its three values to fixed types, so when caseId does not
 * match the objects supplied the error is a ClassCastException at invoke time, not at
 * construction.
 */
package unnamed;

import androidx.compose.animation.core.Animatable;
import androidx.compose.foundation.AbstractClickableNode;
import androidx.compose.foundation.BorderModifierNode;
import androidx.compose.foundation.ClickableKt;
import androidx.compose.foundation.FocusableNode;
import androidx.compose.foundation.GestureConnection;
import androidx.compose.foundation.contextmenu.ContextMenuAreaKt;
import androidx.compose.foundation.contextmenu.ContextMenuState;
import androidx.compose.foundation.gestures.BringIntoViewRequestPriorityQueue;
import androidx.compose.foundation.gestures.ContentInViewNode;
import androidx.compose.foundation.interaction.Interaction;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.interaction.PressInteraction;
import androidx.compose.foundation.lazy.layout.AwaitFirstLayoutModifier;
import androidx.compose.foundation.text.BasicSecureTextField_androidKt;
import androidx.compose.foundation.text.BasicSecureTextField_androidKt$platformAllowsRevealLastTyped$settingsObserver$1$1;
import androidx.compose.foundation.text.BasicTextFieldKt;
import androidx.compose.foundation.text.ContentResolverForSecureTextField;
import androidx.compose.foundation.text.CoreTextFieldKt;
import androidx.compose.foundation.text.LegacyTextFieldState;
import androidx.compose.foundation.text.input.internal.CoreTextFieldSemanticsModifierNode;
import androidx.compose.material.BackdropScaffoldKt;
import androidx.compose.material.BackdropScaffoldState;
import androidx.compose.material.BottomSheetScaffoldKt;
import androidx.compose.material.BottomSheetState;
import androidx.compose.material3.DatePickerColors;
import androidx.compose.material3.DatePickerKt;
import androidx.compose.material3.DefaultModalWideNavigationRailOverride;
import androidx.compose.material3.SelectedRangeInfo;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.Outline;
import androidx.compose.ui.graphics.Path;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.input.indirect.IndirectPointerInputChange;
import androidx.compose.ui.input.pointer.PointerInputChange;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.compose.ui.spatial.RelativeLayoutBounds;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.font.FontFamilyResolverImpl;
import androidx.compose.ui.text.font.TypefaceRequest;
import androidx.compose.ui.text.input.EditCommand;
import androidx.compose.ui.text.input.EditProcessor;
import androidx.compose.ui.text.input.TextFieldValue;
import androidx.lifecycle.LifecycleOwner;
import androidx.room.support.AutoClosingRoomOpenHelper;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.window.embedding.EmbeddingCompat;
import androidx.window.embedding.EmbeddingInterfaceCompat;
import androidx.work.impl.model.Dependency;
import androidx.work.impl.model.DependencyDao_Impl;

import de.jaltetor.one.ui.settings.auto_play.ui.AutoPlaySettingsActivity;

import java.util.ArrayList;
import java.util.List;

public final class LambdaDispatcher implements Callback {

    /**
     * Selects the target in invoke; 0 to 28 each have their own case, and any other value uses the
     * default branch.
     */
    public final int caseId;
    /**
     * First captured value; in most cases it is passed as the target's first argument.
     */
    public final Object boundArg;
    public final Object secondArg;

    /**
     * caseId comes last here, although it is the first field, so callers must pass the two
     * captured values before the case number.
     */
    public LambdaDispatcher(Object boundArg, Object secondArg, int caseId) {
        this.caseId = caseId;
        this.boundArg = boundArg;
        this.secondArg = secondArg;
    }

    /**
     * Runs exactly one target per call and returns whatever that target returns.
     */
    @Override
    public final Object invoke(final Object arg) {
        return switch (caseId) {
            // The runtime argument here is a Throwable, as it also is for cases 1, 2, 13, 14, 15,
            // 27 and the default branch.
            case 0 -> ChannelCompletion.onCompleted((ChannelOwner) boundArg, (ChannelHandle) secondArg, (Throwable) arg);
            case 1 -> LockImpl.Waiter.onCancelled((LockImpl) boundArg, (LockImpl.Waiter) secondArg, (Throwable) arg);
            case 2 -> AbstractClickableNode.c((MutableInteractionSource) boundArg, (PressInteraction.Cancel) secondArg, (Throwable) arg);
            // The captured String and Object array are applied to the SupportSQLiteDatabase that
            // arrives at invoke time.
            case 3 -> AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.o(
                    (String) boundArg, (Object[]) secondArg, (SupportSQLiteDatabase) arg);
            // Passes the Boolean from invoke to onAutoPlayChanged along with the activity and
            // MutableState captured at construction.
            case 4 -> AutoPlaySettingsActivity.onAutoPlayChanged(
                    (AutoPlaySettingsActivity) boundArg, (MutableState) secondArg, (Boolean) arg);
            case 5 -> AwaitFirstLayoutModifier.Node.a((AwaitFirstLayoutModifier.Node) boundArg, (AwaitFirstLayoutModifier) secondArg, (RelativeLayoutBounds) arg);
            // Unlike the other cases, the runtime argument goes first here, followed by the two
            // captured values.
            case 6 -> BackdropScaffoldKt.C((Placeable.PlacementScope) arg, (Placeable) boundArg, (ArrayList) secondArg);
            // The runtime argument is a SemanticsPropertyReceiver here and in case 12, each paired
            // with a captured state and CoroutineScope.
            case 7 -> BackdropScaffoldKt.z((BackdropScaffoldState) boundArg, (CoroutineScope) secondArg, (SemanticsPropertyReceiver) arg);
            // Cases 8 and 18 both take a DisposableEffectScope at invoke time.
            case 8 -> BasicSecureTextField_androidKt.a(
                    (ContentResolverForSecureTextField) boundArg,
                    (BasicSecureTextField_androidKt$platformAllowsRevealLastTyped$settingsObserver$1$1) secondArg,
                    (DisposableEffectScope) arg);
            // Both the captured value and the runtime argument are TextFieldValue instances, and
            // the captured Callback sits between them.
            case 9 -> BasicTextFieldKt.x((TextFieldValue) boundArg, (Callback) secondArg, (TextFieldValue) arg);
            // Cases 10, 11, 20 and 22 all receive a ContentDrawScope at invoke time and differ
            // only in their captured values.
            case 10 -> BorderModifierNode.a((Path) boundArg, (Brush) secondArg, (ContentDrawScope) arg);
            case 11 -> BorderModifierNode.e((Outline.Generic) boundArg, (Brush) secondArg, (ContentDrawScope) arg);
            case 12 -> BottomSheetScaffoldKt.m((BottomSheetState) boundArg, (CoroutineScope) secondArg, (SemanticsPropertyReceiver) arg);
            // Receives the queue and the request captured at construction, plus the Throwable
            // supplied when invoked.
            case 13 -> BringIntoViewRequestPriorityQueue.a(
                    (BringIntoViewRequestPriorityQueue) boundArg,
                    (ContentInViewNode.Request) secondArg,
                    (Throwable) arg);
            // Cases 14 and 15 each capture two values of the same type and receive a Throwable at
            // invoke time.
            case 14 -> CompletionHandlers.onNodeCompleted((CompletionNode) boundArg, (CompletionNode) secondArg, (Throwable) arg);
            case 15 -> CompletionHandlers.onEntryCompleted((CompletionEntry) boundArg, (CompletionEntry) secondArg, (Throwable) arg);
            // Cases 16 and 17 share a ChangeRef and GestureConnection shape and differ only in the
            // type of pointer change they capture.
            case 16 -> ClickableKt.a((IndirectPointerInputChange) boundArg, (ChangeRef) secondArg, (GestureConnection) arg);
            case 17 -> ClickableKt.f((PointerInputChange) boundArg, (ChangeRef) secondArg, (GestureConnection) arg);
            case 18 -> LifecycleEffects.observeLifecycle((LifecycleOwner) boundArg, (Callback) secondArg, (DisposableEffectScope) arg);
            // The Offset supplied at invoke time is forwarded with the captured Function0 and
            // ContextMenuState.
            case 19 -> ContextMenuAreaKt.c((Function0) boundArg, (ContextMenuState) secondArg, (Offset) arg);
            case 20 -> CoreTextFieldKt.m((LegacyTextFieldState) boundArg, (Brush) secondArg, (ContentDrawScope) arg);
            case 21 -> CoreTextFieldSemanticsModifierNode.b(
                    (CoreTextFieldSemanticsModifierNode) boundArg,
                    (SemanticsPropertyReceiver) secondArg,
                    (AnnotatedString) arg);
            case 22 -> DatePickerKt.J((SelectedRangeInfo) boundArg, (DatePickerColors) secondArg, (ContentDrawScope) arg);
            // The Float runtime argument is combined with a captured CoroutineScope and
            // Animatable.
            case 23 -> DefaultModalWideNavigationRailOverride.i(
                    (CoroutineScope) boundArg, (Animatable) secondArg, (Float) arg);
            // The SQLiteConnection arrives at invoke time, and the DAO and Dependency are captured
            // at construction.
            case 24 -> DependencyDao_Impl.b((DependencyDao_Impl) boundArg, (Dependency) secondArg, (SQLiteConnection) arg);
            // Both the captured command and the runtime argument are EditCommand instances, with
            // the processor captured as the second value.
            case 25 -> EditProcessor.a((EditCommand) boundArg, (EditProcessor) secondArg, (EditCommand) arg);
            // The runtime argument is a List, handed over with the captured callback interface and
            // EmbeddingCompat instance.
            case 26 -> EmbeddingCompat.a(
                    (EmbeddingInterfaceCompat.EmbeddingCallbackInterface) boundArg,
                    (EmbeddingCompat) secondArg,
                    (List) arg);
            case 27 -> FocusableNode.a((MutableInteractionSource) boundArg, (Interaction) secondArg, (Throwable) arg);
            // Here the runtime argument is itself a Callback.
            case 28 -> FontFamilyResolverImpl.c(
                    (FontFamilyResolverImpl) boundArg, (TypefaceRequest) secondArg, (Callback) arg);
            // Any caseId outside 0 to 28, negative ones included, takes this path rather than
            // being rejected.
            default -> WorkQueue.onWorkItemCompleted((WorkQueue) boundArg, (WorkItem) secondArg, (Throwable) arg);
        };
    }
}
