/*
 * Specialises the verification controller for Chartboost interstitials whose ad data is JSON.
 * Static helpers build the feature set, including a player config for the Chartboost interstitial
 * media player. The constructor passes nativeMode false, loads the z7 config through y, then runs
 * setup with the session's b() and i(). Load and display events each queue a uw task carrying the
 * config's JSON metadata, the checker g, the event name and h's f() value.
 */
package p.haeg.w;

import android.app.Activity;
import android.view.View;

import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdDataType;
import com.mibefen.sdk.engine.adformat.AdFormat;

import org.json.JSONObject;

import p.haeg.adnetwork.DeviceInfo;

public class a8 extends w1 {
    public z7 t;

    public static zp b(x1 mediationAdSession) {
        return new fb(new fq(AdSdk.CHARTBOOST, AdFormat.INTERSTITIAL, AdDataType.JSON, mediationAdSession.a(), os.CHARTBOOST_INTERSTITIAL_MEDIA_PLAYER, DeviceInfo.mainContext(), DeviceInfo.ioContext(), null, PlayerConfigOwner.AD, null));
    }

    public static gc a(x1 mediationAdSession) {
        return new gc(new hc(mediationAdSession.f(), mediationAdSession.a(), AdSdk.CHARTBOOST, p7.a.a(), AdFormat.INTERSTITIAL, mediationAdSession.i().j(), mediationAdSession.i().d(), b(mediationAdSession), null));
    }

    @Override
    public void c(Activity activity) {
        super.c(activity);
        // After the parent runs, the activity is searched for a SurfaceView, and when one is found
        // it is published as player data.
        View adOverlayContainer = sv.a(activity, new String[]{"android.view.SurfaceView"});
        if (adOverlayContainer != null) {
            l().a(xa.ON_AD_PLAYER_DATA_READY, adOverlayContainer);
        }
    }

    @Override
    public JSONObject e(Object view) {
        // Returns the adapter wrapper's data as JSON, or null when the wrapper or its data is
        // missing. The cast assumes the data is a JSONObject.
        vj wrapper = this.i.k();
        if (wrapper == null) {
            return null;
        }
        Object data = wrapper.getData();
        if (data != null) {
            return (JSONObject) data;
        }
        return null;
    }

    @Override
    public void onAdLoaded(Object adObject) {
        super.onAdLoaded(adObject);
        b(adObject, "onAdLoaded");
    }

    @Override
    public void a(Object adView) {
        super.a(adView);
        b(adView, "onAdDisplayed");
    }

    public final void b(Object view, String eventName) {
        // h may still be null here, in which case null is sent in place of h.f().
        n().a(new uw(j().a(), os.CHARTBOOST_INTERSTITIAL_JSON_WEBVIEW, view, this.t.i().getJsonMD(), this.g, a8.class, eventName, this.h != null ? this.h.f() : null, null));
    }

    public final void y() {
        this.t = (z7) nf.d().c(AdSdk.CHARTBOOST, AdFormat.INTERSTITIAL);
    }

    @Override
    public void a(Object adView, ij data) {
        try {
            // Builds the JSON interstitial adapter from the session wrapper. Any exception is
            // logged and i keeps its previous value.
            this.i = new m7(adView, k(), data, dn.INTERSTITIAL_AD_JSON, (a1) j().j(), l());
        } catch (Exception e) {
            p.a(e);
        }
    }

    @Override
    public Object a(Object adView, String eventName) {
        // Ignores both arguments and returns the session wrapper's data, or null when there is no
        // wrapper.
        vj eventWrapper = j().j();
        if (eventWrapper != null) {
            return eventWrapper.getData();
        }
        return null;
    }

    @Override
    public Object f(Object adView) {
        return null;
    }

    public a8(x1 mediationAdSession) {
        super(mediationAdSession, a(mediationAdSession), false);
        // y runs before setup, so t is present by the time load and display events reach b.
        y();
        a(mediationAdSession.b(), mediationAdSession.i(), null);
    }
}
