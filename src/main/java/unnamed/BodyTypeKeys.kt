/*
 * Attribute key for BodyType; its KType is null if typeOf throws.
 */
package unnamed

import kotlin.reflect.typeOf

val bodyTypeKey: TypedKey<BodyType> = TypedKey(
    "BodyTypeAttributeKey",
    BodyType(BodyType::class, runCatching { typeOf<BodyType>() }.getOrNull()),
)
