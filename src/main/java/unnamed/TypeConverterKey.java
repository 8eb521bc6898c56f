/*
 * Immutable holder of a key Class, a value Class and a ConverterFactory; the constructor takes the
 * key type, then the value type, then the factory.
 */
package unnamed;

public final class TypeConverterKey {

    public final Class keyType;
    public final ConverterFactory factory;

    public final Class valueType;

    public TypeConverterKey(Class cls, Class cls2, ConverterFactory converterFactory) {
        this.factory = converterFactory;
        this.keyType = cls;
        this.valueType = cls2;
    }
}
