/*
 * A single adapter class that implements many unrelated callback interfaces. Each callback casts
 * the stored target to the type that callback needs and forwards to a static or instance handler.
 * The int kind chooses between handlers only in accept, ready(PushFeature), toPixels and
 * ready(SFMCSdk); every other callback ignores it. An instance must be created with a target, and
 * for those four callbacks a kind, that matches the callback it is registered for. Otherwise the
 * cast throws ClassCastException when the callback fires.
 */
package unnamed;

import android.animation.Animator;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.text.StaticLayout;
import android.view.MenuItem;
import android.view.View;

import androidx.compose.ui.unit.Density;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.constraintlayout.compose.MotionMeasurer;
import androidx.constraintlayout.compose.State;
import androidx.constraintlayout.core.state.CorePixelDp;
import androidx.core.view.WindowInsetsCompat;
import androidx.media3.common.FlagSet;
import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.container.ReorderingBufferQueue;
import androidx.media3.datasource.cache.CacheWriter;
import androidx.media3.exoplayer.analytics.PlayerId;
import androidx.media3.exoplayer.offline.ProgressiveDownloader;
import androidx.media3.exoplayer.source.ProgressiveMediaExtractor;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.trackselection.ExoTrackSelection;
import androidx.media3.exoplayer.trackselection.RandomTrackSelection;
import androidx.media3.exoplayer.trackselection.TrackSelectionUtil;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.text.CuesWithTiming;
import androidx.media3.extractor.text.SubtitleExtractor;
import androidx.media3.extractor.ts.SeiReader;
import androidx.media3.session.MediaController;
import androidx.navigation.NavController;
import androidx.navigation.ui.NavigationUI;

import com.google.android.gms.tasks.Task;
import com.google.android.material.animation.AnimatableView;
import com.google.android.material.canvas.CanvasCompat;
import com.google.android.material.internal.StaticLayoutBuilderConfigurer;
import com.google.android.material.internal.ViewUtils;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.search.SearchView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener;
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy;
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.messaging.RemoteMessage;
import com.salesforce.marketingcloud.pushfeature.PushFeature;
import com.salesforce.marketingcloud.pushfeature.WhenReadyListener;
import com.salesforce.marketingcloud.pushfeature.notifications.NotificationOpenActivity;
import com.salesforce.marketingcloud.pushfeature.push.PushManager;
import com.salesforce.marketingcloud.pushfeature.push.PushMessagingService;
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk;
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdkReadyListener;
import com.salesforce.marketingcloud.sfmcsdk.components.events.Event;
import com.salesforce.marketingcloud.sfmcsdk.components.jobscheduler.SFMCWorker;

import de.jaltetor.one.util.controller.PurchaseController;

import java.util.List;

public final class PianoEventAdapter implements Consumer, CorePixelDp, PurchaseUpdateListener, NavigationBarView.OnItemSelectedListener, CanvasCompat.CanvasOperation, WhenReadyListener, PianoSdk.PianoSdkEventListener, CacheWriter.ProgressListener, ProgressiveMediaExtractor.Factory, TaskCompleteListener, FutureFunction, TrackSelectionUtil.AdaptiveTrackSelectionFactory, RemoteConfigHandler, SFMCSdkReadyListener, CallbackToFutureAdapter.Resolver, TaskContinuation, AnimatableView.Listener, ViewUtils.OnApplyWindowInsetsListener, ReorderingBufferQueue.OutputConsumer, Executable, ListenerSet.IterationFinishedEvent, Combiner, StaticLayoutBuilderConfigurer, PianoAnalyticsBatchListener {
	public final Object target;
	public final int kind;

	public PianoEventAdapter(Object o, int kind) {
		this.kind = kind;
		this.target = o;
	}

	@Override
	public void onPurchaseUpdate(PurchaseUpdate purchaseUpdate, List list) {
		// target must be a PurchaseController; the update and its list are passed through
		// unchanged.
		PurchaseController.handlePurchaseUpdate((PurchaseController) this.target, purchaseUpdate, list);
	}

	@Override
	public void accept(Object o) {
		// Kind 0 forwards o as a MediaController listener, with target as the controller. Kind 26
		// forwards o as CuesWithTiming to SubtitleExtractor.a. Every other kind treats target as a
		// SubtitleConsumer and calls onCues.
		switch (this.kind) {
			case 0: {
				MediaController.a((MediaController) target, (MediaController.Listener) o);
				break;
			}
			case 26:
				SubtitleExtractor.a((SubtitleExtractor) target, (CuesWithTiming) o);
				break;
			default: {
				((SubtitleConsumer) target).onCues((CuesWithTiming) o);
				break;
			}
		}
	}

	@Override
	public PendingFuture apply(Object o) {
		// target must be a PendingFuture; it and the input are passed to SimpleBasePlayer.o, whose
		// result is returned.
		return SimpleBasePlayer.o((PendingFuture) target, o);
	}

	@Override
	public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
		// target must be an SFMCWorker; whatever SFMCWorker.c returns for the completer is
		// returned to the future adapter.
		return SFMCWorker.c((SFMCWorker) target, completer);
	}

	@Override
	public Object combine(Object o, Object o1) {
		// o1 must be a List; each item is mapped by an ItemTransform built from the holder's
		// dispatcher and the first value o.
		return Messages.wrapList((List) o1, new ItemTransform(((ControllerHolder) target).dispatcher, o));
	}

	@Override
	public void configure(StaticLayout.Builder builder) {
		// target must be a TextInputLayout; TextInputLayout.b gets the builder before the layout
		// is built.
		TextInputLayout.b((TextInputLayout) target, builder);
	}

	@Override
	public void consume(long l, ParsableByteArray parsableByteArray) {
		// The long value and the byte array are passed with the SeiReader target to SeiReader.a.
		SeiReader.a((SeiReader) target, l, parsableByteArray);
	}

	@Override
	public ExoTrackSelection createAdaptiveTrackSelection(ExoTrackSelection.Definition definition) {
		// target must be a RandomTrackSelection.Factory.
		return RandomTrackSelection.Factory.a((RandomTrackSelection.Factory) target, definition);
	}

	@Override
	public ProgressiveMediaExtractor createProgressiveMediaExtractor(PlayerId playerId) {
		// target must be an ExtractorsFactory, used with the player id.
		return ProgressiveMediaSource.Factory.a((ExtractorsFactory) target, playerId);
	}

	@Override
	public void onListUpdate(List list) {
		// target must be a PianoAnalyticsTracker; the batch list is forwarded as is.
		PianoAnalyticsTracker.forwardBatch((PianoAnalyticsTracker) target, list);
	}

	@Override
	public void onRemoteConfig(RemoteConfigEvent remoteConfigEvent) {
		RemoteConfigDeferredProxy.a((CrashlyticsRemoteConfigListener) target, remoteConfigEvent);
	}

	@Override
	public Object execute() {
		// Both statements run in one transaction. Dropped-event rows are deleted, and the helper
		// clock's reading is concatenated into the update; a reading of 5000 gives
		// last_metrics_upload_ms=5000.
		DatabaseHelper helper = (DatabaseHelper) ((WorkerHolder) target).databaseHelper;
		SQLiteDatabase writableDatabase = helper.getWritableDatabase();
		writableDatabase.beginTransaction();
		try {
			writableDatabase.compileStatement("DELETE FROM log_event_dropped").execute();
			writableDatabase.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + helper.clock.now()).execute();
			// endTransaction commits only after this mark. If either statement throws, the finally
			// block ends the transaction unmarked and both changes roll back.
			writableDatabase.setTransactionSuccessful();
			return null;
		} finally {
			writableDatabase.endTransaction();
		}
	}

	@Override
	public void invoke(Object listener, FlagSet flagSet) {
		// target must be a SimpleBasePlayer; each listener and the event flags are passed to
		// SimpleBasePlayer.x.
		SimpleBasePlayer.x((SimpleBasePlayer) target, (Player.Listener) listener, flagSet);
	}

	@Override
	public Object onTaskResult(Task task) {
		// target must be a SessionReportingCoordinator; the task result comes from
		// SessionReportingCoordinator.b.
		return SessionReportingCoordinator.b((SessionReportingCoordinator) target, task);
	}

	/**
	 * When the view's animation ends, the target Animator is started again, so target must be an
	 * Animator.
	 */
	@Override
	public void onAnimationEnd() {
		((Animator) target).start();
	}

	@Override
	public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat, ViewUtils.RelativePadding relativePadding) {
		// target must be a SearchView; the insets returned by SearchView.b become the result.
		return SearchView.b((SearchView) target, view, windowInsetsCompat, relativePadding);
	}

	@Override
	public void onComplete(Task task) {
		// target must be a PushManager receiving the finished task.
		PushManager.E((PushManager) target, task);
	}

	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		// target must be a NavController; the result of NavigationUI.e is returned as the
		// selection result.
		return NavigationUI.e((NavController) target, item);
	}

	@Override
	public void onProgress(long requestLength, long bytesCached, long newBytesCached) {
		// The three progress counts are passed unchanged to ProgressiveDownloader.a.
		ProgressiveDownloader.a((ProgressiveDownloader) target, requestLength, bytesCached, newBytesCached);
	}

	@Override
	public void ready(PushFeature pushFeature) {
		// Kind 5 treats target as a NotificationOpenActivity, kind 11 as a RemoteMessage, and any
		// other kind as a PushHandler.
		switch (this.kind) {
			case 5: {
				NotificationOpenActivity.M((NotificationOpenActivity) target, pushFeature);
				break;
			}
			case 11:
				PushMessagingService.g((RemoteMessage) target, pushFeature);
				break;
			default: {
				PushHandler.handleFeature((PushHandler) target, pushFeature);
			}
		}
	}

	@Override
	public void run(Canvas canvas) {
		// target must be a NavigationView drawn on the given canvas.
		NavigationView.a((NavigationView) target, canvas);
	}

	@Override
	public float toPixels(float v) {
		// Kind 1 converts with MotionMeasurer.a, using target as a Density; every other kind uses
		// State.a with target as a State.
		switch (this.kind) {
			default: {
				return State.a((State) target, v);
			}
			case 1:
				return MotionMeasurer.a((Density) target, v);
		}
	}

	@Override
	public void ready(SFMCSdk sfmcSdk) {
		// Kind 14 sends one Event; any other kind needs target to be an Event array.
		switch (this.kind) {
			default: {
				SFMCSdk.Companion.q((Event[]) target, sfmcSdk);
				break;
			}
			case 14:
				SFMCSdk.Companion.i((Event) target, sfmcSdk);
		}
	}
}
