/*
 * Adapts one captured string to several callback interfaces, so that one object can be registered
 * with push, SDK-ready, interpolation, ad-result and instance-factory hooks. Each callback passes
 * the stored value and its own argument to a static helper and returns that helper's result. The
 * kind field only affects construct(), and every kind there ends in the same exception.
 */
package unnamed;

import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.state.Transition;

import com.google.gson.JsonIOException;
import com.salesforce.marketingcloud.pushfeature.PushFeature;
import com.salesforce.marketingcloud.pushfeature.WhenReadyListener;
import com.salesforce.marketingcloud.pushfeature.push.PushMessagingService;
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk;
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdkReadyListener;
import p.haeg.adnetwork.Analytics;
import p.haeg.adnetwork.ResultCallback;
import p.haeg.adnetwork.ResultStatus;
import p.haeg.adnetwork.SuccessResponse;

public final class CallbackDispatcher implements InstanceFactory, WhenReadyListener, SFMCSdkReadyListener, Interpolator, ResultCallback {
    /**
     * Passed unchanged as the first argument to every helper call, and used as the exception
     * message in construct().
     */
    public final String value;
    public final int kind;

    public CallbackDispatcher(String other, int kind) {
        this.kind = kind;
        this.value = other;
    }

    /**
     * Runs when the push feature is ready, and hands the stored value and the feature to the push
     * messaging service.
     */
    @Override
    public void ready(PushFeature it) {
        PushMessagingService.f(value, it);
    }

    @Override
    public void ready(SFMCSdk sdk) {
        MarketingCloudHelper.a(value, sdk);
    }

    /**
     * The curve is chosen by the stored string: the helper maps progress x through it, and the
     * result is returned as is.
     */
    @Override
    public float getInterpolation(float x) {
        float d;

        d = Transition.d(this.value, x);

        return d;
    }

    /**
     * The data argument is cast to SuccessResponse, so a payload of any other type raises
     * ClassCastException here.
     */
    @Override
    public void onResult(ResultStatus status, String name, Object data) {
        Analytics.a(this.value, status, name, (SuccessResponse) data);
    }

    /**
     * Never returns an object: kinds 0, 1 and any other value each throw JsonIOException carrying
     * the stored value.
     */
    @Override
    public Object construct() {
        int kind = this.kind;

        switch (kind) {
            case 0 -> {
                throw new JsonIOException(this.value);
            }
            default -> {
                throw new JsonIOException(this.value);
            }
            case 1 -> {
                throw new JsonIOException(this.value);
            }
        }
    }
}
