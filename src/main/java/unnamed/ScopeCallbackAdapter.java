/*
 * Captures a text link scope and a callback and forwards them to one of two text helpers, chosen
 * by index, together with the single argument passed to invoke.
 */
package unnamed;

import androidx.compose.foundation.text.BasicTextKt;
import androidx.compose.foundation.text.TextLinkScope;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.ui.text.TextLayoutResult;

public final class ScopeCallbackAdapter implements Callback {
    public final int index;
    public final TextLinkScope scope;
    public final Callback callback;

    public ScopeCallbackAdapter(TextLinkScope textLinkScope, Callback callback, int i) {
        this.index = i;
        this.scope = textLinkScope;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj) {
        Callback callback;
        TextLinkScope textLinkScope;
        // Index 0 expects a TextLayoutResult and passes it to the basic text helper. Any other
        // index expects a DisposableEffectScope and goes to the link scope's effect helper. A
        // mismatched argument fails with ClassCastException.
        switch (this.index) {
            case 0:
                textLinkScope = this.scope;
                callback = this.callback;
                TextLayoutResult it = (TextLayoutResult) obj;
                return BasicTextKt.g(textLinkScope, callback, it);
            default:
                textLinkScope = this.scope;
                callback = this.callback;
                DisposableEffectScope $this$DisposableEffect = (DisposableEffectScope) obj;
                return TextLinkScope.c(textLinkScope, callback, $this$DisposableEffect);
        }
    }
}
