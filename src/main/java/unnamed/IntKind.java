/*
 * Holds the single shared INT kind, named "Int" and read through KindReaders.INT.
 */
package unnamed;

public final class IntKind extends ValueKind {
  public static final IntKind INT = new IntKind("Int", KindReaders.INT);

  public IntKind(String name, EventHandler reader) {
    super(name, reader);
  }
}
