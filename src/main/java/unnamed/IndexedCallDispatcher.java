/*
 * Wraps a deferred two-argument call as a no-argument Function0. The constructor stores two values
 * and a kind number, and invoke() later uses that number to pick one static target and passes the
 * values to it. Each kind from 0 to 28 names its own target, and any other kind falls through to
 * LinkComposer.d. The values are held as plain Object and cast only inside invoke(), so a
 * dispatcher built with the wrong types for its kind fails only when it is invoked, with a
 * ClassCastException.
 */
package unnamed;

import android.content.Context;

import androidx.compose.animation.core.Animatable;
import androidx.compose.foundation.FocusableNode;
import androidx.compose.foundation.lazy.grid.LazyGridItemProviderKt;
import androidx.compose.foundation.lazy.grid.LazyGridState;
import androidx.compose.foundation.lazy.layout.LazySaveableStateHolderKt;
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemProviderKt;
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState;
import androidx.compose.foundation.pager.LazyLayoutPagerKt;
import androidx.compose.foundation.pager.PagerState;
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuItem;
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession;
import androidx.compose.foundation.text.contextmenu.internal.DefaultTextContextMenuDropdownProvider_androidKt;
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuDataProvider;
import androidx.compose.material.BottomDrawerState;
import androidx.compose.material.DrawerKt;
import androidx.compose.material.DrawerState;
import androidx.compose.material.DrawerValue;
import androidx.compose.material3.DefaultModalWideNavigationRailOverride;
import androidx.compose.material3.ExposedDropdownMenuKt$ExposedDropdownMenuBox$scope$1$1;
import androidx.compose.material3.ModalWideNavigationRailOverrideScope;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.LinkComposer;
import androidx.compose.runtime.MovableContentStateReference;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.saveable.SaveableStateHolder;
import androidx.compose.runtime.saveable.SaveableStateRegistry;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.compose.DialogHostKt;
import androidx.navigation.compose.DialogNavigator;

import com.salesforce.marketingcloud.inappmessaging.models.InAppMessage;
import com.salesforce.marketingcloud.inappmessagingfeature.ComponentInitResult;
import com.salesforce.marketingcloud.inappmessagingfeature.InAppMessagingFeature;
import com.salesforce.marketingcloud.inappmessagingfeature.InAppMessagingFeatureComponent;
import com.salesforce.marketingcloud.inappmessagingfeature.data.IamEventPayload;
import com.salesforce.marketingcloud.inappmessagingfeature.media.ImageRequestBuilder;
import com.salesforce.marketingcloud.inappmessagingfeature.messages.iam.DisplayHandler;
import com.salesforce.marketingcloud.sfmcsdk.components.events.Event;
import com.salesforce.marketingcloud.sfmcsdk.components.messenger.EventCallback;
import com.salesforce.marketingcloud.sfmcsdk.components.messenger.EventMessenger;
import com.salesforce.marketingcloud.sfmcsdk.components.messenger.SdkEvent;

import de.jaltetor.one.data.models.content.EPaperItemVO;

// Dispatcher: stores two values and, chosen by kind, calls a function with them
public final class IndexedCallDispatcher implements Function0 {
	/**
	 * Passed as the first argument for every kind except 9, where it goes second.
	 */
	public final Object firstArg;
	/**
	 * Passed as the second argument for every kind except 9, where it goes first.
	 */
	public final Object secondArg;
	/**
	 * Selects the target in invoke(). It is fixed at construction, so one instance always makes
	 * the same call.
	 */
	public final int kind;

	/**
	 * The values come in argument order, but kind comes last. Nothing is checked here, so type
	 * errors surface only in invoke().
	 */
	public IndexedCallDispatcher(Object firstArg, Object secondArg, int kind) {
		this.kind = kind;
		this.firstArg = firstArg;
		this.secondArg = secondArg;
	}

	/**
	 * Reads the three fields once and switches on kind. The order of the cases does not matter,
	 * since each one returns. For example, kind 10 with an EPaperMyEditionsFragment and an
	 * EPaperItemVO calls EPaperMyEditionsFragment.openPdfViewer(fragment, item) and returns its
	 * result.
	 */
	@Override
	public final Object invoke() {
		int call = kind;
		Object param2 = this.secondArg;
		Object param1 = this.firstArg;
		switch (call) {
			case 1:
			return DefaultModalWideNavigationRailOverride.a((CoroutineScope) ((CoroutineScope)param1), (ModalWideNavigationRailOverrideScope) ((ModalWideNavigationRailOverrideScope)param2));
			case 0:
			return DefaultModalWideNavigationRailOverride.h((Channel) ((Channel)param1), (ModalWideNavigationRailOverrideScope) ((ModalWideNavigationRailOverrideScope)param2));
			case 2:
			return DefaultModalWideNavigationRailOverride.f((CoroutineScope) ((CoroutineScope)param1), (Animatable) ((Animatable)param2));
			case 3:
			return DefaultTextContextMenuDropdownProvider_androidKt.k((TextContextMenuItem) ((TextContextMenuItem)param1), (TextContextMenuSession) ((TextContextMenuSession)param2));
			case 4:
			return DefaultTextContextMenuDropdownProvider_androidKt.e((TextContextMenuDataProvider) param1, (Function0) param2);
			case 5:
			return DialogHostKt.d((DialogNavigator) ((DialogNavigator)param1), (NavBackStackEntry) ((NavBackStackEntry)param2));
			case 6:
			return DisplayHandler.d((InAppMessage.Size) ((InAppMessage.Size)param1), (Event.Producer) ((Event.Producer)param2));
			case 8:
			return DrawerKt.x((BottomDrawerState) ((BottomDrawerState)param1), (CoroutineScope) ((CoroutineScope)param2));
			case 7:
			return DrawerKt.q((DrawerState) ((DrawerState)param1), (CoroutineScope) ((CoroutineScope)param2));
			case 9:
			// Unlike every other kind, this one swaps the stored values: the second goes first as
			// a Callback, and the first goes second as a DrawerValue.
			return DrawerKt.m((Callback) param2, (DrawerValue) param1);
			case 10:
			return EPaperMyEditionsFragment.openPdfViewer((EPaperMyEditionsFragment) ((EPaperMyEditionsFragment)param1), (EPaperItemVO) ((EPaperItemVO)param2));
			case 11:
			return StringCallbackHost.handleString((StringCallbackHost) ((StringCallbackHost)param1), (String) ((String)param2));
			case 12:
			// Kinds 12 to 14 share the EventMessenger target class. Kinds 12 and 13 both take an
			// SdkEvent first and differ only in the type of the second value.
			return EventMessenger.x((SdkEvent) ((SdkEvent)param1), (EventCallback) param2);
			case 13:
			return EventMessenger.r((SdkEvent) ((SdkEvent)param1), (SdkEventListenerRef) param2);
			case 14:
			return EventMessenger.g((EventCallback) ((EventCallback)param1), (EventCallbackRef) param2);
			case 15:
			return ExposedDropdownMenuKt$ExposedDropdownMenuBox$scope$1$1.g((String) ((String)param1), (MutableState) param2);
			case 16:
			return FocusableNode.b((ObjectHolder) ((ObjectHolder)param1), (FocusableNode) param2);
			case 17:
			return GapComposer.c((GapComposer) ((GapComposer)param1), (MovableContentStateReference) ((MovableContentStateReference)param2));
			case 18:
			return ContextAction.run((Context) ((Context)param1), (ContextAction) ((ContextAction)param2));
			case 19:
			// Kinds 19 and 20 both take a StateOwner first and differ only in whether the second
			// value is a StateEntry or an ObjectHolder.
			return StateOwner.Handlers.applyEntry((StateOwner) ((StateOwner)param1), (StateEntry) ((StateEntry)param2));
			case 20:
			return StateOwner.Handlers.applyHolder((StateOwner) ((StateOwner)param1), (ObjectHolder) ((ObjectHolder)param2));
			case 21:
			return ImageRequestBuilder.b((String) ((String)param1), (Exception) param2);
			case 22:
			return InAppMessagingFeature.o((InAppMessagingFeatureComponent) ((InAppMessagingFeatureComponent)param1), (ComponentInitResult) ((ComponentInitResult)param2));
			case 23:
			return InAppMessagingFeature.i((InAppMessagingFeature) ((InAppMessagingFeature)param1), (IamEventPayload) ((IamEventPayload)param2));
			case 24:
			return ItemActions.run((ItemSource) ((ItemSource)param1), (ItemTarget) ((ItemTarget)param2));
			case 25:
			// Kinds 25, 26 and 28 each take a State first, followed by the matching lazy-layout
			// state: grid, pager or staggered grid. Kind 27 is listed after 28 in the switch.
			return LazyGridItemProviderKt.b((State) ((State)param1), (LazyGridState) ((LazyGridState)param2));
			case 26:
			return LazyLayoutPagerKt.d((State) ((State)param1), (PagerState) ((PagerState)param2));
			case 28:
			return LazyStaggeredGridItemProviderKt.a((State) ((State)param1), (LazyStaggeredGridState) ((LazyStaggeredGridState)param2));
			case 27:
			return LazySaveableStateHolderKt.a((SaveableStateRegistry) param1, (SaveableStateHolder) param2);
		}
		// Reached for any kind outside 0 to 28, such as 29 or a negative number. Those values are
		// not rejected; they call LinkComposer.d.
		return LinkComposer.d((LinkComposer) param1, (MovableContentStateReference) param2);
	}
}
