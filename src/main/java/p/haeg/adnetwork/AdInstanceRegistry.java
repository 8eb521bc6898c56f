/*
 * Tracks one holder per live ad object in five concurrent maps, one per ad format, keyed by weak
 * references so the registry does not keep ad objects alive. Callers store a holder with
 * registerAd, then reach it by the ad object (findAdByView) or by its ad unit id (findAdByUnitId),
 * with getMapForFormat choosing the map. Lookups scan the entries and skip keys whose referent has
 * been collected. removeAd releases and drops one holder, detachAll pauses and detaches every
 * holder, and releaseAll releases every holder and empties all maps.
 */
package p.haeg.adnetwork;

import android.view.ViewGroup;

import com.mibefen.sdk.engine.AdResult;
import com.mibefen.sdk.engine.AdStateResult;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdInstanceRegistry<T extends AdHolder> {
    /**
     * WeakReference does not override equals or hashCode, so each key is matched by reference
     * identity; finding an ad by its object therefore needs a full scan, not a get.
     */
    public final Map<WeakReference<Object>, T> bannerViews = new ConcurrentHashMap<>();
    public final Map<WeakReference<Object>, T> interstitialAds = new ConcurrentHashMap<>();
    public final Map<WeakReference<Object>, T> rewardedAds = new ConcurrentHashMap<>();
    public final Map<WeakReference<Object>, T> nativeAds = new ConcurrentHashMap<>();
    public final Map<WeakReference<Object>, T> rewardedInterstitialAds = new ConcurrentHashMap<>();

    public void registerAd(AdFormat adFormat, Object ad, T adImpression) {
        // A fresh reference is made on each call, so registering the same ad twice leaves two
        // entries; formats outside the five cases are not stored.
        WeakReference<Object> adRef = new WeakReference<>(ad);
        switch (adFormat) {
            case BANNER:
                bannerViews.put(adRef, adImpression);
                break;
            case INTERSTITIAL:
                interstitialAds.put(adRef, adImpression);
                break;
            case REWARDED:
                rewardedAds.put(adRef, adImpression);
                break;
            case NATIVE:
                nativeAds.put(adRef, adImpression);
                break;
            case REWARDED_INTERSTITIAL:
                rewardedInterstitialAds.put(adRef, adImpression);
                break;
        }
    }

    /**
     * Releases and removes only the first entry whose live referent equals targetKey; entries
     * whose referent has been collected never match and stay in the map.
     */
    public final void removeEntryForObject(Map<WeakReference<Object>, T> map, Object targetKey) {
        WeakReference<Object> keyToDelete = null;
        for (Map.Entry<WeakReference<Object>, T> entry : map.entrySet()) {
            if (entry.getKey() != null && entry.getKey().get() != null && entry.getKey().get().equals(targetKey)) {
                keyToDelete = entry.getKey();
                entry.getValue().release();
                break;
            }
        }
        if (keyToDelete != null) {
            // Clearing the reference before removal does not stop remove from finding it, because
            // the key's hash and equality come from its identity, not its referent.
            keyToDelete.clear();
            map.remove(keyToDelete);
        }
    }

    @Override
    public String toString() {
        return "bannerViews: " + bannerViews.size() + ", instances: " + bannerViews.toString() +
                ", interstitialAds: " + interstitialAds.size() + ", instances: " + interstitialAds.toString() +
                ", rewardedAds: " + rewardedAds.size() + ", instances: " + rewardedAds.toString() +
                ", nativeAds: " + nativeAds.size() + ", instances: " + nativeAds.toString() +
                ", rewardedInterstitialAds: " + rewardedInterstitialAds.size() + ", instances: " + rewardedInterstitialAds.toString();
    }

    /**
     * Returns the holder's own result, or a new UNKNOWN result when the format is null or unmapped
     * or no live entry matches ad.
     */
    public AdResult getAdResult(Object ad, AdFormat adFormat) {
        AdResult adResult;
        Map<WeakReference<Object>, T> map = getMapForFormat(adFormat);

        if (map != null) {
            T adHolder = findAdByView(map, ad);
            if (adHolder != null) {
                adResult = adHolder.getAdResult();
            } else {
                adResult = new AdResult(AdStateResult.UNKNOWN);
            }
        } else {
            adResult = new AdResult(AdStateResult.UNKNOWN);
        }
        return adResult;
    }

    public void removeAd(AdFormat adFormat, Object ad) {
        if (ad == null) return;
        switch (adFormat) {
            case BANNER:
                removeEntryForObject(bannerViews, ad);
                break;
            case INTERSTITIAL:
                removeEntryForObject(interstitialAds, ad);
                break;
            case REWARDED:
                removeEntryForObject(rewardedAds, ad);
                break;
            case NATIVE:
                removeEntryForObject(nativeAds, ad);
                break;
            case REWARDED_INTERSTITIAL:
                removeEntryForObject(rewardedInterstitialAds, ad);
                break;
        }
    }

    /**
     * Finds the first live holder whose unit id equals adUnitId and notifies it; when several
     * holders share a unit id only one is told.
     */
    public void onAdShown(String adUnitId, AdFormat adFormat) {
        Map<WeakReference<Object>, T> map = getMapForFormat(adFormat);
        if (map != null) {
            T adHolder = findAdByUnitId(map, adUnitId);
            if (adHolder != null) {
                adHolder.onAdShown();
            }
        }
    }

    public void detachAll() {
        // The lock is the class object, so detachAll and releaseAll exclude each other across
        // every registry instance, while the single-entry methods do not take it.
        synchronized (AdInstanceRegistry.class) {
            pauseAll(bannerViews);
            pauseAll(interstitialAds);
            pauseAll(rewardedAds);
            pauseAll(nativeAds);
            pauseAll(rewardedInterstitialAds);
        }
    }

    public void releaseAll() {
        synchronized (AdInstanceRegistry.class) {
            destroyAll(bannerViews);
            destroyAll(interstitialAds);
            destroyAll(nativeAds);
            destroyAll(rewardedAds);
            destroyAll(rewardedInterstitialAds);
        }
    }

    /**
     * Maps a format to its backing map; null or any format outside the five gives null, which
     * callers treat as no match.
     */
    public final Map<WeakReference<Object>, T> getMapForFormat(AdFormat adFormat) {
        if (adFormat == null) {
            return null;
        }
        Map<WeakReference<Object>, T> map;
        switch (adFormat) {
            case BANNER:
                map = bannerViews;
                break;
            case INTERSTITIAL:
                map = interstitialAds;
                break;
            case REWARDED:
                map = rewardedAds;
                break;
            case NATIVE:
                map = nativeAds;
                break;
            case REWARDED_INTERSTITIAL:
                map = rewardedInterstitialAds;
                break;
            default:
                map = null;
        }
        return map;
    }

    /**
     * Same fallback rule as getAdResult, but the match is by the holder's unit id rather than by
     * the ad object.
     */
    public AdResult getAdResultByUnitId(String adUnitId, AdFormat adFormat) {
        AdResult result;
        Map<WeakReference<Object>, T> map = this.getMapForFormat(adFormat);
        if (map != null) {
            T thing = this.findAdByUnitId(map, adUnitId);
            if (thing != null) {
                result = thing.getAdResult();
            } else {
                result = new AdResult(AdStateResult.UNKNOWN);
            }
        } else {
            result = new AdResult(AdStateResult.UNKNOWN);
        }
        return result;
    }

    /**
     * Releases every holder, then empties the map; holders are not paused or detached here.
     */
    public final void destroyAll(Map<WeakReference<Object>, T> map) {
        for (Map.Entry<WeakReference<Object>, T> entry : map.entrySet()) {
            entry.getValue().release();
        }
        map.clear();
    }

    public T getAd(AdFormat adFormat, Object key) {
        if (key == null) {
            return null;
        }
        T adHolder;
        switch (adFormat) {
            case BANNER:
                adHolder = findAdByView(bannerViews, key);
                break;
            case INTERSTITIAL:
                adHolder = findAdByView(interstitialAds, key);
                break;
            case REWARDED:
                adHolder = findAdByView(rewardedAds, key);
                break;
            case NATIVE:
                adHolder = findAdByView(nativeAds, key);
                break;
            case REWARDED_INTERSTITIAL:
                adHolder = findAdByView(rewardedInterstitialAds, key);
                break;
            default:
                adHolder = null;
        }
        return adHolder;
    }

    /**
     * Each view goes through removeAd, so a list of three views releases up to three banner
     * holders, one per view that matches a live entry.
     */
    public void removeBannerViews(List<ViewGroup> bannerViews) {
        for (int i = 0; i < bannerViews.size(); i++) {
            removeAd(AdFormat.BANNER, bannerViews.get(i));
        }
    }

    public final T findAdByView(Map<WeakReference<Object>, T> map, Object ad) {
        for (Map.Entry<WeakReference<Object>, T> entry : map.entrySet()) {
            if (entry.getKey() != null && entry.getKey().get() != null) {
                if (entry.getKey().get().equals(ad)) {
                    return entry.getValue();
                }
            }
        }
        return null;
    }

    public final T findAdByUnitId(Map<WeakReference<Object>, T> map, String adUnitId) {
        for (Map.Entry<WeakReference<Object>, T> entry : map.entrySet()) {
            WeakReference<Object> key = entry.getKey();
            // The id is compared before the key is checked, so every holder's getAdUnitId is read
            // even for entries whose ad is gone.
            boolean matches = adUnitId.equals(entry.getValue().getAdUnitId());

            if (key != null && key.get() != null && matches) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * Each holder is paused and then detached, in that order, but stays in the map so it can still
     * be found or released later.
     */
    public final void pauseAll(Map<WeakReference<Object>, T> map) {
        for (Map.Entry<WeakReference<Object>, T> entry : map.entrySet()) {
            entry.getValue().pause();
            entry.getValue().detach();
        }
    }
}
