/*
 * Turns a read-only collection type into the matching mutable built-in collection type, keeping
 * its attributes, type arguments and nullability; other types are reported as errors.
 */
package unnamed

fun toMutableType(type: KType): KType {
    val kotlinType: AbstractType = (type as KClassType).baseType

    // Only simple types have a class constructor that can be swapped; any other type reaches
    // reportInvalidType.
    if (kotlinType is SimpleType) {
        val classifier = kotlinType.constructor().declaration as? ClassDescriptor
            ?: reportError(type, "Non-class type cannot be a mutable collection type: ")
        val mutableConstructor = classifier.toMutableClass().typeConstructor()
        return KClassType(
            TypeFactory.simpleType(
                kotlinType.attributes(),
                mutableConstructor,
                kotlinType.arguments(),
                kotlinType.isMarkedNullable()
            )
        )
    }
    reportInvalidType(type, "Non-simple type cannot be a mutable collection type: ")
}

private fun ClassDescriptor.toMutableClass(): ClassDescriptor {
    val fqName = fqNameUnsafe(this)
    // A name absent from readOnlyContainerClasses means the class is not a read-only collection,
    // and it is reported.
    val mutableName = CollectionClassMap.readOnlyContainerClasses[fqName]
    if (mutableName != null) {
        return builtInsOf(this).getBuiltInClass(mutableName)
    }
    reportError(this, "Not a readonly collection: ")
}
