/*
 * Holds one shared ScopedHolder of STRING type, initialized with an empty string.
 */
package unnamed;

public abstract class DefaultValues {
    public static final ScopedHolder emptyString;

    static {
        ValueType valueType = DataTypes.STRING;
        emptyString = new ScopedHolder(valueType, valueType, "");
    }
}
