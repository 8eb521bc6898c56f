/*
 * One-argument callback that casts its argument to GraphicsLayerScope and forwards it, with the
 * stored back state and open flag, to NavigationDrawerKt.J when mode is 0 or to
 * NavigationDrawerKt.i otherwise.
 */
package unnamed;

import androidx.compose.material3.DrawerPredictiveBackState;
import androidx.compose.material3.NavigationDrawerKt;
import androidx.compose.ui.graphics.GraphicsLayerScope;

    public final class DrawerOffsetLambda implements Callback {
        public final DrawerPredictiveBackState predictiveBackState;
        public final boolean isOpen;
        public final int mode;

        public DrawerOffsetLambda(DrawerPredictiveBackState predictiveBackState, final boolean isOpen, int mode) {
            this.mode = mode;
            this.predictiveBackState = predictiveBackState;
            this.isOpen = isOpen;
        }

        @Override
        public Object invoke(Object drawerContent) {
            // An argument of any other type fails this cast with ClassCastException.
            GraphicsLayerScope graphicsLayerScope = (GraphicsLayerScope) drawerContent;
            // Any mode other than 0, including negative values, takes the default branch.
            switch(this.mode) {
                case 0:
                    return NavigationDrawerKt.J(this.predictiveBackState, this.isOpen, graphicsLayerScope);
                default:
                    return NavigationDrawerKt.i(this.predictiveBackState, this.isOpen, graphicsLayerScope);
            }
        }
    }
