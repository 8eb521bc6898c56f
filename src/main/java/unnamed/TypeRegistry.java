package unnamed;

/**
 * Lookup contract: whether a Class is supported, and the TypeInfo for it.
 */
public interface TypeRegistry
{
    boolean isSupported(Class type);

    TypeInfo infoFor(Class type);
}
