/*
 * Abstract type that passes its five constructor arguments unchanged to FunctionReferenceBase and
 * also implements KFunction.
 */
package unnamed;

public abstract class FunctionReference extends FunctionReferenceBase implements KFunction {
    public FunctionReference(Object obj, Class cls, String str, String str2, int i) {
        super(obj, cls, str, str2, i);
    }
}
