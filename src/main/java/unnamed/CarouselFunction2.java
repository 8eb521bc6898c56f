/*
 * Two-argument function that forwards stored carousel layout values and two Float arguments to one
 * of two CarouselKt functions, chosen by mode.
 */
package unnamed;

import androidx.compose.material3.carousel.CarouselKt;
import androidx.compose.material3.carousel.CarouselState;
import androidx.compose.ui.unit.Density;

public final class CarouselFunction2 implements ComposableContent {
    /**
     * Selects the target in invoke: 0 goes to CarouselKt.a, and every other value goes to
     * CarouselKt.r.
     */
    public final int mode;
    public final Density density;
    public final float minSize;
    public final CarouselState state;
    public final float startPadding;
    public final float endPadding;

    public CarouselFunction2(Density density, float minSize, CarouselState state, float startPadding, float endPadding, int mode) {
        this.mode = mode;
        this.density = density;
        this.minSize = minSize;
        this.state = state;
        this.startPadding = startPadding;
        this.endPadding = endPadding;
    }

    @Override
    public final Object invoke(Object a, Object b) {
        // Both arguments must be Float, or unboxing throws ClassCastException. They are passed
        // after the five stored values, a first, then b.
        int mode = this.mode;
        float carouselMainAxisSize = ((Float) a).floatValue();
        float contentPadding = ((Float) b).floatValue();
        switch (mode) {
            case 0: return CarouselKt.a(this.density, this.minSize, this.state, this.startPadding, this.endPadding, carouselMainAxisSize, contentPadding);
            default: return CarouselKt.r(this.density, this.minSize, this.state, this.startPadding, this.endPadding, carouselMainAxisSize, contentPadding);
        }
    }
}
