package unnamed;

/**
 * Produces its result on each execute call and takes no arguments.
 */
public interface Executable {
    Object execute();
}
