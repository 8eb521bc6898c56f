/*
 * Maps the constants of enum a to switch case labels. Each entry is guarded, so a constant that is
 * absent at run time leaves its slot at 0 instead of failing class loading.
 */
package p.haeg.w;

public class a2$b {
    public static final int[] $SwitchMap$p$haeg$w$a = new int[a.values().length];

    static {
        try {
            $SwitchMap$p$haeg$w$a[a.BLOCK_AND_SEND.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$p$haeg$w$a[a.REPORT_AND_SEND.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
