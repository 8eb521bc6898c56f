/*
 * Turns mediation params into a rewarded ad holder: the params' SDK picks an AdSourceType, many
 * SDKs first pass AdValidator.validate with an SDK-specific message, and any SDK without a case
 * raises ConfigException. The chosen source type and the rewarded format are then written into the
 * params before AdValidator.createAd builds the holder, so the params object is changed as a side
 * effect.
 */
package p.haeg.adnetwork;

import com.mibefen.sdk.engine.adformat.AdFormat;

public class RewardedAdFactory {


    public static AdHolder createRewardedAd(MediationParams params) throws ConfigException {

        AdSourceType adSourceType;

        // Two pairs of constants share one source type each, and the cases with no validate call
        // go straight to a source type.
        switch (params.getAdSdk()){
            case ADMOB:
                AdValidator.validate(params, "AdMob Rewarded Ad Integration must have 'RewardedAdLoadCallback' listener");
                adSourceType = AdSourceType.ADMOB_REWARDED_AD;
                break;
            case GAM:
                AdValidator.validate(params, "GAM Rewarded Ad Integration must have 'RewardedAdLoadCallback' listener");
                adSourceType = AdSourceType.GAM_REWARDED_AD;
                break;
            case APPLOVIN:
            case MAX:
                AdValidator.validate(params, "AppLovin Rewarded Ad Integration must have 'MaxRewardedAdListener' listener");
                adSourceType = AdSourceType.MAX_REWARDED_AD;
                break;
            case UNITY:
                AdValidator.validate(params, "Unity Rewarded Video Ad Integration must have 'UnityRewardedAd' instance");
                adSourceType = AdSourceType.UNITY_REWARDED_AD;
                break;
            case PREBID:
                adSourceType = AdSourceType.PREBID_REWARDED;
                break;
            case VUNGLE:
                AdValidator.validate(params, "Vungle Rewarded Video Ad Integration must have [com.vungle.ads.BaseAdListener]");
                adSourceType = AdSourceType.VUNGLE_REWARDED_AD;
                break;
            case CUSTOM:
                adSourceType = AdSourceType.CUSTOM_REWARDED;
                break;
            case FACEBOOK:
                AdValidator.validate(params, "Facebook Rewarded Video Ad Integration must have 'RewardedVideoAd' instance");
                adSourceType = AdSourceType.FACEBOOK_REWARDED_AD;
                break;
            case APPODEAL:
                adSourceType = AdSourceType.APPDEAL_REWARDED;
                break;
            case FYBER:
                AdValidator.validate(params, "Fyber Rewarded Video Ad Integration must have 'FyberRewardedAd' instance");
                adSourceType = AdSourceType.FYBER_REWARDED_AD;
                break;
            case ADMOST:
                adSourceType = AdSourceType.ADMOST_REWARDED;
                break;
            case MINTEGRAL:
                adSourceType = AdSourceType.MINTEGRAL_REWARDED;
                break;
            case GRAVITE:
                adSourceType = AdSourceType.GRAVITE_REWARDED;
                break;
            case PANGLE:
                AdValidator.validate(params, "Pangle Rewarded Video Ad Integration must have [PAGRewardedAdLoadListener]");
                adSourceType = AdSourceType.PANGLE_REWARDED;
                break;
            case MYTARGET:
                AdValidator.validate(params, "MyTarget Rewarded Ad Integration must have [RewardedAdListener]");
                adSourceType = AdSourceType.MYTARGET_REWARDED;
                break;
            case YANDEX:
                // Validation is skipped when the registry reports mediation as integrated;
                // otherwise this case is checked like the others.
                if (!AdNetworkRegistry.INSTANCE.isMediationIntegrated()) {
                    AdValidator.validate(params, "Yandex Rewarded Ad Integration must have [RewardedAdLoadListener]");
                }
                adSourceType = AdSourceType.YANDEX_REWARDED;
                break;
            case INMOBI:
                adSourceType = AdSourceType.INMOBI_REWARDED;
                break;
            case IRONSOURCE:
            case LEVELPLAY:
                AdValidator.validate(params, "LevelPlay Rewarded Ad Integration must have 'LevelPlayRewardedAdListener' listener");
                adSourceType = AdSourceType.LEVELPLAY_REWARDED;
                break;
            case OPEN_WRAP_DFP:
                AdValidator.validate(params, "OpenWrapDFP Rewarded Ad Integration must have [POBRewardedAd.POBRewardedAdListener]");
                adSourceType = AdSourceType.OPEN_WRAP_DFP_REWARDED;
                break;
            case XIAOMI:
                adSourceType = AdSourceType.XIAOMI_REWARDED;
                break;
            default:
                // An SDK value with no case stops here, so the params are left without a source
                // type or format.
                throw new ConfigException("Unexpected value: " + params.getAdSdk());
        }

        // Both fields are set only after the switch succeeds, so createAd always sees the rewarded
        // format and the source type matching the SDK.
        params.setAdSourceType(adSourceType);
        params.setAdFormat(AdFormat.REWARDED);

        // The holder comes from createAd using the updated params; the switch only checks and
        // prepares them.
        return AdValidator.createAd(params);
    }
}
