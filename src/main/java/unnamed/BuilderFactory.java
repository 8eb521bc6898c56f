/*
 * Default get() builds a product from createBuilder called with "noop".
 */
package unnamed;

public interface BuilderFactory {
  ProductBuilder createBuilder(String docLocationFragment);

  default Product get() {
    return createBuilder("noop").build();
  }
}
