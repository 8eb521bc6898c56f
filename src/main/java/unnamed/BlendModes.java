/*
 * Static wrappers over Android graphics, view, inspector and trace calls. Each blend helper
 * returns the ordinal of a BlendMode constant, so its value follows the enum's declaration order
 * rather than any separate platform code. The other helpers build a ComposeShader, turn off forced
 * dark mode on a view, map an inspectable property and set a trace counter. Callers need a
 * platform level that provides these APIs.
 */
package unnamed;

import android.graphics.BlendMode;
import android.graphics.ComposeShader;
import android.graphics.Shader;
import android.os.Trace;
import android.view.View;
import android.view.inspector.PropertyMapper;

public abstract class BlendModes {
    public static int blendColor() {
        return BlendMode.COLOR.ordinal();
    }

    public static int blendDst() {
        return BlendMode.DST.ordinal();
    }

    public static int blendDstAtop() {
        return BlendMode.DST_ATOP.ordinal();
    }

    public static int blendDstIn() {
        return BlendMode.DST_IN.ordinal();
    }

    public static int blendDstOut() {
        return BlendMode.DST_OUT.ordinal();
    }

    public static int blendHue() {
        return BlendMode.HUE.ordinal();
    }

    public static int blendLuminosity() {
        return BlendMode.LUMINOSITY.ordinal();
    }

    public static int blendMultiply() {
        return BlendMode.MULTIPLY.ordinal();
    }

    public static int blendPlus() {
        return BlendMode.PLUS.ordinal();
    }

    public static int blendSaturation() {
        return BlendMode.SATURATION.ordinal();
    }

    public static int blendSrc() {
        return BlendMode.SRC.ordinal();
    }

    public static int blendSrcAtop() {
        return BlendMode.SRC_ATOP.ordinal();
    }

    public static int blendSrcIn() {
        return BlendMode.SRC_IN.ordinal();
    }

    public static int blendSrcOut() {
        return BlendMode.SRC_OUT.ordinal();
    }

    public static int blendSrcOver() {
        return BlendMode.SRC_OVER.ordinal();
    }

    public static int blendXor() {
        return BlendMode.XOR.ordinal();
    }

    public static ComposeShader composeShader(Shader shader, Shader shader2, BlendMode blendMode) {
        return new ComposeShader(shader, shader2, blendMode);
    }

    /**
     * Opts this view out of automatic dark theming applied by the system.
     */
    public static void disableForceDark(View view) {
        view.setForceDarkAllowed(false);
    }

    /**
     * Registers the name "backgroundTint" with the mapper under attribute id i and returns the
     * property id the mapper assigns.
     */
    public static int mapBackgroundTint(PropertyMapper mapper, int i) {
        return mapper.mapObject("backgroundTint", i);
    }

    /**
     * The argument order is the reverse of Trace.setCounter: the counter value comes first here
     * and the counter name second.
     */
    public static void setTraceCounter(long j, String str) {
        Trace.setCounter(str, j);
    }
}
