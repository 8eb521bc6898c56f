/*
 * Fluent builder contract: the setters return the builder for chaining, and build yields a
 * ConfigResult.
 */
package unnamed;

public interface ConfigBuilder {
   ConfigBuilder setName(String name);

   ConfigResult build();

   ConfigBuilder setDescription(String description);
}
