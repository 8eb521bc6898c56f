/*
 * A stateless singleton callback that puts a ModuleBuilder into its configured state. It calls
 * prepare before it sets the flags and the mode, and it returns the unit value.
 */
package unnamed;

public final class ModuleConfigurer extends LambdaBase implements Callback
{
    public static final ModuleConfigurer INSTANCE;
    
    @Override
    public final Object invoke(final Object o) {
        final ModuleBuilder moduleBuilder = (ModuleBuilder)o;
        // Calling getClass makes a null argument fail with NullPointerException before any builder
        // method runs.
        moduleBuilder.getClass();
        moduleBuilder.prepare();
        moduleBuilder.setFlags(Flags.CONFIGURED);
        moduleBuilder.setMode(Mode.CONFIGURED);
        return UnitValue.INSTANCE;
    }
    
    public ModuleConfigurer(int arity) {
        super(arity);
    }
    
    static {
        INSTANCE = new ModuleConfigurer(1);
    }
}
