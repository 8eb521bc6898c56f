/*
 * Supplies one of two values from a ButtonShapes instance on each invoke call, and the mode fixed
 * at construction decides which one.
 */
package unnamed;

import androidx.compose.material3.ButtonShapes;

public final class ButtonShapeSupplier implements NoArgFunction {
    public final int mode;
    public final ButtonShapes shapes;

    public ButtonShapeSupplier(ButtonShapes shapes, int mode) {
      this.mode = mode;
      this.shapes = shapes;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        ButtonShapes shapes = this.shapes;
        // Mode 0 calls b, and every other mode value calls a.
        switch(mode) {
          case 0:
             return ButtonShapes.b(shapes);
          default:
             return ButtonShapes.a(shapes);
       }
    }
}
