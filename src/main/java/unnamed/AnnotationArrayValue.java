/*
 * Holds the raw elements of an array-valued annotation member and turns them into typed value
 * holders on request. wrapElements walks the array once and picks a holder for each element by its
 * runtime class: enum, nested annotation, nested array, Class, or a literal for anything else.
 * Each new holder gets a null scope.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

public final class AnnotationArrayValue extends AnnotationValueBase {
   public final Object[] elements;

   public AnnotationArrayValue(AnnotationScope contextHolder, Object[] elements) {
      super(contextHolder);
      this.elements = elements;
   }

   public final ArrayList wrapElements() {
      Object[] array = this.elements;
      ArrayList elementHolders = new ArrayList(array.length);

      // A null element throws NullPointerException at getClass, so the array must contain no
      // nulls.
      for (Object value : array) {
         Class valueClass = value.getClass();
         List valueClasses = AnnotationReflection.valueClasses;
         // Wrap each element according to its runtime kind
         elementHolders.add(Enum.class.isAssignableFrom(valueClass) ? new EnumAnnotationValue(null, (Enum) value)
               : value instanceof Annotation ? new NestedAnnotationValue(null, (Annotation) value)
               : value instanceof Object[] ? new AnnotationArrayValue(null, (Object[]) value)
               : value instanceof Class ? new ClassAnnotationValue(null, (Class) value)
               : new LiteralAnnotationValue(null, value));
      }

      return elementHolders;
   }
}
