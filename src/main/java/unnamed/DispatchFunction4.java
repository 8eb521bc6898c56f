/*
 * Packs many single-argument callbacks into one Callback class. The constructor stores a captured
 * receiver and a selector. invoke then uses the selector to pick one static target, casting the
 * receiver and the argument to the types that target takes and returning its result. The selector
 * must therefore match both the stored object and the argument passed later, or the casts throw
 * ClassCastException.
 */
package unnamed;

import android.content.ContentValues;

import androidx.compose.animation.core.AnimationScope;
import androidx.compose.foundation.BasicTooltipState;
import androidx.compose.foundation.BorderModifierNode;
import androidx.compose.foundation.contextmenu.ContextMenuGesturesKt;
import androidx.compose.foundation.contextmenu.ContextMenuState;
import androidx.compose.foundation.draganddrop.CacheDrawScopeDragShadowCallback;
import androidx.compose.foundation.text.AndroidCursorHandle_androidKt;
import androidx.compose.foundation.text.BasicTextFieldKt;
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProvider;
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProviderKt;
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState;
import androidx.compose.foundation.text.selection.OffsetProvider;
import androidx.compose.material.BackdropScaffoldState;
import androidx.compose.material3.AppBarKt;
import androidx.compose.material3.BottomAppBarScrollBehavior;
import androidx.compose.material3.BottomAppBarState;
import androidx.compose.material3.DatePickerKt;
import androidx.compose.material3.DefaultSingleRowTopAppBarOverride;
import androidx.compose.material3.DefaultTwoRowsTopAppBarOverride;
import androidx.compose.material3.SingleRowTopAppBarOverrideScope;
import androidx.compose.material3.TooltipState;
import androidx.compose.material3.TwoRowsTopAppBarOverrideScope;
import androidx.compose.material3.internal.BasicTooltipKt;
import androidx.compose.material3.internal.ChildSemanticsNode;
import androidx.compose.runtime.CompositionLocalAccessorScope;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.HostDefaultKey;
import androidx.compose.ui.draw.CacheDrawScope;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.node.TraversableNode;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.navigation3.runtime.NavEntry;
import androidx.navigation3.scene.BackStackAwareLifecycleNavEntryDecoratorKt;
import androidx.room.CoroutinesRoom;
import androidx.room.support.AutoClosingRoomOpenHelper;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.db.SupportSQLiteDatabase;

import de.jaltetor.one.ui._common.WiWoComposeView;
import de.jaltetor.one.ui.author.ui.AuthorPageFragment;
import de.jaltetor.one.ui.settings.darkmode.ui.DarkModeActivity;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

public final class DispatchFunction4 implements Callback {
    /**
     * Fixed for the object's lifetime; values 0 to 28 pick a named case, and any other value,
     * negative included, falls to the default.
     */
    public final int selector;
    /**
     * Captured first argument for the chosen target; its expected type differs per selector, e.g.
     * a Locale for 7 or a StringBuilder for 18.
     */
    public final Object receiver;


    public DispatchFunction4(Object obj, int selector) {
        this.selector = selector;
        this.receiver = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        // Casts happen only inside the chosen case, so a mismatched type shows up when invoke
        // runs, not at construction.
        switch (selector) {
            case 0:
                return EventReceiver.receive((EventReceiver) receiver, (ReceivedEvent) obj);
            case 1:
                return ValueHandler.handleValue((ValueHandler) receiver, obj);
            case 2:
                return EntryHandler.handleEntry((EntryHandler)receiver, (Map.Entry) obj);
            case 3:
                return AndroidCursorHandle_androidKt.c((OffsetProvider)receiver, (SemanticsPropertyReceiver) obj);
            case 4:
                // Cases 4, 9, 26 and 27 cast the argument to a boxed Float, so a Float must be
                // passed, not some other Number.
                return AppBarKt.o((BottomAppBarScrollBehavior)receiver, (Float) obj);
            case 5:
                return AppBarKt.K((BottomAppBarState)receiver, (AnimationScope) obj);
            case 6:
                // The argument here is a String; the default case also takes a String but expects
                // a TextHandler receiver instead.
                return AuthorPageFragment.openInWebView((WiWoComposeView) receiver, (String) obj);
            case 7:
                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.h((Locale)receiver, (SupportSQLiteDatabase) obj);
            case 8:
                return BackStackAwareLifecycleNavEntryDecoratorKt.a((NavEntry)receiver, (NavEntry) obj);
            case 9:
                return BackdropScaffoldState.b((BackdropScaffoldState)receiver, (Float) obj);
            case 10:
                // Cases 10 to 13 share a shape: receivers of four different types, each with a
                // DisposableEffectScope as the argument.
                return BasicTextContextMenuProviderKt.c((BasicTextContextMenuProvider)receiver,(DisposableEffectScope) obj);
            case 11:
                return BasicTextFieldKt.g((TextFieldSelectionState)receiver,(DisposableEffectScope) obj);
            case 12:
                return BasicTooltipKt.d((TooltipState)receiver,(DisposableEffectScope) obj);
            case 13:
                return androidx.compose.foundation.BasicTooltipKt.a((BasicTooltipState)receiver,(DisposableEffectScope) obj);
            case 14:
                return BorderModifierNode.b((BorderModifierNode)receiver, (CacheDrawScope) obj);
            case 15:
                // The argument is cast to Throwable, so this case must be invoked with an
                // exception or error.
                return FailureHandlers.onFailure((FailureTarget)receiver, (Throwable) obj);
            case 16:
                return CacheDrawScopeDragShadowCallback.b((CacheDrawScopeDragShadowCallback)receiver, (ContentDrawScope)obj);
            case 17:
                return ChildSemanticsNode.a((SemanticsPropertyReceiver) receiver, (TraversableNode) obj);
            case 18:
                // The argument is cast to a boxed Byte, and a null passes that cast unchanged to
                // the target.
                return ByteFormatting.appendByte((StringBuilder) receiver, (Byte) obj);
            case 19:
                return CompositionLocalKt.b((HostDefaultKey)receiver, (CompositionLocalAccessorScope) obj);
            case 20:
                return ContextMenuGesturesKt.a((ContextMenuState)receiver, (Offset)obj);
            case 21:
                return ((CoroutinesRoom.Companion) null).a((Callable)receiver, (SQLiteConnection) obj);
            case 22:
                return DarkModeActivity.onEvent((DarkModeActivity) receiver, (DarkModeOption) obj);
            case 23:
                return EventDatabaseHelper.fromContentValues((EventDatabaseHelper)receiver, (ContentValues) obj);
            case 24:
                return DatePickerKt.Q((KeyValuePair) receiver, (SemanticsPropertyReceiver) obj);
            case 25:
                return CallbackAdapters.adapt((CallbackChain)receiver, (ChainArgument) obj);
            case 26:
                return DefaultSingleRowTopAppBarOverride.e((SingleRowTopAppBarOverrideScope) receiver,(Float) obj);
            case 27:
                return DefaultTwoRowsTopAppBarOverride.i((TwoRowsTopAppBarOverrideScope) receiver, (Float)obj);
            case 28:
                return ResultHandler.handleResult((ResultHandler) receiver, (ResultValue) obj);
            default:
                // Covers every selector outside 0 to 28.
                return TextHandler.handleText((TextHandler) receiver, (String) obj);
        }
    }
}
