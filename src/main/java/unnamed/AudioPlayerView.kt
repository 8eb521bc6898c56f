package unnamed

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The article screen's audio player row: shown only for an article with an audio production
 * ([AudioPlayerManager]) whose audio is not restricted.
 */
class AudioPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var isCoreNavPlayer = true
    private var job: Job? = null

    /**
     * False for a player that belongs to one screen rather than to the app's navigation.
     */
    fun setCoreNavPlayer(isCoreNavPlayer: Boolean) {
        this.isCoreNavPlayer = isCoreNavPlayer
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Collection lasts from attach to detach; with no lifecycle owner found nothing collects,
        // and visibility stays as inflated.
        job = findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
            // Hidden unless an article is set, it is not restricted, and its audiohubProduction is
            // true.
            AudioPlayerManager.article.collect { current ->
                isVisible = current != null && !current.isRestricted &&
                    current.article.detail?.metaInfo?.audioSettings?.audiohubProduction == true
            }
        }
    }

    override fun onDetachedFromWindow() {
        job?.cancel()
        super.onDetachedFromWindow()
    }
}
