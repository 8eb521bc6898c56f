/*
 * Adapts a movable-content body to a three-argument callback. The parameters array, Composer and
 * changed flags are cast and passed to MovableContentKt: kind 0 calls d, and any other kind calls
 * n.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MovableContentKt;

public final class MovableContentLambda implements ComposableLambda4 {
    public final int kind;
    public final MovableContentBody content;

    public MovableContentLambda(MovableContentBody movableContentBody, int i) {
        this.kind = i;
        this.content = movableContentBody;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.kind) {
            case 0:
                return MovableContentKt.d(this.content, (Object[]) obj, (Composer) obj2, ((Integer) obj3).intValue());
            default:
                return MovableContentKt.n(this.content, (Object[]) obj, (Composer) obj2, ((Integer) obj3).intValue());
        }
    }
}
