package unnamed;

import com.google.gson.reflect.TypeToken;

/**
 * Supplies an adapter only for values whose raw type is {@code Object}.
 */
public final class ObjectTypeAdapterFactory implements AdapterFactory {
  public final int objectTypeKind;

  public ObjectTypeAdapterFactory(int i) {
    this.objectTypeKind = i;
  }

  @Override // unnamed.AdapterFactory
  public final ObjectAdapter create(JsonMapper jsonMapper, TypeToken typeToken) {
    // Only an exact raw Object matches, so String or any other subtype does not.
    if (typeToken.getRawType() == Object.class) {
      return new ObjectValueAdapter(jsonMapper, this.objectTypeKind);
    }
    // Null tells the caller that this factory does not handle the type.
    return null;
  }
}
