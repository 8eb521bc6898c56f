/*
 * Constant that wraps a string value. Its type is the module built-ins' string type, and toString
 * wraps the value in double quotes.
 */
package unnamed;

public final class StringValue extends ConstantValue {
   public StringValue(Object value) {
      super(value);
   }

   @Override
   public final KotlinType getType(ModuleDescriptor module) {
      // A null module throws NullPointerException here.
      module.getClass();
      return module.getBuiltIns().getStringType();
   }

   @Override
   public final String toString() {
      return StringBuilders.appendAndBuild(new StringBuilder("\""), (String)this.value, '"');
   }
}
