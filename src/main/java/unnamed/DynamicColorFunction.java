/*
 * Maps a DynamicScheme to the result of one MaterialDynamicColors static method, chosen once by
 * the int given at construction. The same instance always applies the same method, so it can be
 * passed wherever a Function over schemes is expected.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class DynamicColorFunction implements Function {
    /**
     * This value only picks the branch in apply; it is not itself a color. Each value from 0 to 28
     * picks its own method.
     */
    public final int backgroundColor;

    public DynamicColorFunction(int i) {
        this.backgroundColor = i;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // Every branch casts the argument to DynamicScheme, so any other type fails with a
        // ClassCastException before a method runs. For example, an instance built with 3 calls F
        // on the scheme, and one built with 28 calls h1.
        switch (this.backgroundColor) {
            case 0:
                return MaterialDynamicColors.o0((DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.r((DynamicScheme) obj);
            case 2:
                return MaterialDynamicColors.e((DynamicScheme) obj);
            case 3:
                return MaterialDynamicColors.F((DynamicScheme) obj);
            case 4:
                return MaterialDynamicColors.c0((DynamicScheme) obj);
            case 5:
                return MaterialDynamicColors.f0((DynamicScheme) obj);
            case 6:
                return MaterialDynamicColors.G0((DynamicScheme) obj);
            case 7:
                return MaterialDynamicColors.i((DynamicScheme) obj);
            case 8:
                return MaterialDynamicColors.F0((DynamicScheme) obj);
            case 9:
                return MaterialDynamicColors.e2((DynamicScheme) obj);
            case 10:
                return MaterialDynamicColors.D0((DynamicScheme) obj);
            case 11:
                return MaterialDynamicColors.V((DynamicScheme) obj);
            case 12:
                return MaterialDynamicColors.a2((DynamicScheme) obj);
            case 13:
                return MaterialDynamicColors.s0((DynamicScheme) obj);
            case 14:
                return MaterialDynamicColors.o((DynamicScheme) obj);
            case 15:
                return MaterialDynamicColors.s1((DynamicScheme) obj);
            case 16:
                return MaterialDynamicColors.T1((DynamicScheme) obj);
            case 17:
                return MaterialDynamicColors.h0((DynamicScheme) obj);
            case 18:
                return MaterialDynamicColors.A0((DynamicScheme) obj);
            case 19:
                return MaterialDynamicColors.Y((DynamicScheme) obj);
            case 20:
                return MaterialDynamicColors.W0((DynamicScheme) obj);
            case 21:
                return MaterialDynamicColors.H((DynamicScheme) obj);
            case 22:
                return MaterialDynamicColors.G((DynamicScheme) obj);
            case 23:
                return MaterialDynamicColors.v((DynamicScheme) obj);
            case 24:
                return MaterialDynamicColors.I1((DynamicScheme) obj);
            case 25:
                return MaterialDynamicColors.x1((DynamicScheme) obj);
            case 26:
                return MaterialDynamicColors.R0((DynamicScheme) obj);
            case 27:
                return MaterialDynamicColors.E0((DynamicScheme) obj);
            case 28:
                return MaterialDynamicColors.h1((DynamicScheme) obj);
            // Any selector outside 0 to 28, such as 29 or -1, lands here and calls p, so an
            // unexpected value yields a result rather than an error.
            default:
                return MaterialDynamicColors.p((DynamicScheme) obj);
        }
    }
}
