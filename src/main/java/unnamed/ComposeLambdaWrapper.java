/*
 * Adapts two Compose calls to one two-argument callable, and the constructor used decides which
 * call invoke makes.
 */
package unnamed;

import androidx.compose.material3.AlertDialogKt;
import androidx.compose.material3.SearchBarColors;
import androidx.compose.material3.SearchBarKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.unit.LayoutDirection;

public final class ComposeLambdaWrapper implements ComposableContent
{
    public final int kind;
    public final float startPadding;
    public final float endPadding;
    /**
     * The Shape constructor puts the shape in this field and the SearchBarColors in content, so
     * these names only fit kind 0.
     */
    public final Object layoutDirection;
    public final Object content;

    public ComposeLambdaWrapper(float startPadding, float endPadding, LayoutDirection layoutDirection, ComposableContent content)
    {
        // Only this constructor sets kind 0, and only the next one sets kind 1.
        this.kind = 0;
        this.startPadding = startPadding;
        this.endPadding = endPadding;
        this.layoutDirection = layoutDirection;
        this.content = content;
    }

    public ComposeLambdaWrapper(Shape shape, SearchBarColors colors, float startPadding, float endPadding)
    {
        this.kind = 1;
        this.layoutDirection = shape;
        this.content = colors;
        this.startPadding = startPadding;
        this.endPadding = endPadding;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2)
    {
        // arg1 must be the Composer and arg2 a boxed Integer, or the casts throw. Any kind other
        // than 0 takes the search bar path.
        switch(kind)
        {
            case 0:
                return AlertDialogKt.f(startPadding, endPadding, (LayoutDirection) layoutDirection, (ComposableContent) content, (Composer) arg1, ((Integer) arg2).intValue());

            default:
                return SearchBarKt.v((Shape) layoutDirection, (SearchBarColors) content, startPadding, endPadding, (Composer) arg1, ((Integer) arg2).intValue());
        }
    }
}
