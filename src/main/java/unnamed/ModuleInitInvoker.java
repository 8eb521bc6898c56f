/*
 * Defers a call on a held module object. When invoked, index 0 runs one static function and any
 * other index runs the second, and the result is returned unchanged.
 */
package unnamed;

import com.salesforce.marketingcloud.sfmcsdk.modules.Module$initModule$1;

public final class ModuleInitInvoker implements NoArgFunction {
    public final int index;
    public final Module$initModule$1 module;

    public ModuleInitInvoker(Module$initModule$1 module, int index) {
        this.index = index;
        this.module = module;
    }

    @Override
    public final Object invoke() {
        switch(this.index) {
            case 0:
                return Module$initModule$1.b(this.module);
            default:
                return Module$initModule$1.e(this.module);
        }
    }
}
