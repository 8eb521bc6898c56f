/*
 * Wraps one deferred call into the SDK companion. The context, config, components and latch are
 * captured when the action is built, and invoke passes all four to the companion method selected
 * by switchingField, returning that method's result. Values 0 to 4 each select their own method,
 * and any other value selects the default one. Whichever method runs receives the same
 * CountDownLatch.
 */
package unnamed;

import android.content.Context;

import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk;
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdkComponents;
import com.salesforce.marketingcloud.sfmcsdk.modules.Config;

import java.util.concurrent.CountDownLatch;

public final class SdkInitAction implements Function0 {
    public final int switchingField;
    public final Context context;
    public final Config config;
    public final SFMCSdkComponents components;
    public final CountDownLatch latch;

    public SdkInitAction(Context context2, Config config2, SFMCSdkComponents sFMCSdkComponents, CountDownLatch countDownLatch, int i) {
        this.switchingField = i;
        this.context = context2;
        this.config = config2;
        this.components = sFMCSdkComponents;
        this.latch = countDownLatch;
    }

    @Override
    public final Object invoke() {
        switch (this.switchingField) {
            case 0:
                return SFMCSdk.Companion.u(this.context, this.config, this.components, this.latch);
            case 1:
                return SFMCSdk.Companion.H(this.context, this.config, this.components, this.latch);
            case 2:
                return SFMCSdk.Companion.n(this.context, this.config, this.components, this.latch);
            case 3:
                return SFMCSdk.Companion.I(this.context, this.config, this.components, this.latch);
            case 4:
                return SFMCSdk.Companion.v(this.context, this.config, this.components, this.latch);
            default:
                return SFMCSdk.Companion.y(this.context, this.config, this.components, this.latch);
        }
    }
}
