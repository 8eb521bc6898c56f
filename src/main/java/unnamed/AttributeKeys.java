/*
 * Holds three shared attribute keys, each built once at class load from two numbers and a name.
 */
package unnamed;

public abstract class AttributeKeys
{
    public static final AttributeKey RESOURCE_KEY;
    public static final AttributeKey SCOPE_LOGS_KEY;
    public static final AttributeKey SCHEMA_URL_KEY;

    static
    {
        RESOURCE_KEY = AttributeKey.of(1, 10, "resource");
        SCOPE_LOGS_KEY = AttributeKey.of(2, 18, "scopeLogs");
        SCHEMA_URL_KEY = AttributeKey.of(3, 26, "schemaUrl");
    }
}
