/*
 * Single-argument function whose behavior is chosen by kind. The three shared instances cover
 * kinds 0 to 2, and other kinds come from the public constructor.
 */
package unnamed;

import androidx.navigation3.runtime.NavEntryKt;

public final class SwitchFunction1 implements Callback {
    public static final SwitchFunction1 THROWING = new SwitchFunction1(0);
    public static final SwitchFunction1 DEFAULT_KEY = new SwitchFunction1(1);
    public static final SwitchFunction1 DEFAULT_KEY_ALT = new SwitchFunction1(2);
    public final int kind;

    public SwitchFunction1(int k) {
        this.kind = k;
    }

    @Override
    public final Object invoke(Object a) {
        // Kind 0 always throws, naming the argument. Kinds 1 and 2 both give the navigation
        // default content key. Kind 3 parses a String, kind 4 returns the negation of isSet, and
        // kind 5 invokes the holder's provider.
        switch (this.kind) {
            case 0: {
                throw new IllegalStateException("Unknown screen " + a);
            }
            case 1: return NavEntryKt.defaultContentKey(a);
            case 2: return NavEntryKt.defaultContentKey(a);
            case 3: return AnnotationScope.parse((String) a);
            case 4: return Boolean.valueOf(!((FlagHolder) a).isSet());
            case 5: return ((LazyValueHolder) a).provider.invoke();
            // Kinds 6 and 7 return the argument unchanged, but throw ClassCastException if it is
            // not a ValueEntry.
            case 6: {
                return (ValueEntry) a;
            }
            case 7: {
                return (ValueEntry) a;
            }
            default: {
                IdentifierName type = (IdentifierName) a;
                // For any other kind, a non-null name yields true unless it equals
                // NameConstants.EXCLUDED. A null name is sent to the error helper, and null is
                // returned only if that helper returns.
                if (type != null) {
                    return !type.equals(NameConstants.EXCLUDED);
                }
                Errors.throwIllegalArgumentWithMessage("Argument for @NotNull parameter 'name' of kotlin/reflect/jvm/internal/impl/types/TypeSubstitutor$1.invoke must not be null");
                return null;
            }
        }
    }
}
