/*
 * Tracks one mediated ad through verification. The constructor registers fullscreen limit
 * listeners, creates the resolver j and the web-side checker g, and starts the result l as
 * UNKNOWN. A subclass's a(Object, ij) must set the adapter i before a(String, x9) builds the
 * reporter h, because the request is read from i. On load or display, the ad content is wrapped as
 * JSON, each extracted id is resolved and classified as blocked or reported, l moves to VERIFIED,
 * BLOCKED or REPORTED, and the session listener is told. a() releases all of this state.
 */
package p.haeg.w;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.adapter.VerificationStatus;
import com.mibefen.sdk.engine.AdBlockReason;
import com.mibefen.sdk.engine.AdResult;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.AdStateResult;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.features.clickthreshold.ClickThresholdData;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

import unnamed.FullscreenLimitCallback;
import unnamed.Unit;

public abstract class a2 extends v1 {
    public AdFormat k;
    public gn h;
    public final yh g;
    public final boolean s;
    public d j;
    public en i;
    public AdResult l;
    /**
     * Listener for the fullscreen duration limit. It is set only for fullscreen formats and is
     * unregistered on release.
     */
    public za<Long> q;
    /**
     * Listener for the fullscreen click threshold, with the same lifetime as q.
     */
    public za<ClickThresholdData.ClickThresholdItem> r;
    /**
     * m holds the latest result classified as blocking and n the latest reporting one. The
     * callbacks in t expose whether each one exists.
     */
    public g5 m = null;
    public g5 n = null;
    /**
     * o and p_3 keep the first non-empty bundle and domain taken from any classified result, and
     * they go out with the final report.
     */
    public String o = null;
    public String p_3 = null;

    /**
     * Callback handed to g. b and a tell whether a blocking or reporting result exists, the
     * four-argument a handles a block found in a WebView, the five-argument a only reports, c runs
     * r, and d marks the ad as video.
     */
    public final zh t = new zh() {

        @Override
        public boolean b() {
            return a2.a(a2.this) != null;
        }

        @Override
        public boolean a() {
            return a2.b(a2.this) != null;
        }

        @Override
        public void a(WeakReference<WebView> webViewReference, Set<AdBlockReason> blockReasons, String bundle, String domain) {
            // A web-side block releases h, runs q and fires ON_AD_BLOCKED, then reports the block
            // reasons with an empty report set.
            vw webAdapter = a2.this.h;
            if (webAdapter != null) {
                webAdapter.q();
            }
            a2.this.q();
            a2.this.l().a(xa.ON_AD_BLOCKED, blockReasons.toArray(new AdBlockReason[blockReasons.size()]));
            a2.a(a2.this, webViewReference.get(), blockReasons, new HashSet(), bundle, domain);
        }

        @Override
        public void a(WeakReference<WebView> webViewReference, Set<AdBlockReason> blockReasons, Set<AdBlockReason> reportReasons, String bundle, String domain) {
            a2.a(a2.this, webViewReference.get(), blockReasons, reportReasons, bundle, domain);
        }

        @Override
        public void c() {
            a2.this.r();
        }

        @Override
        public void d() {
            // The o() flag lets the VIDEO type event fire only on the first call while the flag
            // stays set.
            if (a2.this.o().get()) {
                return;
            }
            a2.this.o().set(true);
            a2.this.l().a(xa.ON_AD_TYPE_EXTRACTED, z0.VIDEO);
        }
    };

    /**
     * Order matters here. The subclass first creates adapter i from the view and data, and only
     * then is h built from data.d() as the placement id, which reads i.
     */
    public void a(Object objView, ij data, x9 viewExtractor) {
        a(objView, data);
        a(data.d(), viewExtractor);
    }

    public void a(Object obj, String vastContent, DirectMediationAdNotVerifyReason notVerifyReason) {
        try {
            // With no VAST content but a reason given, only the not-verified notice goes to the
            // session listener, and only if one is set.
            if (vastContent == null && notVerifyReason != null) {
                if (j().g() != null) {
                    j().g().a(j().i().i(), this.k, this.i.d(), j().i().d(), notVerifyReason, j().k());
                }
            } else {
                // Otherwise the converted content is stored under ge_vast_content and passed to h,
                // and the ids that ex.e extracts drive classification. Parse and JSON errors are
                // logged through p.a and not rethrown.
                String dataJson = ex.b(vastContent);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("ge_vast_content", dataJson);
                this.h.a(obj, jsonObject);
                a(obj, jsonObject, ex.e(dataJson));
            }
        } catch (XmlPullParserException | IOException | JSONException e) {
            p.a(e);
        }
    }

    public final void a(String urlHost, Set<String> analyzedHosts, g5 blockingResult, Set<AdBlockReason> blockingReasons, Set<AdBlockReason> reportingReasons) {
        // A host already in analyzedHosts is skipped. A null host is never skipped, which lets the
        // session-level entry be checked with a null host.
        if (urlHost != null && analyzedHosts.contains(urlHost)) {
            return;
        }
        // ordinal 3 marks the ad as blocked, ordinal 4 only as reported
        switch (blockingResult.a(false).ordinal()) {
            case 3:
                this.m = blockingResult;
                blockingReasons.add(blockingResult.d());
                // Only the first non-empty bundle and domain are kept, so later results never
                // overwrite them.
                if (TextUtils.isEmpty(this.o)) {
                    this.o = blockingResult.e();
                }
                if (TextUtils.isEmpty(this.p_3)) {
                    this.p_3 = blockingResult.f();
                }
                break;
            case 4:
                this.n = blockingResult;
                reportingReasons.add(blockingResult.d());
                if (TextUtils.isEmpty(this.o)) {
                    this.o = blockingResult.e();
                }
                if (TextUtils.isEmpty(this.p_3)) {
                    this.p_3 = blockingResult.f();
                }
                break;
            default:
                break;
        }
        // The host is recorded even when it produced neither a block nor a report, and a null host
        // is recorded as a set entry too.
        analyzedHosts.add(urlHost);
    }

    public a2(x1 mediationAdSession, gc featureSet, boolean nativeMode) {
        super(mediationAdSession, featureSet);
        this.s = nativeMode;
        this.k = featureSet.f().i();
        // This call needs k, set just above, because both listener registrations depend on whether
        // the format is fullscreen.
        t();
        this.j = new d();
        // g receives the callback t, the format, the session wrapper's value (or null when there
        // is no wrapper) and the resolver j.
        this.g = new yh(this.t, this.k, mediationAdSession.i().i(), mediationAdSession.j() != null ? mediationAdSession.j().a() : null, this.j, false);
        this.l = new AdResult(AdStateResult.UNKNOWN);
    }

    @Override
    public void b() {
        this.h.b();
    }

    @Override
    public AdSdk d() {
        return this.i.d();
    }

    @Override
    public void e() {
        this.i.e();
    }

    /**
     * Tears down h, i and g, and drops the resolver so that a running id loop returns early. It
     * then unregisters both limit listeners and clears the classified results before the parent
     * releases.
     */
    @Override
    public void a() {
        this.h.a();
        this.i.a();
        this.g.f();
        this.j = null;
        this.l.releaseResources();
        l().b(this.q);
        this.q = null;
        l().b(this.r);
        this.r = null;
        this.m = null;
        this.n = null;
        this.o = null;
        this.p_3 = null;
        super.a();
    }

    @Override
    public VerificationStatus h() {
        // Verification is not concluded at this level, so the status always reports waiting for
        // diagnosis.
        return VerificationStatus.WAIT_FOR_DIAGNOSING;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
    }

    @Override
    public void onAdLoaded(Object objView) {
        super.onAdLoaded(objView);
        // In native mode h is notified first. Then g and i see the load, and the ad is checked
        // with AD_VALIDATED_ON_DISPLAY as the reason, which is used if i yields no VAST content.
        if (this.s) {
            this.h.w();
        }
        this.g.d();
        this.i.onAdLoaded(objView);
        a(objView, this.i.h(), DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY);
    }

    @Override
    public void onStop() {
    }

    public final void t() {
        // The duration listener is registered before the click-threshold listener, and each is
        // registered only for fullscreen formats.
        v();
        u();
    }

    public final void u() {
        if (this.k.isFullScreenFormat()) {
            this.r = new za<>(xa.ON_FULLSCREEN_AD_EXCEEDED_CLICK_THRESHOLD, new FullscreenLimitCallback(this, 0));
            l().a(this.r);
        }
    }

    /**
     * Runs when a fullscreen ad passes its click threshold. g stops, h records the item,
     * ON_AD_BLOCKED fires with APP_EXPERIENCE_CLICKS_THRESHOLD, and that reason is reported with
     * no report reasons. Unit.a is returned to satisfy the function callback.
     */
    public Unit a(ClickThresholdData.ClickThresholdItem clickThreshold) {
        this.g.e();
        this.h.a(clickThreshold);
        l().a(xa.ON_AD_BLOCKED, new AdBlockReason[]{AdBlockReason.APP_EXPERIENCE_CLICKS_THRESHOLD});
        HashSet<AdBlockReason> hashSet = new HashSet<>();
        hashSet.add(AdBlockReason.APP_EXPERIENCE_CLICKS_THRESHOLD);
        a(hashSet);
        return Unit.a;
    }

    public final void v() {
        if (this.k.isFullScreenFormat()) {
            this.q = new za<>(xa.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION, new FullscreenLimitCallback(this, 1));
            l().a(this.q);
        }
    }

    /**
     * Follows the same sequence as the click handler, for a fullscreen ad shown past its duration
     * limit. The duration is passed to h and the reason is APP_EXPERIENCE_FORCE_CLOSE_AD.
     */
    public Unit a(Long duration) {
        this.g.e();
        this.h.a(duration.longValue());
        l().a(xa.ON_AD_BLOCKED, new AdBlockReason[]{AdBlockReason.APP_EXPERIENCE_FORCE_CLOSE_AD});
        HashSet<AdBlockReason> hashSet = new HashSet<>();
        hashSet.add(AdBlockReason.APP_EXPERIENCE_FORCE_CLOSE_AD);
        a(hashSet);
        return Unit.a;
    }

    /**
     * Classifies ids only while no blocking result exists and i.c() is true. Once m is set, later
     * calls do nothing.
     */
    public final void a(Object container, JSONObject data, Set<String> ids) {
        boolean blockingResultExists = this.m != null;
        boolean reportingResultExists = this.n != null;
        try {
            if (!blockingResultExists && this.i.c()) {
                HashSet<AdBlockReason> hashSet = new HashSet<>();
                HashSet<AdBlockReason> hashSet2 = new HashSet<>();
                HashSet<String> hashSet3 = new HashSet<>();
                // The session wrapper's own value is checked first with a null host, then each id,
                // and hashSet3 stops a host from being classified twice. For example, ids {x, y},
                // where x classifies to ordinal 3 and y to ordinal 4, leave hashSet holding x's
                // reason, hashSet2 holding y's reason, m taken from x and n taken from y.
                if (j().j() != null && j().j().a() != null) {
                    a(null, hashSet3, this.j.a(j().j().a()), hashSet, hashSet2);
                }
                for (String id : ids) {
                    d resolver = this.j;
                    // j is nulled on release, so a release during verification stops the loop
                    // before the reasons are added to l.
                    if (resolver == null) {
                        return;
                    }
                    a(id, hashSet3, resolver.c(id), hashSet, hashSet2);
                }
                this.l.blockReasons.addAll(hashSet);
                this.l.reportReasons.addAll(hashSet2);
                // An empty block set means VERIFIED plus a verified notice, even when report
                // reasons were found.
                if (hashSet.isEmpty()) {
                    this.l.changeAdStateIfNeeded(AdStateResult.VERIFIED);
                    if (j().g() != null) {
                        j().g().a(j().i().i(), this.k, this.i.d(), j().i().d(), j().k());
                    }
                } else {
                    if (!blockingResultExists) {
                        // On a block, h gets m, r runs and the state goes to BLOCKED. Fullscreen
                        // ads get i.i(). h then gets g's WebView in non-native mode or u() in
                        // native mode, after which g stops, q runs and ON_AD_BLOCKED fires with
                        // the collected reasons.
                        this.h.a(container, data, this.m, true, false);
                    }
                    r();
                    this.l.changeAdStateIfNeeded(AdStateResult.BLOCKED);
                    if (this.k != null && this.k.isFullScreenFormat()) {
                        this.i.i();
                    }
                    if (!this.s) {
                        this.h.a(new WeakReference<WebView>(this.g.c()));
                    } else {
                        this.h.u();
                    }
                    this.g.e();
                    q();
                    l().a(xa.ON_AD_BLOCKED, hashSet.toArray(new AdBlockReason[hashSet.size()]));
                }
                if (!hashSet2.isEmpty()) {
                    // h gets the reporting result only if n was first set during this call.
                    if (!reportingResultExists && this.n != null) {
                        this.h.a(container, data, this.n, false, false);
                    }
                    this.l.changeAdStateIfNeeded(AdStateResult.REPORTED);
                }
                // Final report to the listener, which is skipped inside when both sets are empty.
                a(container, hashSet, hashSet2, this.o, this.p_3);
            }
        } catch (JSONException e) {
            p.a(e);
        }
    }

    public final void a(Object adViewObj, Set<AdBlockReason> blockingReasons, Set<AdBlockReason> reportingReasons, String bundle, String domain) {
        if (!blockingReasons.isEmpty() || !reportingReasons.isEmpty()) {
            if (j().g() != null) {
                j().g().a(j().i().i(), this.k, this.i.d(), this.i.a(adViewObj), this.i.getAdUnitId(), j().k(), blockingReasons, reportingReasons, bundle, domain);
            }
        }
    }

    /**
     * Static bridge that t uses to reach the instance method.
     */
    public static void a(a2 controller, Object adViewObj, Set blockingReasons, Set reportingReasons, String bundle, String domain) {
        controller.a(adViewObj, blockingReasons, reportingReasons, bundle, domain);
    }

    /**
     * Reports reasons coming from the limit handlers, with no view, bundle or domain.
     */
    public final void a(Set<AdBlockReason> blockingReasons) {
        if (j().g() != null) {
            j().g().a(j().i().i(), this.k, this.i.d(), this.i.a((Object) null), this.i.getAdUnitId(), j().k(), blockingReasons, new HashSet(), null, null);
        }
    }

    @Override
    public AdResult c() {
        // Combines this controller's result l with g's result.
        return this.l.merge(this.g.b());
    }

    public static g5 a(a2 controller) {
        return controller.m;
    }

    public static g5 b(a2 controller) {
        return controller.n;
    }

    @Override
    public void c(Activity activity) {
        // The adapter sees the activity before the parent does.
        this.i.a(activity);
        super.c(activity);
    }

    public final void a(String placementId, x9 viewExtractor) {
        // h is built from the request made by a(String) and from session values, then set up with
        // the placement and viewExtractor, and g is then linked to i and h.
        this.h = new gn<>(a(placementId), this.i, viewExtractor, this.k, j().i().i(), l(), j().o(), m().g(), j().i().k());
        this.h.a(placementId, this.i, this.i.l(), viewExtractor);
        this.g.a(this.i, this.h);
    }

    /**
     * The request carries the placement id, i's SDK, the format k, NATIVE through a(AdFormat), and
     * i's q() and s() values.
     */
    public final qp a(String placementId) {
        qp request = new qp(placementId, this.i.d());
        request.b(this.k);
        request.a(AdFormat.NATIVE);
        request.a(this.i.q());
        request.c(this.i.s());
        return request;
    }

    public abstract void a(Object obj, ij data);

    @Override
    public void a(Object objView) {
        super.a(objView);
        this.i.onAdLoaded(objView);
        // Same check as in onAdLoaded but with a null reason, so missing VAST content takes the
        // JSON branch.
        a(objView, this.i.h(), null);
    }
}
