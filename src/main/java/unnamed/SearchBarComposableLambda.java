/*
 * Captures the arguments of a search bar call so it can be run later as composable content with a
 * Composer and an int. The kind value picks which of two SearchBarKt entry points receives the ten
 * captured values, passed on unchanged and in constructor order, followed by the Composer and the
 * int.
 */
package unnamed;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.material3.SearchBarColors;
import androidx.compose.material3.SearchBarKt;
import androidx.compose.runtime.Composer;

public final class SearchBarComposableLambda implements ComposableContent {
    /**
     * The constructor takes kind last but it is stored first; 0 selects g and any other value
     * selects i.
     */
    public final int kind;
    public final SearchBarColors colors;
    public final String query;
    public final Callback onQueryChange;
    public final Callback onSearch;
    public final boolean active;
    public final Callback onActiveChange;
    public final boolean enabled;
    public final ComposableContent placeholder;
    public final ComposableContent leadingIcon;
    public final ComposableContent trailingIcon;
    public final MutableInteractionSource interactionSource;

    public SearchBarComposableLambda(SearchBarColors colors, String query, Callback onQueryChange, Callback onSearch, boolean active, Callback onActiveChange, boolean enabled, ComposableContent placeholder, ComposableContent leadingIcon, ComposableContent trailingIcon, MutableInteractionSource interactionSource, int kind) {
        this.kind = kind;
        this.colors = colors;
        this.query = query;
        this.onQueryChange = onQueryChange;
        this.onSearch = onSearch;
        this.active = active;
        this.onActiveChange = onActiveChange;
        this.enabled = enabled;
        this.placeholder = placeholder;
        this.leadingIcon = leadingIcon;
        this.trailingIcon = trailingIcon;
        this.interactionSource = interactionSource;
    }

    /**
     * obj must be a Composer and obj2 a non-null Integer, or the cast or unboxing throws before
     * any call is made.
     */
    @Override // unnamed.ComposableContent
    public final Object invoke(Object obj, Object obj2) {
        int i;
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                i = (Integer) obj2;
                return SearchBarKt.g(this.colors, this.query, this.onQueryChange, this.onSearch, this.active, this.onActiveChange, this.enabled, this.placeholder, this.leadingIcon, this.trailingIcon, this.interactionSource, composer, i);
            default:
                Composer composer2 = (Composer) obj;
                i = (Integer) obj2;
                return SearchBarKt.i(this.colors, this.query, this.onQueryChange, this.onSearch, this.active, this.onActiveChange, this.enabled, this.placeholder, this.leadingIcon, this.trailingIcon, this.interactionSource, composer2, i);
        }
    }
}
