/*
 * A single Runnable type that performs one of thirty deferred actions on a stored target, selected
 * by kind. Each case casts the target to the type that action needs and makes one call on it, so
 * any of these calls can be passed around as a plain Runnable. Nothing checks that target and kind
 * match until run executes.
 */
package unnamed;

import android.os.HandlerThread;
import android.widget.EditText;

import androidx.compose.material.ripple.RippleHostView;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.media3.exoplayer.MetadataRetrieverInternal;
import androidx.media3.exoplayer.source.preload.PreCacheHelper;
import androidx.media3.exoplayer.video.PlaybackVideoGraphWrapper;
import androidx.media3.session.MediaController;
import androidx.media3.session.MediaSessionService;
import androidx.media3.ui.PlayerControlView;
import androidx.media3.ui.PlayerView;
import androidx.room.RoomTrackingLiveData;
import androidx.room.RoomTrackingLiveData$observer$1;
import androidx.work.ListenableFutureKt;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.motion.MaterialBackOrchestrator;
import com.google.android.material.search.SearchBar;
import com.google.android.material.timepicker.MaterialTimePicker;
import com.onesignal.debug.internal.crash.OneSignalCrashUploaderWrapper;
import com.onesignal.internal.OneSignalImp;

import de.jaltetor.one.service.NotificationRemovalService;
import de.jaltetor.one.ui._common.RefreshView;
import de.jaltetor.one.ui._common.ShareActivity;
import de.jaltetor.one.ui.epaper.ui.PdfViewActivity;
import de.jaltetor.one.ui.podcasts.ui.PodcastEpisodesFragment;
import de.jaltetor.one.ui.search.ui.SearchFragment;

public final class TaskRunnable implements Runnable {
    /**
     * Receiver of the selected action; its runtime type must match the cast in the case for kind,
     * or run throws ClassCastException.
     */
    public final Object target;
    /**
     * Values 0 to 28 select the listed cases; any other value, including negatives, goes to the
     * default branch.
     */
    public final int kind;

    public TaskRunnable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // With a null target, the cases that call an instance method (3, 6, 15, 26 and 27) throw
        // NullPointerException, while the others pass null to the static method.
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                ListenableFutureKt.e((FutureWorker) obj);
                return;
            case 1:
                MaterialButton.b((MaterialButton) obj);
                return;
            case 2:
                MaterialTimePicker.C((MaterialTimePicker) obj);
                return;
            case 3:
                ((MediaController) obj).release();
                return;
            case 4:
                MediaSessionService.c((MediaSessionService) obj);
                return;
            case 5:
                MetadataRetrieverInternal.f((MetadataRetrieverInternal) obj);
                return;
            case 6:
                ((MaterialBackOrchestrator) obj).startListeningForBackCallbacksWithPriorityOverlay();
                return;
            case 7:
                NotificationRemovalService.removeNotifications((NotificationRemovalService) obj);
                return;
            case 8:
                ImageView2.refresh((ImageView2) obj);
                return;
            case 9:
                OneSignalCrashUploaderWrapper.a((OneSignalCrashUploaderWrapper) obj);
                return;
            case 10:
                OneSignalImp.a((OneSignalImp) obj);
                return;
            case 11:
                PdfViewActivity.loadPdf((PdfViewActivity) obj);
                return;
            case 12:
                PianoAnalyticsTracker.forwardQueueProcessed((PianoAnalyticsTracker) obj);
                return;
            case 13:
                PlaybackVideoGraphWrapper.b((PlaybackVideoGraphWrapper) obj);
                return;
            case 14:
                PlayerControlView.b((PlayerControlView) obj);
                return;
            case 15:
                ((PlayerView) obj).invalidate();
                return;
            case 16:
                PodcastEpisodesFragment.refreshEpisodes((PodcastEpisodesFragment) obj);
                return;
            case 17:
                ScrollableView.scrollToTop((ScrollableView) obj);
                return;
            case 18:
                PreCacheHelper.a((PreCacheHelper) obj);
                return;
            case 19:
                ProcessLifecycleOwner.a((ProcessLifecycleOwner) obj);
                return;
            case 20:
                RefreshView.refresh((RefreshView) obj);
                return;
            case 21:
                ImageLoader.cancelLoad((ImageLoader) obj);
                return;
            case 22:
                RippleHostView.a((RippleHostView) obj);
                return;
            case 23:
                RoomTrackingLiveData$observer$1.a((RoomTrackingLiveData) obj);
                return;
            case 24:
                SearchBar.a((SearchBar) obj);
                return;
            case 25:
                SearchFragment.focusSearch((SearchFragment) obj);
                return;
            case 26:
                ((EditText) obj).requestFocus();
                return;
            case 27:
                ((HandlerThread) obj).quit();
                return;
            case 28:
                ShareActivity.finishShare((ShareActivity) obj);
                return;
            default:
                // For any kind outside 0 to 28, the target must be an ActionDispatcher2, which is
                // passed to ActionSender.dispatch.
                ActionSender.dispatch((ActionDispatcher2) obj);
                return;
        }
    }
}
