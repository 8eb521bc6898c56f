/*
 * Composable lambda that captures every argument of a wavy progress indicator and replays them
 * into one of two indicator functions, chosen by index.
 */
package unnamed;

import androidx.compose.material3.WavyProgressIndicatorKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.drawscope.Stroke;

public final class WavyProgressLambda implements ComposableContent {
    /**
     * The four wave parameters are passed through unchanged in the order wavelength, amplitude,
     * phase, speed.
     */
    public final float amplitude;
    public final float phase;
    public final float speed;
    public final float wavelength;
    /**
     * Colors are held as packed long values, as Compose color values are.
     */
    public final long indicatorColor;
    public final Stroke indicatorStroke;
    public final int index;
    public final Modifier modifier;
    /**
     * Width and height modes are forwarded as raw ints without any check.
     */
    public final int $widthMode;
    public final int $heightMode;
    public final long trackColor;
    public final Stroke trackStroke;

    public WavyProgressLambda(Modifier modifier, long j, long j2, Stroke stroke, Stroke stroke2, float f, float f2, float f3, float f4, int widthMode, int heightMode, int i) {
        // The constructor's float arguments map in order to wavelength, amplitude, phase and
        // speed. Swapping them changes the wave shape without any error.
        this.index = i;
        this.modifier = modifier;
        this.trackColor = j;
        this.indicatorColor = j2;
        this.trackStroke = stroke;
        this.indicatorStroke = stroke2;
        this.wavelength = f;
        this.amplitude = f2;
        this.phase = f3;
        this.speed = f4;
        this.$widthMode = widthMode;
        this.$heightMode = heightMode;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Index 0 calls indicator function e and any other index calls j. Both receive the eleven
        // captured values in the same order, then the Composer taken from obj and the change mask
        // unboxed from obj2.
        switch (this.index) {
            case 0:
                Composer $composer = (Composer) obj;
                int $changed = ((Integer) obj2).intValue();
                return WavyProgressIndicatorKt.e(this.modifier, this.trackColor, this.indicatorColor, this.trackStroke, this.indicatorStroke, this.wavelength, this.amplitude, this.phase, this.speed, this.$widthMode, this.$heightMode, $composer, $changed);
            default:
                Composer $composer2 = (Composer) obj;
                int $changed2 = ((Integer) obj2).intValue();
                return WavyProgressIndicatorKt.j(this.modifier, this.trackColor, this.indicatorColor, this.trackStroke, this.indicatorStroke, this.wavelength, this.amplitude, this.phase, this.speed, this.$widthMode, this.$heightMode, $composer2, $changed2);
        }
    }
}
