/*
 * Binds one Config to one of nine static calls, chosen by a selector fixed at construction, so
 * invoke needs no arguments and passes the stored config to that call. Selectors 0 and 1 use
 * Module$initModule$1, 2 through 7 use SFMCSdk.Companion, and 8 or any unlisted value takes the
 * default branch.
 */
package unnamed;

import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk;
import com.salesforce.marketingcloud.sfmcsdk.modules.Config;
import com.salesforce.marketingcloud.sfmcsdk.modules.Module$initModule$1;

public final class SdkConfigSupplier implements Function0 {
    public final Config config;
    public final int selector;

    public SdkConfigSupplier(Config config, int selectorIn) {
        selector = selectorIn;
        this.config = config;
    }

    @Override
    public final Object invoke() {
        int i = selector;
        Config config = this.config;
        switch (i) {
            case 0:
                return Module$initModule$1.d(config);
            case 1:
                return Module$initModule$1.c(config);
            case 2:
                return SFMCSdk.Companion.z(config);
            case 3:
                return SFMCSdk.Companion.o(config);
            case 4:
                return SFMCSdk.Companion.G(config);
            case 5:
                return SFMCSdk.Companion.A(config);
            case 6:
                return SFMCSdk.Companion.a(config);
            case 7:
                return SFMCSdk.Companion.t(config);
            // Any selector outside 0 to 7, negatives included, lands here.
            default:
                return SFMCSdk.Companion.b(config);
        }
    }
}
