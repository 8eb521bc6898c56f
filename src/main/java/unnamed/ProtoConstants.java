/*
 * Holds a single prebuilt Proto whose value is "E", created once when the class initializes.
 */
package unnamed;

public final class ProtoConstants {
  public static final Proto constant;

  static {
    ProtoBuilder builder = Proto.newBuilder();
    builder.copyOnWrite();
    ((Proto) builder.instance).setValue("E");
    constant = (Proto) builder.build();
  }
}
