/*
 * Base for types that carry annotations, arguments and a nullable mark. Changing nullability and
 * substituting are passed on to two abstract factory methods that each subclass supplies. toString
 * renders the type as text.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;

public abstract class AnnotatedType extends BaseType implements TypeMarker, Substitutable {
    @Override
    public BaseType withNullability(boolean z) {
        return createWithNullability(z);
    }

    @Override
    public BaseType substitute(TypeSubstitutor typeSubstitutor) {
        return createSubstituted(typeSubstitutor);
    }

    @Override
    public String toString() {
        // Builds text shaped like "[ann] Name<A, B>?": each annotation goes in brackets followed
        // by a space, then the type name, then any arguments, then "?" if the type is nullable.
        StringBuilder sb2 = new StringBuilder();
        Iterator iterator = getAnnotations().iterator();
        while (iterator.hasNext()) {
            StringUtils.appendAll(sb2, "[", AnnotationRenderer.renderer.render((TypeAnnotation) iterator.next(), null), "] ");
        }
        sb2.append(getTypeName());
        // An empty argument list is skipped, so a type with no arguments prints no "<>".
        if (!((Collection) getArguments()).isEmpty()) {
            // 112 marks the remaining parameters as defaulted
            CollectionUtils.joinTo$default((Iterable) getArguments(), sb2, ", ", "<", ">", null, 112);
        }
        if (isMarkedNullable()) {
            sb2.append("?");
        }
        return sb2.toString();
    }

    public abstract AnnotatedType createWithNullability(boolean z);

    public abstract AnnotatedType createSubstituted(TypeSubstitutor typeSubstitutor);
}
