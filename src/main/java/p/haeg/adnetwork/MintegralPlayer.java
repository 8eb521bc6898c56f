/*
 * Wraps a Mintegral rewarded ad for the analysis code. It keeps the loader reference weakly. A
 * MintegralNativeAdapter built for REWARDED supplies the content type, creative id, ad state and
 * view wrapper, while the AdData2 supplies the placement, variant, size info, SDK and container
 * view. release runs the base release and then clears both the helper and the ad data's
 * references; dispose only releases the helper.
 */
package p.haeg.adnetwork;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.List;

// Mintegral rewarded ad wrapper.
public class MintegralPlayer extends BaseAdWrapper implements AdLifecycleCallbacks {
    public final AdData2 adInfo;
    public final MintegralNativeAdapter rewardedHelper;

    public MintegralPlayer(Object rewardedDataExtractionLoaderRef, List<String> identifiers, AdData2 adInfo, MintegralRewardedConfig rewardedConfig, EventBus eventBus) {
        super(identifiers, eventBus);
        setAdRef(new WeakReference(rewardedDataExtractionLoaderRef));

        this.adInfo = adInfo;
        rewardedHelper = new MintegralNativeAdapter(
                rewardedConfig,
                adInfo.getSdk(),
                AdFormat.REWARDED,
                ReflectionId.MINTEGRAL_REWARDED_OBJECT);
    }

    @Override
    public String extractString(Object o) {
        // Uses the ad data's creative id when it is neither null nor empty, and otherwise falls
        // back to the helper's ad key; the id is looked up twice.
        if (!TextUtils.isEmpty(adInfo.getCreativeId(getSdk(), getAdSdk()))) {
            return adInfo.getCreativeId(getSdk(), getAdSdk());
        } else {
            return rewardedHelper.getAdKey();
        }
    }

    @Override
    public String getCreativeRef() {
        return null;
    }

    // Indicates that the wrapper uses Mintegral SDK.
    @Override
    public AdSdk getAdSdk() {
        return AdSdk.MINTEGRAL;
    }

    @Override
    public void dispose() {
        rewardedHelper.release();
    }

    @Override
    public AdContentType getContentType() {
        return rewardedHelper.getContentType();
    }

    @Override
    public ViewGroup getAdContainer() {
        // Returns the view only when it is a ViewGroup, and null for any other view or none.
        if (adInfo.getView() instanceof ViewGroup) {
            return (ViewGroup) adInfo.getView();
        }
        return null;
    }

    @Override
    public String getAdUnitId() {
        return adInfo.getPlacementId();
    }

    @Override
    public String getCreativeUrl() {
        return null;
    }

    @Override
    public AdViewWrapper2 getViewWrapper() {
        return rewardedHelper;
    }

    @Override
    public AdFormatType getAdFormatType() {
        return AdFormatType.REWARDED_AD_JSON;
    }

    @Override
    public String getAdRefFields() {
        return rewardedHelper.getCreativeId();
    }

    @Override
    public String getAdState() {
        return rewardedHelper.getAdDataType();
    }

    @Override
    public void onAdLoaded(Object view) {
        // Each loaded view replaces the helper's weak view reference.
        rewardedHelper.setAdView(new WeakReference<>(view));
    }

    @Override
    public String getVariant() {
        return adInfo.getVariant();
    }

    @Override
    public AdSettingsProvider getSizeInfo() {
        // Falls back to the default size info for REWARDED.
        return adInfo.getSizeInfoOrDefault(AdFormat.REWARDED);
    }

    @Override
    public AdSdk getSdk() {
        return adInfo.getSdk();
    }

    @Override
    public void release() {
        super.release();
        rewardedHelper.release2();
        adInfo.clearRefs();
    }
}
