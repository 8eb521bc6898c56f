/*
 * One Callback class covering three draw lambdas. kind picks the target, the captured long offset
 * is passed first to each target, and content is cast according to kind. Kinds 0 and 1 draw
 * through the material and material3 drawer helpers with a DrawScope, and any other kind draws
 * through the outlined text field helper with PaddingValues and a ContentDrawScope.
 */
package unnamed;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.material.DrawerKt;
import androidx.compose.material.OutlinedTextFieldKt;
import androidx.compose.material3.NavigationDrawerKt;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.graphics.drawscope.DrawScope;

public final class DrawScopeLambda implements Callback {
    public final int kind;
    /**
     * Its runtime type has to match kind, or the cast in invoke throws ClassCastException.
     */
    public final Object content;
    /**
     * Passed unchanged as the first argument to every target.
     */
    public final long offset;

    public DrawScopeLambda(int kind, long j, Object obj) {
        this.kind = kind;
        this.offset = j;
        this.content = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                zq1 supplier = (zq1) this.content;
                DrawScope drawScope = (DrawScope) obj;
                return DrawerKt.v(this.offset, supplier, drawScope);
            case 1:
                zq1 supplier2 = (zq1) this.content;
                DrawScope drawScope2 = (DrawScope) obj;
                return NavigationDrawerKt.e(this.offset, supplier2, drawScope2);
            // Any kind other than 0 or 1 lands here.
            default:
                PaddingValues paddingValues = (PaddingValues) this.content;
                ContentDrawScope contentDrawScope = (ContentDrawScope) obj;
                return OutlinedTextFieldKt.b(this.offset, paddingValues, contentDrawScope);
        }
    }
}
