/*
 * Wraps a Mintegral interstitial and, under MAX mediation, can close it by calling the SDK's own
 * close callback. The constructor fills closeTriggers with handlers for two force-close events,
 * loads the Mintegral config and hands the ad to handleAdLoad. extractAdData registers those
 * triggers with the event dispatcher and searches the ad for its WebView for impression tracking;
 * destroy unregisters them. A trigger finds the SDK's InterVideoOutListener inside the activity by
 * reflection and invokes onAdClose, choosing the method signature by comparing the adapter SDK
 * version with 16.5.91.
 */
package p.haeg.adnetwork;

import android.app.Activity;
import android.os.BaseBundle;
import android.webkit.WebView;

import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdDataType;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.videocommon.listener.InterVideoOutListener;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.CloseAdTask;
import p.haeg.adnetwork.DeviceInfo;
import unnamed.Unit;

public class MintegralInterstitialAd2 extends BaseAdController2 {

    public MintegralInterstitialConfig adConfig;
    /**
     * Filled once in the constructor, registered in extractAdData and unregistered in destroy, so
     * the same instances serve both calls.
     */
    public final List<EventBusParams<?>> closeTriggers = new ArrayList<>();

    public MintegralInterstitialAd2(MediationAdSession loadConfig) {
        super(loadConfig, createAdConfig(loadConfig), false);
        // Can precede loadConfig because the lambdas read adConfig only when fired, and
        // tryForceClose checks it for null.
        registerCloseTriggers();
        loadConfig();
        handleAdLoad(loadConfig.getAdObject(), loadConfig.getMediatorExtraData(), null);
    }

    public static FeatureSet createAdConfig(MediationAdSession loadConfig) {
        return new FeatureSet(
                new FeaturesParams(
                        loadConfig.getEventBus(),
                        loadConfig.getScope(),
                        AdSdk.MINTEGRAL,
                        MbridgeActivityList.INSTANCE.getActivities(),
                        AdFormat.INTERSTITIAL,
                        loadConfig.getMediatorExtraData().getSdk(),
                        loadConfig.getMediatorExtraData().getPlacementId(),
                        createPlayerConfig(loadConfig),
                        null
                )
        );
    }

    public final Unit tryForceClose(Activity activity) {
        BaseBundle bundle = getAdSession().getMediatorExtraData().getBundle();
        // Without the mediator bundle or the config, nothing is attempted and Unit is returned.
        if (bundle != null && adConfig != null) {
            String className = "com.mbridge.msdk.videocommon.listener.InterVideoOutListener";
            // Both Mintegral classes are checked by name before code touching their types runs, so
            // the reflection path is skipped when the SDK lacks them.
            boolean removeButtonClass = AdUtils.isClassAvailable(className);
            if (removeButtonClass) {
                String name2 = "com.mbridge.msdk.out.MBridgeIds";
                boolean removeButtonClass2 = AdUtils.isClassAvailable(name2);
                if (removeButtonClass2) {
                    RefStringConfigAdNetworksDetails configDetails = adConfig.getDetails();
                    // The listener object is located inside the activity using the config-details
                    // metadata.
                    InterVideoOutListener obj = ReflectionHelper.findObject(ReflectionKey.MINTEGRAL_INTERSTITIAL_FORCE_CLOSE_INTERFACE, InterVideoOutListener.class, activity, configDetails.getMd());
                    if (obj != null) {
                        try {
                            // The ad id is the bundle string under the config's key; any exception
                            // from the close attempt is swallowed here.
                            dispatchAdClose(obj, bundle.getString(configDetails.getKey()));
                        } catch (Exception ignored) {
                        }
                    }
                } else reportMissingClass(name2);
            } else reportMissingClass(className);
        }
        return Unit.INSTANCE;
    }

    public final void reportMissingClass(String str) {

    }

    public final void dispatchAdClose(InterVideoOutListener inter, String str) {
        boolean isAvailable = AdUtils.isClassAvailable("com.mbridge.msdk.out.RewardInfo");

        if (isAvailable) {
            String adapterVersion = MintegralAdapterInfo.Companion.getSdkVersion();
            // A positive comparison runs the two-argument onAdClose(MBridgeIds, RewardInfo)
            // through CloseAdTask. Zero or negative uses the three-argument form with a leading
            // String, so 16.5.91 itself takes that path.
            int compareVersions = AdUtils2.INSTANCE.compareVersions(adapterVersion, "16.5.91");
            if (compareVersions > 0) {
                fireOnAdCloseAsync(inter, str);
            } else {
                fireOnAdClose(inter, str);
            }
        } else {
            reportMissingClass("com.mbridge.msdk.out.RewardInfo");
        }
    }

    public final void fireOnAdCloseAsync(InterVideoOutListener inter, String str) {
        try {
            Class<?> cls = inter.getClass();
            // getMethod sees only public methods; a missing signature throws
            // NoSuchMethodException, which is logged.
            Method onAdClose = cls.getMethod("onAdClose", MBridgeIds.class, RewardInfo.class);
            CloseAdTask closeCallBk = new CloseAdTask(onAdClose, inter, str, 0);
            AdUtils.runSafely(closeCallBk);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public static void invokeOnAdClose(Method onAdClose, InterVideoOutListener inter, String str) {
        try {
            // Both MBridgeIds fields receive the same id, and RewardInfo is null.
            onAdClose.invoke(inter, new MBridgeIds(str, str), null);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public final void fireOnAdClose(InterVideoOutListener inter, String str) {
        try {
            Class<?> cls = inter.getClass();
            Method closeCallBk = cls.getMethod("onAdClose", String.class, MBridgeIds.class, RewardInfo.class);
            // The leading String argument is passed empty.
            closeCallBk.invoke(inter, "", new MBridgeIds(str, str), null);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }


    public final void loadConfig() {
        adConfig = (MintegralInterstitialConfig) AdSdkRegistry.getInstance().getAdapterConfig(AdSdk.MINTEGRAL, AdFormat.INTERSTITIAL);
    }

    public final void registerCloseTriggers() {
        // Triggers are created only when the mediator is MAX; otherwise the list stays empty.
        if (getAdSession().getMediatorExtraData().getSdk() == AdSdk.MAX) {
            closeTriggers.add(new EventBusParams<>(EventType.BEFORE_AD_FORCE_CLOSED_TIME_LIMIT, (activity) -> tryForceClose((Activity) activity)));
            closeTriggers.add(new EventBusParams<>(EventType.BEFORE_AD_FORCE_CLOSED_CLICK_THRESHOLD, (activity) -> tryForceClose((Activity) activity)));
        }
    }

    @Override
    public void notifyActivityDisplayed(Activity activity) {
        super.notifyActivityDisplayed(activity);
        if (activity != null) {
            // Posts ON_AD_PLAYER_DATA_READY with the activity itself as payload, only when an
            // activity is present.
            getEventDispatcher().post(EventType.ON_AD_PLAYER_DATA_READY, activity);
        }
    }

    public static AdCallbackHandler createPlayerConfig(MediationAdSession loadConfig) {
        // MINTEGRAL_INTERSTITIAL_PLAYER serves both as the reflection key and, through toString,
        // as the label; the data type is JSON.
        return new VideoPlayerAdapter(
                new PlayerParams(
                        AdSdk.MINTEGRAL,
                        AdFormat.INTERSTITIAL,
                        AdDataType.JSON,
                        loadConfig.getScope(),
                        ReflectionKey.MINTEGRAL_INTERSTITIAL_PLAYER,
                        DeviceInfo.getPlayerExtractorDispatcher(),
                        DeviceInfo.getCallbackDispatcher(),
                        ReflectionKey.MINTEGRAL_INTERSTITIAL_PLAYER.toString(),
                        PlayerConfigOwner.AD,
                        null
                )
        );
    }

    @Override
    public void initAdWrapper(Object ad, AdData2 mediatorInfo) {
        adProvider = new MintegralInterstitialAdWrapper(
                ad,
                getAdTracker(),
                mediatorInfo,
                adConfig,
                getEventDispatcher()
        );
    }

    @Override
    public Object extractAdData(Object ad, String unitId) {
        // Ties the force-close triggers to the moment ad data is extracted rather than to
        // construction.
        getEventDispatcher().registerAll(closeTriggers);

        // The found WebView goes to impressionTracker.processAdWebView; the lookup's return value
        // is unused, and the ad is returned unchanged.
        ReflectionHelper.findObject(
                ReflectionKey.MINTEGRAL_INTERSTITIAL_JSON_WEBVIEW,
                WebView.class,
                ad,
                adConfig.getJsonConfig().getJsonMD(),
                impressionTracker::processAdWebView
        );

        return ad;
    }

    @Override
    public void onAdViewAttached(Object adView) {
        notifyAdDisplayed(adView);
    }

    @Override
    public JSONObject toJsonData(Object adDataContainer) {
        AdViewWrapper2 adViewWrapper = adProvider.getAdViewWrapper();
        // Returns null when the provider has no wrapper yet; non-null data must be a JSONObject.
        if (adViewWrapper == null) return null;
        Object adData = adViewWrapper.getData();
        return adData != null ? (JSONObject) adData : null;
    }

    @Override
    public void destroy() {
        // Triggers are removed before super.destroy runs.
        getEventDispatcher().unregisterAll(closeTriggers);
        super.destroy();
    }

    @Override
    public Object extractAdObject(Object ad) {
        // Returns the mediator's extra object, ignoring the ad passed in.
        return getAdSession().getMediatorExtraData().getExtra();
    }
}
