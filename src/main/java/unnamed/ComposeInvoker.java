/*
 * Holds the arguments of one composable call and replays that call when invoked with a Composer
 * and a flags integer. The int kind picks which of nine targets to call, numbered 0 to 8. Each
 * constructor fixes the kind and places its values into the four generic slots arg1 to arg4, plus
 * the typed modifier and enabled fields. invoke reads the slots back, casts them to the types its
 * kind expects, and forwards them together with changed and changedDefault. It returns whatever
 * the target returns.
 */
package unnamed;

import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.contextmenu.ContextMenuColors;
import androidx.compose.foundation.contextmenu.ContextMenuUiKt;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.material.CheckboxColors;
import androidx.compose.material.CheckboxKt;
import androidx.compose.material3.AppBarDslKt;
import androidx.compose.material3.AppBarMenuState;
import androidx.compose.material3.ExposedDropdownMenuBoxScope;
import androidx.compose.material3.IconButtonColors;
import androidx.compose.material3.IconButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.state.ToggleableState;

public final class ComposeInvoker
  extends Object
  implements ComposableContent
{
  /**
   * Passed unchanged as the changed argument of every target call; the per-invocation flags arrive
   * separately through invoke.
   */
  public final int changed;
  /**
   * Passed unchanged right after changed in every target call.
   */
  public final int changedDefault;
  /**
   * Chooses the branch of invoke. Values 0, 1, 2, 6, 7 and 8 are set by the typed constructors,
   * and any value outside 0 to 7 falls to the default branch, which treats the slots as an icon
   * button call.
   */
  public final int kind;
  /**
   * Slots are assigned by role for each kind rather than by constructor parameter position, so a
   * constructor and its invoke branch must agree on which slot holds which value.
   */
  public final Object arg1;
  public final Object arg2;
  public final Object arg3;
  public final Object arg4;
  public final boolean enabled;
  public final Modifier modifier;
  
  /**
   * Kind 8, handled by the default branch: text, painter, description and onClick fill arg1 to
   * arg4 in that order.
   */
  public ComposeInvoker(Modifier modifier, String text, Painter painter, boolean enabled, String description, Callback onClick, int changed, int changedDefault)
  {
    this.kind = 8;
    this.modifier = modifier;
    arg1 = text;
    arg2 = painter;
    this.enabled = enabled;
    arg3 = description;
    arg4 = onClick;
    this.changed = changed;
    this.changedDefault = changedDefault;
  }
  
  /**
   * Kind 0: the menu state goes in arg1, then shape, colors and interaction source go in arg2 to
   * arg4.
   */
  public ComposeInvoker(AppBarMenuState state, Modifier modifier, boolean enabled, Shape shape, IconButtonColors colors, MutableInteractionSource interactionSource, int changed, int changedDefault)
  {
    this.kind = 0;
    arg1 = state;
    this.modifier = modifier;
    this.enabled = enabled;
    arg2 = shape;
    arg3 = colors;
    arg4 = interactionSource;
    this.changed = changed;
    this.changedDefault = changedDefault;
  }
  
  /**
   * Kind 1: colors go into arg3 and the interaction source into arg4, even though the parameters
   * arrive in the opposite order, so the slots match what case 1 reads.
   */
  public ComposeInvoker(ToggleableState state, Callback onClick, Modifier modifier, boolean enabled, MutableInteractionSource interactionSource, CheckboxColors colors, int changed, int changedDefault)
  {
    this.kind = 1;
    arg1 = state;
    arg2 = onClick;
    this.modifier = modifier;
    this.enabled = enabled;
    arg4 = interactionSource;
    arg3 = colors;
    this.changed = changed;
    this.changedDefault = changedDefault;
  }
  
  /**
   * Kind 2 uses the same slot layout as kind 1, but with the other CheckboxColors type.
   */
  public ComposeInvoker(ToggleableState state, Callback onClick, Modifier modifier, boolean enabled, androidx.compose.material3.CheckboxColors colors, MutableInteractionSource interactionSource, int changed, int changedDefault)
  {
    this.kind = 2;
    arg1 = state;
    arg2 = onClick;
    this.modifier = modifier;
    this.enabled = enabled;
    arg3 = colors;
    arg4 = interactionSource;
    this.changed = changed;
    this.changedDefault = changedDefault;
  }
  
  @Override
  public final Object invoke(Object composerArg, Object flagsArg)
  {
    // The slots are copied to locals once, so each branch casts only the ones it needs.
    int i = kind;
    Object fourth = arg4;
    Object third = arg3;
    Object second = arg2;
    Object first = arg1;
    switch (i)
    {
    // Reached for kind 8 and for any kind without its own case.
    default: 
    {
      String text = (String) first;
      Painter painter = (Painter) second;
      String description = (String) third;
      Callback onClick = (Callback) fourth;
      Composer composer = (Composer) composerArg;
      // Unboxing flagsArg throws NullPointerException if it is null, and a wrong type in
      // composerArg or in any slot throws ClassCastException.
      int flags = (Integer) flagsArg;
      return ButtonHelper.iconButton(modifier, text, painter, enabled, description, onClick, changed, changedDefault, composer, flags);
    }
    case 7: 
    {
      String title = (String) first;
      String subtitle = (String) second;
      String value = (String) third;
      ButtonItem item = (ButtonItem) fourth;
      Composer composer = (Composer) composerArg;
      int flags = (Integer) flagsArg;
      return TextFieldHelper.textEntry(title, subtitle, value, modifier, enabled, item, changed, changedDefault, composer, flags);
    }
    case 6: 
    {
      Callback onClick = (Callback) first;
      IconButtonColors colors = (IconButtonColors) third;
      MutableInteractionSource interactionSource = (MutableInteractionSource) fourth;
      ComposableContent content = (ComposableContent) second;
      Composer composer = (Composer) composerArg;
      int flags = (Integer) flagsArg;
      // The content lambda sits in arg2 but is passed after the interaction source, matching where
      // the kind 6 constructor stored it.
      return IconButtonKt.o(onClick, modifier, enabled, colors, interactionSource, content, changed, changedDefault, composer, flags);
    }
    case 5: 
    {
      androidx.compose.material.ExposedDropdownMenuBoxScope scope = (androidx.compose.material.ExposedDropdownMenuBoxScope) first;
      Callback onDismiss = (Callback) second;
      ScrollState scrollState = (ScrollState) third;
      ScopedContent content = (ScopedContent) fourth;
      Composer composer = (Composer) composerArg;
      int flags = (Integer) flagsArg;
      return androidx.compose.material.ExposedDropdownMenuBoxScope.a(scope, enabled, onDismiss, modifier, scrollState, content, changed, changedDefault, composer, flags);
    }
    case 4: 
    {
      ExposedDropdownMenuBoxScope scope = (ExposedDropdownMenuBoxScope) first;
      Callback onDismiss = (Callback) second;
      ScrollState scrollState = (ScrollState) third;
      ScopedContent content = (ScopedContent) fourth;
      Composer composer = (Composer) composerArg;
      int flags = (Integer) flagsArg;
      // Cases 4 and 5 make the same call against two different scope types, and both can only be
      // built by the generic constructor.
      return ExposedDropdownMenuBoxScope.f(scope, enabled, onDismiss, modifier, scrollState, content, changed, changedDefault, composer, flags);
    }
    case 3: 
    {
      String label = (String) first;
      ContextMenuColors colors = (ContextMenuColors) second;
      ScopedContent icon = (ScopedContent) third;
      Callback onClick = (Callback) fourth;
      Composer composer = (Composer) composerArg;
      int flags = (Integer) flagsArg;
      // Case 3 passes label, enabled, colors, modifier, icon and onClick in the same order in
      // which the generic constructor takes first, enabled, second, modifier, third and its
      // action.
      return ContextMenuUiKt.h(label, enabled, colors, modifier, icon, onClick, changed, changedDefault, composer, flags);
    }
    case 2: 
    {
      androidx.compose.material3.CheckboxColors colors = (androidx.compose.material3.CheckboxColors) third;
      MutableInteractionSource interactionSource = (MutableInteractionSource) fourth;
      Composer composer = (Composer) composerArg;
      int flags = (Integer) flagsArg;
      return androidx.compose.material3.CheckboxKt.g((ToggleableState) first, (Callback) second, modifier, enabled, colors, interactionSource, changed, changedDefault, composer, flags);
    }
    case 1: 
    {
      CheckboxColors colors = (CheckboxColors) third;
      MutableInteractionSource interactionSource = (MutableInteractionSource) fourth;
      Composer composer = (Composer) composerArg;
      int flags = (Integer) flagsArg;
      // This target takes the interaction source before colors, the reverse of case 2, so the
      // reordering happens here rather than in the slots.
      return CheckboxKt.c((ToggleableState) first, (Callback) second, modifier, enabled, interactionSource, colors, changed, changedDefault, composer, flags);
    }
    case 0: 
    {
      MutableInteractionSource interactionSource = (MutableInteractionSource) fourth;
      IconButtonColors colors = (IconButtonColors) third;
      Shape shape = (Shape) second;
      AppBarMenuState state = (AppBarMenuState) first;
      Composer composer = (Composer) composerArg;
      int flags = (Integer) flagsArg;
      return AppBarDslKt.a(state, modifier, enabled, shape, colors, interactionSource, changed, changedDefault, composer, flags);
    }
    }
  }
  
  /**
   * Takes the kind explicitly and is the only way to build kinds 3, 4 and 5. Its parameter order
   * mirrors their target calls: first, second and third go to arg1 to arg3, and the action goes to
   * arg4.
   */
  public ComposeInvoker(Object first, boolean enabled, Object second, Modifier modifier, Object third, ComposableAction action, int changed, int changedDefault, int kind)
  {
    this.kind = kind;
    arg1 = first;
    this.enabled = enabled;
    arg2 = second;
    this.modifier = modifier;
    arg3 = third;
    arg4 = action;
    this.changed = changed;
    this.changedDefault = changedDefault;
  }
  
  /**
   * Kind 6: the content lambda is stored in arg2, not in the slot its parameter position would
   * suggest.
   */
  public ComposeInvoker(Callback onClick, Modifier modifier, boolean enabled, IconButtonColors colors, MutableInteractionSource interactionSource, ComposableContent content, int changed, int changedDefault)
  {
    this.kind = 6;
    arg1 = onClick;
    this.modifier = modifier;
    this.enabled = enabled;
    arg3 = colors;
    arg4 = interactionSource;
    arg2 = content;
    this.changed = changed;
    this.changedDefault = changedDefault;
  }
  
  /**
   * Kind 7: title, subtitle and value fill arg1 to arg3, and the item goes in arg4.
   */
  public ComposeInvoker(String title, String subtitle, String value, Modifier modifier, boolean enabled, ButtonItem item, int changed, int changedDefault)
  {
    this.kind = 7;
    arg1 = title;
    arg2 = subtitle;
    arg3 = value;
    this.modifier = modifier;
    this.enabled = enabled;
    arg4 = item;
    this.changed = changed;
    this.changedDefault = changedDefault;
  }
}
