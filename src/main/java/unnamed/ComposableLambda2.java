/*
 * Two-argument function that stores six values and a kind, and on invoke passes them along with
 * its Composer and Integer arguments to one of four composable functions. The kind chooses the
 * target and the type each slot is cast to. The slot names match kind 1 only; under other kinds
 * they say nothing about what a slot holds.
 */
package unnamed;

import androidx.compose.animation.core.MutableTransitionState;
import androidx.compose.foundation.ScrollState;
import androidx.compose.material.ExposedDropdownMenuBoxScope;
import androidx.compose.material3.TimePickerColors;
import androidx.compose.material3.TimePickerKt;
import androidx.compose.material3.TimePickerState;
import androidx.compose.material3.TooltipKt;
import androidx.compose.material3.TooltipScopeImpl;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.node.Ref;

public final class ComposableLambda2 implements BinaryFunction
{
    public final Object boxScope;
    public final Object content;
    public final Object mutableState;
    public final int kind;
    public final Object modifier;
    public final Object scrollState;
    public final Object transitionState;
    
    /**
     * Generic form: the arguments fill modifier, transitionState, mutableState, scrollState,
     * boxScope and content in that order. Each slot is cast to what its kind expects only inside
     * invoke, so a wrong type shows up there as ClassCastException, not here.
     */
    public ComposableLambda2(final Object o, final Object o1, final Object o2, final Object o3, final Object o4, final Object o5, final int kind) {
        this.kind = kind;
        this.modifier = o;
        this.transitionState = o1;
        this.mutableState = o2;
        this.scrollState = o3;
        this.boxScope = o4;
        this.content = o5;
    }
    
    /**
     * Typed form for kind 1, where each slot holds the type its name says.
     */
    public ComposableLambda2(final MutableTransitionState transitionState, final MutableState mutableState, final ScrollState scrollState, final ExposedDropdownMenuBoxScope boxScope, final Modifier modifier, final ComposableLambda4 content) {
        this.kind = 1;
        this.transitionState = transitionState;
        this.mutableState = mutableState;
        this.scrollState = scrollState;
        this.boxScope = boxScope;
        this.modifier = modifier;
        this.content = content;
    }
    
    @Override
    public final Object invoke(final Object o, final Object o2) {
        final int kind = this.kind;
        final Object content = this.content;
        final Object boxScope = this.boxScope;
        final Object scrollState = this.scrollState;
        final Object mutableState = this.mutableState;
        final Object transitionState = this.transitionState;
        final Object modifier = this.modifier;
        // Kind 0 goes to LayoutComposables.content, 1 to ExposedDropdownMenuBoxScope.b and 2 to
        // TimePickerKt.H, while any other kind, such as 3, goes to TooltipKt.g. Kinds 0 and 2 and
        // the default pass modifier first; kind 1 passes it fifth.
        switch (kind) {
            default: {
                return TooltipKt.g((MutableState)modifier, (State)transitionState, (State)mutableState, (State)scrollState, (ComposableLambda4)boxScope, (TooltipScopeImpl)content, (Composer)o, (Integer)o2);
            }
            case 2: {
                return TimePickerKt.H((MutableState)modifier, (TimePickerState)transitionState, (State)mutableState, (Ref)scrollState, (TimePickerColors)boxScope, (MutableState)content, (Composer)o, (Integer)o2);
            }
            case 1: {
                return ExposedDropdownMenuBoxScope.b((MutableTransitionState)transitionState, (MutableState)mutableState, (ScrollState)scrollState, (ExposedDropdownMenuBoxScope)boxScope, (Modifier)modifier, (ComposableLambda4)content, (Composer)o, (Integer)o2);
            }
            case 0: {
                return LayoutComposables.content((Modifier)modifier, (LayoutConfig)transitionState, (Callback)mutableState, (Callback)scrollState, (Callback)boxScope, (LayoutSlot)content, (Composer)o, (Integer)o2);
            }
        }
    }
}
