package unnamed;

/**
 * Mapper whose apply calls the holder's function when invoked, not when constructed.
 */
public final class ChainedFunction implements Mapper {
    public final FunctionHolder holder;
    public final Object argument;

    public ChainedFunction(FunctionHolder holder, Object argument) {
        this.holder = holder;
        this.argument = argument;
    }

    // Delegates to the holder's function; the stored argument is not used here.
    @Override
    public final Object apply(Object obj) {
        return ((Mapper) this.holder.function).apply(obj);
    }
}
