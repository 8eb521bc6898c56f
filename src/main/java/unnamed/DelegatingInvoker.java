/*
 * Packs many different two-argument calls into one Function0, and kind picks which call invoke
 * makes. Each branch casts target and argument to the types its callee expects. A kind paired with
 * objects of the wrong types fails with a ClassCastException only when invoke runs, not when the
 * object is built. Any kind outside 0 to 28, including a negative one, falls to the default
 * branch.
 */
package unnamed;

import android.content.Context;
import android.webkit.WebView;

import androidx.compose.animation.core.AnimateAsStateKt;
import androidx.compose.animation.core.AnimationSpec;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.foundation.text.BasicTextFieldKt;
import androidx.compose.foundation.text.BasicTextKt;
import androidx.compose.foundation.text.TextLinkScope;
import androidx.compose.foundation.text.contextmenu.internal.AndroidTextContextMenuToolbarProvider;
import androidx.compose.material.BackdropScaffoldKt;
import androidx.compose.material.BackdropScaffoldState;
import androidx.compose.material3.AppBarMenuState;
import androidx.compose.material3.ButtonGroupKt;
import androidx.compose.material3.ButtonGroupMenuState;
import androidx.compose.material3.ClickableAppBarItem;
import androidx.compose.material3.ClickableButtonGroupItem;
import androidx.compose.material3.TooltipState;
import androidx.compose.material3.internal.AnchoredDraggableState;
import androidx.compose.material3.internal.AnimatedShapeKt;
import androidx.compose.material3.internal.BasicTooltipKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.tooling.CompositionErrorContextImpl;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.input.TextFieldValue;
import androidx.compose.ui.unit.Density;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.CancelWorkRunnable;

import com.applovin.mediation.MaxAd;
import com.salesforce.marketingcloud.sfmcsdk.components.behaviors.BehaviorListener;
import com.salesforce.marketingcloud.sfmcsdk.components.behaviors.BehaviorManagerImpl;
import com.salesforce.marketingcloud.sfmcsdk.components.cache.CacheManager;
import com.salesforce.marketingcloud.sfmcsdk.components.cache.ImageCacheApi;
import com.salesforce.marketingcloud.sfmcsdk.components.http.StreamingResponse;

import de.jaltetor.one.util.helper.AdMobHelper;
import de.jaltetor.one.util.helper.AdMobHelper$createSwipeAdView$1;

import java.util.UUID;

public final class DelegatingInvoker implements Function0 {
    /**
     * This is fixed at construction and selects the branch in invoke.
     */
    public final int kind;
    /**
     * It is untyped here; the selected branch casts it.
     */
    public final Object target;
    /**
     * This is the second value given to the selected callee, also cast per branch.
     */
    public final Object argument;

    public DelegatingInvoker(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    private final Object dispatchToFirstHandler() {
        // Kind 1 routes here, passing target and argument as an ad object to a static helper.
        return p.haeg.w.si$a.c((p.haeg.w.si$a) target, (MaxAd) argument);
    }

    private final Object dispatchToSecondHandler() {
        // Kind 2 routes here, in the same shape as kind 1 but with a different handler class.
        return p.haeg.w.vi$a.e((p.haeg.w.vi$a) target, (MaxAd) argument);
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return OfflineState.StartDownloadAction.onUnauthorized((OfflineState) target, (Context) argument);
            case 1:
                return dispatchToFirstHandler();
            case 2:
                return dispatchToSecondHandler();
            case 3:
                return AdMobHelper$createSwipeAdView$1.a((AdMobHelper) target, (AdMobHelper.AdCallback) argument);
            case 4:
                // Kinds 4, 5, 7 and the default pass argument on uncast, so those callees take any
                // object.
                return AnchoredDraggableState.f((AnchoredDraggableState) target, argument);
            case 5:
                return androidx.compose.material.AnchoredDraggableState.d((androidx.compose.material.AnchoredDraggableState) target, argument);
            case 6:
                return AndroidTextContextMenuToolbarProvider.a((TextToolbarSession) target, (Function0) argument);
            case 7:
                return AnimateAsStateKt.a((Channel) target, argument);
            case 8:
                return AnimatedShapeKt.a((Channel) target, (RoundedCornerShape) argument);
            case 9:
                return AuthorPageScreenKt.enterScreen((AuthorPageViewModel) target, (Context) argument);
            case 10:
                return BackdropScaffoldKt.x((BackdropScaffoldState) target, (Density) argument);
            case 11:
                return WebViewController.handleWebView((WebViewController) target, (WebView) argument);
            case 12:
                // Here the order is reversed: argument goes first as the state and target second
                // as the text field value.
                return BasicTextFieldKt.s((MutableState) argument, (TextFieldValue) target);
            case 13:
                return BasicTextKt.s((TextLinkScope) target, (AnnotatedString) argument);
            case 14:
                return BasicTooltipKt.g((CoroutineScope) target, (TooltipState) argument);
            case 15:
                return ((BehaviorManagerImpl.Companion.BehaviorRunnable) null).b((BehaviorManagerImpl.Companion.BehaviorRunnable) target, (BehaviorListener) argument);
            case 16:
                return BookmarksScreenUi.canLoadMore((LazyListState) target, (State) argument);
            case 17:
                return BookmarksScreenUi.attachContext((BookmarksViewModel) target, (Context) argument);
            case 18:
                return ButtonGroupKt.g((AnimationSpec) target, (State) argument);
            case 19:
                // Kinds 19 to 24 each call a different static method on the same cache manager
                // class. In kinds 21 and 23 the target is a String.
                return CacheManager.i((ImageCacheApi.CacheType) target, (CacheManager) argument);
            case 20:
                return CacheManager.H((ImageCacheApi.ImageCallback) target, (Throwable) argument);
            case 21:
                return CacheManager.I((String) target, (StreamingResponse) argument);
            case 22:
                return CacheManager.M((ImageCacheApi.CacheHitPolicy) target, (CacheManager) argument);
            case 23:
                return CacheManager.q((String) target, (ImageCacheApi.CacheHitPolicy) argument);
            case 24:
                return CacheManager.Q((ImageCacheApi.ImageCallback) target, (Exception) argument);
            case 25:
                // Kind 25 passes a WorkManagerImpl and a work id to a static CancelWorkRunnable
                // method.
                return CancelWorkRunnable.c((WorkManagerImpl) target, (UUID) argument);
            case 26:
                return ClickableAppBarItem.g((ClickableAppBarItem) target, (AppBarMenuState) argument);
            case 27:
                return ClickableButtonGroupItem.d((ClickableButtonGroupItem) target, (ButtonGroupMenuState) argument);
            case 28:
                return ImageLoaderSetup.Factory.create((ImageFetcher.ImageFetcherFactory) target, (ImageOptions) argument);
            default:
                // Every kind that no case above matches ends here.
                return CompositionErrorContextImpl.a((CompositionErrorContextImpl) target, argument);
        }
    }
}
