/*
 * An AnnotationSet with no entries: it reports itself empty, iterates over an empty list, finds
 * nothing and prints as EMPTY.
 */
package unnamed;

import java.util.Iterator;

public final class EmptyIterable implements AnnotationSet {
  @Override
  public boolean isEmpty() {
    return true;
  }

  @Override
  public Iterator iterator() {
    return ListHelpers.emptyList().iterator();
  }

  @Override
  public boolean hasAnnotation(QualifiedName predicate) {
    // Goes through the shared containsAnnotation helper instead of returning a constant false.
    return AnnotationSets.containsAnnotation(this, predicate);
  }

  @Override
  public String toString() {
    return "EMPTY";
  }

  @Override
  public AnnotationEntry findAnnotation(QualifiedName fqName) {
    return null;
  }
}
