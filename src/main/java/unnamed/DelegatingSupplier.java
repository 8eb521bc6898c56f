/*
 * Packs a source object and a kind code into a NoArgFunction so that one class can stand for many
 * deferred calls. invoke picks a static helper by kind, casts the stored source to the type that
 * helper takes, and returns the helper's result. Nothing is computed until invoke runs. Each call
 * to invoke runs the helper again, and no result is cached here.
 */
package unnamed;

import androidx.activity.OnBackPressedDispatcher;
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults;
import androidx.compose.material3.pulltorefresh.PullToRefreshState;
import androidx.navigation.fragment.NavHostFragment;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.utils.PruneWorkRunnableKt;

import com.salesforce.marketingcloud.inappmessagingfeature.events.predicates.Predicate;
import com.salesforce.marketingcloud.inappmessagingfeature.messages.iam.RealIamComponent;
import com.salesforce.marketingcloud.notifications.NotificationMessage;
import com.salesforce.marketingcloud.push.RichFeatureRenderer;
import com.salesforce.marketingcloud.pushfeature.PushFeature$Companion$requestSdk$handler$1;
import com.salesforce.marketingcloud.pushfeature.WhenReadyListener;
import com.salesforce.marketingcloud.pushfeature.notifications.NotificationComponent;
import com.salesforce.marketingcloud.pushfeature.notifications.NotificationOpenActivity;
import com.salesforce.marketingcloud.pushfeature.push.PushManager;
import com.salesforce.marketingcloud.pushfeature.storage.PushStorageManager;
import com.salesforce.marketingcloud.pushmodels.PushCapabilityEvent;
import com.salesforce.marketingcloud.pushmodels.RegionNotificationEvent;
import com.salesforce.marketingcloud.pushmodels.rich.RichFeatures;
import com.salesforce.marketingcloud.sfmcsdk.components.events.Event;

import java.util.LinkedHashMap;

public final class DelegatingSupplier implements NoArgFunction {
    /**
     * The only argument for the chosen helper. Its runtime class must match the cast in that
     * branch, otherwise invoke throws ClassCastException.
     */
    public final Object source;
    /**
     * Fixed at construction: 0 to 28 select the listed helpers, and every other value, including
     * negatives, reaches the RichFeatures branch.
     */
    public final int kind;

    public DelegatingSupplier(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        // The casts are the only link between kind and source type, so a source built with the
        // wrong kind fails here when invoke runs, not at construction.
        switch(this.kind) {
            case 0:
                return NavHostFragment.B((NavHostFragment) this.source);
            case 1:
                return SourceFactory.INSTANCE.create((FactorySource) this.source);
            case 2:
                return TaskHelpers.compute((TaskInput) this.source);
            case 3:
                // Kinds 3 and 4 both call NotificationComponent but expect different source types:
                // a RegionNotificationEvent and a NotificationTarget.
                return NotificationComponent.i((RegionNotificationEvent) this.source);
            case 4:
                return NotificationComponent.m((NotificationTarget) this.source);
            case 5:
                return NotificationOpenActivity.N((NotificationOpenActivity) this.source);
            case 6:
                return ListenerHelpers.resolve((ListenerHost) this.source);
            case 7:
                return OnBackPressedDispatcher.a((OnBackPressedDispatcher) this.source);
            case 8:
                return ResourceNode.load((ResourceNode) this.source);
            case 9:
                return ViewNode.evaluate((ViewNode) this.source);
            case 10:
                return CxenseHelpers.create((io.piano.android.cxense.b) this.source);
            case 11:
                return QueryHolder.resolve((QueryHolder) this.source);
            case 12:
                return RecordHolder.build((RecordHolder) this.source);
            case 13:
                return HandlerHolder.obtain((HandlerHolder) this.source);
            case 14:
                return Predicate.a((Predicate) this.source);
            case 15:
                return EventTools.supply((EventSource) this.source);
            case 16:
                // Here the source is the WorkDatabase itself rather than an object that holds one.
                return PruneWorkRunnableKt.a((WorkDatabase) this.source);
            case 17:
                return PullToRefreshDefaults.m((PullToRefreshState) this.source);
            case 18:
                return PushFeature$Companion$requestSdk$handler$1.b((WhenReadyListener) this.source);
            case 19:
                return PushManager.S((PushCapabilityEvent) this.source);
            case 20:
                // Kinds 20 and 21 both reach PushStorageManager; 20 takes a bare LinkedHashMap as
                // its source, and 21 takes the manager instance.
                return PushStorageManager.g((LinkedHashMap) this.source);
            case 21:
                return PushStorageManager.f((PushStorageManager) this.source);
            case 22:
                return RealIamComponent.v((Event.Producer) this.source);
            case 23:
                // Kind 23 starts from JobParams, while 24 takes an existing JobScope.
                return JobScope.create((JobParams) this.source);
            case 24:
                return JobScope.resolve((JobScope) this.source);
            case 25:
                return ScreenModel.load((ScreenModel) this.source);
            case 26:
                return PageModel.load((PageModel) this.source);
            case 27:
                return BindingModel.build((BindingModel) this.source);
            case 28:
                return RichFeatureRenderer.b((NotificationMessage) this.source);
            // Kind 29 and any unlisted kind end here, so the source must be a RichFeatures.
            default:
                return RichFeatures.a((RichFeatures) this.source);
        }
    }
}
