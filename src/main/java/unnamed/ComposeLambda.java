/*
 * Captures the full argument list of one of several composable calls and replays that call each
 * time it is invoked with a Composer and an int. Each constructor fixes caseIndex and spreads its
 * arguments over one shared set of untyped slots. invoke switches on caseIndex, casts the slots
 * back to the types that constructor accepted, and forwards them with the stored flags, the
 * Composer and the unboxed int to the matching static target. A slot's type therefore depends
 * entirely on caseIndex, so each constructor and its invoke case must stay in step.
 */
package unnamed;

import androidx.compose.foundation.BorderStroke;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.material.ChipColors;
import androidx.compose.material.ChipKt;
import androidx.compose.material3.AndroidMenu_androidKt;
import androidx.compose.material3.FloatingActionButtonMenuKt;
import androidx.compose.material3.MenuItemColors;
import androidx.compose.material3.NavigationDrawerItemColors;
import androidx.compose.material3.NavigationDrawerKt;
import androidx.compose.material3.RangeSliderState;
import androidx.compose.material3.SliderColors;
import androidx.compose.material3.SliderKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.graphics.painter.Painter;

    public final class ComposeLambda implements ComposableContent{
        /**
         * The slot names do not follow the parameter positions of the target calls; in case 1, for
         * example, thirdArg holds the Shape and firstArg the content lambda, so check the invoke
         * case before reading or reusing a slot.
         */
        public final Object firstArg, thirdArg, fifthArg, sixthArg, seventhArg, fourthArg;
        public final FunctionBase owner;
        public final Modifier modifier;
        public final boolean enabled;
        /**
         * These are passed through unchanged as the two ints just before the Composer in every
         * target call; nothing here reads or alters them.
         */
        public final int changedFlags, defaultFlags;
        /**
         * Selects the branch in invoke: the first five constructors hard-code 0 to 4, and the last
         * one takes the value from its caller.
         */
        public final int caseIndex;

        /**
         * Case 0 stores the arguments that invoke later hands, in this parameter order, to
         * AndroidMenu_androidKt.f.
         */
        public ComposeLambda(ComposableContent firstArg, Function0 owner, Modifier modifier, ComposableContent thirdArg, ComposableContent fifthArg, boolean enabled, MenuItemColors sixthArg, PaddingValues seventhArg, MutableInteractionSource fourthArg, int changedFlags, int defaultFlags) {
            this.caseIndex = 0;
            this.firstArg = firstArg;
            this.owner = owner;
            this.modifier = modifier;
            this.thirdArg = thirdArg;
            this.fifthArg = fifthArg;
            this.enabled = enabled;
            this.sixthArg = sixthArg;
            this.seventhArg = seventhArg;
            this.fourthArg = fourthArg;
            this.changedFlags = changedFlags;
            this.defaultFlags = defaultFlags;
        }

        /**
         * Case 1 stores the arguments for ChipKt.c; the content lambda lands in firstArg and the
         * trailing ComposableLambda4 in seventhArg.
         */
        public ComposeLambda(Function0 owner, Modifier modifier, boolean enabled, MutableInteractionSource fourthArg, Shape thirdArg, BorderStroke fifthArg, ChipColors sixthArg, ComposableContent firstArg, ComposableLambda4 seventhArg, int changedFlags, int defaultFlags) {
            this.caseIndex = 1;
            this.owner = owner;
            this.modifier = modifier;
            this.enabled = enabled;
            this.fourthArg = fourthArg;
            this.thirdArg = thirdArg;
            this.fifthArg = fifthArg;
            this.sixthArg = sixthArg;
            this.firstArg = firstArg;
            this.seventhArg = seventhArg;
            this.changedFlags = changedFlags;
            this.defaultFlags = defaultFlags;
        }

        /**
         * Case 2 stores every Callback and the Alignment in the shared slots; the
         * ComposableLambda4 sits in fourthArg, which invoke passes to FloatingActionButtonMenuKt.h
         * just before the flags.
         */
        public ComposeLambda(boolean enabled, Callback firstArg, Function0 owner, Modifier modifier, Callback thirdArg, Alignment fifthArg, Callback sixthArg, Callback seventhArg, ComposableLambda4 fourthArg, int changedFlags, int defaultFlags) {
            this.caseIndex = 2;
            this.enabled = enabled;
            this.firstArg = firstArg;
            this.owner = owner;
            this.modifier = modifier;
            this.thirdArg = thirdArg;
            this.fifthArg = fifthArg;
            this.sixthArg = sixthArg;
            this.seventhArg = seventhArg;
            this.fourthArg = fourthArg;
            this.changedFlags = changedFlags;
            this.defaultFlags = defaultFlags;
        }

        /**
         * Case 3 stores the arguments for NavigationDrawerKt.I, with the boolean second to match
         * its position in that call.
         */
        public ComposeLambda(ComposableContent firstArg, boolean enabled, Function0 owner, Modifier modifier, ComposableContent thirdArg, ComposableContent fifthArg, Shape sixthArg, NavigationDrawerItemColors seventhArg, MutableInteractionSource fourthArg, int changedFlags, int defaultFlags) {
            this.caseIndex = 3;
            this.firstArg = firstArg;
            this.enabled = enabled;
            this.owner = owner;
            this.modifier = modifier;
            this.thirdArg = thirdArg;
            this.fifthArg = fifthArg;
            this.sixthArg = sixthArg;
            this.seventhArg = seventhArg;
            this.fourthArg = fourthArg;
            this.changedFlags = changedFlags;
            this.defaultFlags = defaultFlags;
        }

        /**
         * In case 4, owner holds a ComposableLambda4 rather than a Function0, so invoke casts
         * owner to ComposableLambda4 for SliderKt.s.
         */
        public ComposeLambda(RangeSliderState firstArg, Modifier modifier, boolean enabled, SliderColors thirdArg, MutableInteractionSource fourthArg, MutableInteractionSource fifthArg, ComposableLambda4 owner, ComposableLambda4 sixthArg, ComposableLambda4 seventhArg, int changedFlags, int defaultFlags) {
            this.caseIndex = 4;
            this.firstArg = firstArg;
            this.modifier = modifier;
            this.enabled = enabled;
            this.thirdArg = thirdArg;
            this.fourthArg = fourthArg;
            this.fifthArg = fifthArg;
            this.owner = owner;
            this.sixthArg = sixthArg;
            this.seventhArg = seventhArg;
            this.changedFlags = changedFlags;
            this.defaultFlags = defaultFlags;
        }

        /**
         * Both text-field cases share this constructor. Pass 5 to reach textFieldWithLabels, which
         * reads thirdArg as a String, or any value outside 0 to 5 to reach textFieldWithIcon,
         * which reads thirdArg as a Painter. A value from 0 to 4 would send these slots through
         * another case's casts.
         */
        public ComposeLambda(String firstArg, Object thirdArg, String fifthArg, boolean enabled, Modifier modifier, Function0 owner, Callback sixthArg, Callback seventhArg, Callback fourthArg, int changedFlags, int defaultFlags, int caseIndex) {
            this.caseIndex = caseIndex;
            this.firstArg = firstArg;
            this.thirdArg = thirdArg;
            this.fifthArg = fifthArg;
            this.enabled = enabled;
            this.modifier = modifier;
            this.owner = owner;
            this.sixthArg = sixthArg;
            this.seventhArg = seventhArg;
            this.fourthArg = fourthArg;
            this.changedFlags = changedFlags;
            this.defaultFlags = defaultFlags;
        }

        /**
         * arg1 must be a Composer and arg2 an Integer, or the casts below throw
         * ClassCastException, and a null arg2 throws NullPointerException on unboxing; the
         * target's return value is passed back unchanged.
         */
        @Override
        public Object invoke(Object arg1, Object arg2) {
            Composer composer = (Composer) arg1;
            int intValue = ((Integer) arg2).intValue();
            switch (this.caseIndex) {
                case 0:
                    Object composableContent = this.firstArg;
                    Object function0 = this.owner;
                    Object composableContent2 = this.thirdArg;
                    Object composableContent3 = this.fifthArg;
                    Object menuItemColors = this.sixthArg;
                    Object paddingValues = this.seventhArg;
                    Object mutableInteractionSource = this.fourthArg;
                    // The locals above only copy the slots; each is cast here to the type the
                    // case-0 constructor accepted, in that constructor's order.
                    return AndroidMenu_androidKt.f((ComposableContent) composableContent, (Function0) function0, modifier, (ComposableContent) composableContent2, (ComposableContent) composableContent3, this.enabled, (MenuItemColors) menuItemColors, (PaddingValues) paddingValues, (MutableInteractionSource) mutableInteractionSource, this.changedFlags, this.defaultFlags, composer, intValue);
                case 1:
                    // The slots are read out of name order here, fourthArg before thirdArg and
                    // firstArg near the end, to match the case-1 constructor's layout.
                    return ChipKt.c((Function0) this.owner, modifier, this.enabled, (MutableInteractionSource) this.fourthArg, (Shape) this.thirdArg, (BorderStroke) this.fifthArg, (ChipColors) this.sixthArg, (ComposableContent) this.firstArg, (ComposableLambda4) this.seventhArg, this.changedFlags, this.defaultFlags, composer, intValue);
                case 2:
                    return FloatingActionButtonMenuKt.h(this.enabled, (Callback) this.firstArg, (Function0) this.owner, modifier, (Callback) this.thirdArg, (Alignment) this.fifthArg, (Callback) this.sixthArg, (Callback) this.seventhArg, (ComposableLambda4) this.fourthArg, this.changedFlags, this.defaultFlags, composer, intValue);
                case 3:
                    return NavigationDrawerKt.I((ComposableContent) this.firstArg, this.enabled, (Function0) this.owner, modifier, (ComposableContent) this.thirdArg, (ComposableContent) this.fifthArg, (Shape) this.sixthArg, (NavigationDrawerItemColors) this.seventhArg, (MutableInteractionSource) this.fourthArg, this.changedFlags, this.defaultFlags, composer, intValue);
                case 4:
                    return SliderKt.s((RangeSliderState) this.firstArg, modifier, this.enabled, (SliderColors) this.thirdArg, (MutableInteractionSource) this.fourthArg, (MutableInteractionSource) this.fifthArg, (ComposableLambda4) this.owner, (ComposableLambda4) this.sixthArg, (ComposableLambda4) this.seventhArg, this.changedFlags, this.defaultFlags, composer, intValue);
                // The labels variant takes its three strings from firstArg, thirdArg and fifthArg
                // in that order, and its callbacks from sixthArg, seventhArg and then fourthArg;
                // owner is the Function0 action.
                case 5:
                    Object firstText = this.firstArg;
                    Object thirdText = this.fifthArg;
                    Object secondCallback = this.seventhArg;
                    Object firstCallback = this.sixthArg;
                    Object action = this.owner;
                    Object thirdCallback = this.fourthArg;
                    Object secondText = this.thirdArg;
                    return TextFieldComposables.textFieldWithLabels((String) firstText, (String) secondText, (String) thirdText, enabled, modifier, (Function0) action, (Callback) firstCallback, (Callback) secondCallback, (Callback) thirdCallback, this.changedFlags, this.defaultFlags, composer, intValue);
                // Reached for caseIndex 6 and any other value outside 0 to 5; the slot layout
                // matches case 5 except that thirdArg is cast to Painter and passed as the icon.
                default:
                    Object text = this.firstArg;
                    Object caption = this.fifthArg;
                    Object iconSecondCallback = this.seventhArg;
                    Object iconFirstCallback = this.sixthArg;
                    Object iconAction = this.owner;
                    Object iconThirdCallback = this.fourthArg;
                    Object icon = this.thirdArg;
                    return TextFieldComposables.textFieldWithIcon((String) text, (Painter) icon, (String) caption, enabled, modifier, (Function0) iconAction, (Callback) iconFirstCallback, (Callback) iconSecondCallback, (Callback) iconThirdCallback, this.changedFlags, this.defaultFlags, composer, intValue);
            }
        }
    }
