/*
 * Builds the adapter for one rewarded ad. a reads the network's SDK object from the registry and
 * packs it into a config with the mediator, format, placement id and a fixed set of reflection
 * ids. It then puts that config in place of the session's ad object, keeping the original ad
 * behind a weak reference. The config's h() result picks between two adapter classes.
 */
package p.haeg.adnetwork;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class FyberRewardedFactory implements AdNetworkFactory3 {

    /**
     * Looked up once when the factory is built; a reads the same registry entry on every call but
     * casts it to FyberRewardedSdk instead.
     */
    public final FyberRewardedManager rewardedManager = (FyberRewardedManager) AdSdkRegistry.d().c(
            AdSdk.FYBER, AdFormat.REWARDED
    );

    @Override
    public AdNetworkAdapter2 a(MediationAdSession mediationAdSession) {
        FyberRewardedSdk sdk = (FyberRewardedSdk) AdSdkRegistry.d().c(AdSdk.FYBER, AdFormat.REWARDED);

        // The placement id is read from the mediator extra data under a key that depends on the
        // mediator SDK, as getPlacementKey decides.
        FyberConfig config = new FyberConfig(
                sdk,
                mediationAdSession.getMediatorExtraData().getSdk(),
                AdFormat.REWARDED,
                mediationAdSession.getMediatorExtraData().resolveString(getPlacementKey(mediationAdSession.getMediatorExtraData().getSdk())),
                new FyberReflectionIds(
                        ReflectionId.FYBER_REWARDED_OBJECT_INNER_ACTIVE_AD_SPOT_MANAGER,
                        ReflectionId.FYBER_REWARDED_CID,
                        ReflectionId.FYBER_REWARDED_OBJECT_INNER_ACTIVE_FULL_SCREEN_UNIT_CONTROLLER,
                        ReflectionId.FYBER_REWARDED_FULL_SCREEN_UNIT_CONTROLLER,
                        ReflectionId.FYBER_REWARDED_INNER_ACTIVE_AD_SPOT,
                        ReflectionId.FYBER_REWARDED_VAST_TAG,
                        ReflectionId.FYBER_REWARDED_VAST_ESCAPED_TAG,
                        ReflectionId.FYBER_REWARDED_HTML_VIEW_TAG,
                        ReflectionId.FYBER_REWARDED_TNS_RESPONSE
                )
        );

        // getAdObject must be read before setAdObject replaces it, or the config would end up
        // referring to itself; the weak reference lets the original ad be collected.
        config.a(new WeakReference<Object>(mediationAdSession.getAdObject()));
        mediationAdSession.setAdObject(config);

        // The same session, now holding the config, goes to whichever adapter is chosen.
        if (config.h()) {
            return new FyberRewardedInstantAdapter(mediationAdSession);
        } else {
            return new FyberRewardedStandardAdapter(mediationAdSession);
        }
    }

    public final String getPlacementKey(AdSdk sdk) {
        // A null sdk throws a NullPointerException from the enum switch; one constant maps to
        // placement_id and every other value falls back to spotId.
        switch (sdk) {
            case MAX: return "placement_id";
            default: return "spotId";

        }
    }
}
