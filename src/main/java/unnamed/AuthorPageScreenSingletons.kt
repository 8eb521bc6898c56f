/*
 * Holds shared composable lambdas for the author page as fields of one object, so each one is a
 * single lambda instance. The icon lambdas draw fixed icons with the close accessibility label.
 * audioPlayerColumn embeds the view-based AudioPlayerView in Compose through AndroidView: the
 * factory builds and initialises the view once, and the update block calls init() again on it.
 * idleState and errorState call showAuthorPage with sample or null data, a load state and no-op
 * callbacks.
 */
package unnamed

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import com.mibefen.sdk.R
import de.jaltetor.one.data.models.content.AuthorPageVO
import de.jaltetor.one.data.models.content.SocialMediaLinks
import de.jaltetor.one.ui._common.AudioPlayerView

// Composable lambdas shared by the author page screen
internal object AuthorPageScreenSingletons {
    /**
     * Used as AndroidView's factory; inside apply the core-nav-player flag is set to false before
     * init() is called, and the configured view is returned.
     */
    private fun createAudioPlayerView(ctx: Context): AudioPlayerView = AudioPlayerView(ctx).apply {
        setCoreNavPlayer(false)
        init()
    }

    /**
     * Used as AndroidView's update block, which Compose runs after the factory and again on
     * recomposition, so init() can run several times on the same view.
     */
    private fun updateAudioPlayerView(view: AudioPlayerView) {
        view.init()
    }

    /**
     * Emits no UI; fits any slot that needs a composable lambda but should draw nothing.
     */
    val previewEmpty: @Composable () -> Unit = {
    }

    /**
     * Tinted with the theme's onSurface color and drawn with the shared left-arrow drawable, yet
     * labelled with the close accessibility string.
     */
    val arrowIcon: @Composable () -> Unit = {
        Icon(
            tint = MaterialTheme.colorScheme.onSurface,
            painter = painterResource(id = com.prirador.shared.presentation.R.drawable.ic_arrow_left),
            contentDescription = stringResource(id = R.string.accessibility_close)
        )
    }

    /**
     * No tint is passed, so Icon uses its default content color.
     */
    val closeIcon: @Composable () -> Unit = {
        Icon(
            painterResource(id = R.drawable.ic_close),
            contentDescription = stringResource(id = R.string.accessibility_close)
        )
    }

    /**
     * The player view fills the column's width and sits at the top start.
     */
    val audioPlayerColumn: @Composable () -> Unit = {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            AndroidView(
                factory = { ctx -> createAudioPlayerView(ctx) },
                modifier = Modifier.fillMaxWidth(),
                update = { view -> updateAudioPlayerView(view) }
            )
        }
    }

    // Preview of the author page in idle state with sample data
    private val idleState: @Composable () -> Unit = {
        val vo = AuthorPageVO(
            authorName = "Title",
            roleTitle = "Freier Mitarbeiter",
            descriptionTitle = null,
            description = "Very long teaser text which describes the topic and " +
                    "can be expanded by clicking on it",
            imageUrl = "",
            articles = emptyList(),
            socialMediaUrls = SocialMediaLinks(
                email = "email",
                facebook = "facebook",
                linkedIn = "linkedIn",
                twitter = "twitter",
                xing = "xing",
                instagram = "instagram",
                website = "website",
                youTube = "youtube"
            )
        )

        showAuthorPage(
            vo,
            emptyList(),
            false,
            rememberLazyListState(),
            AuthorPageViewModel.LoadState.IDLE,
            { },
            { },
            { },
            { },
            { _ -> null },
            { _ -> },
            { _ -> },
            { _ -> },
            { _, _ -> }
        )
    }

    // Preview of the author page in error state without data
    private val errorState: @Composable () -> Unit = {
        showAuthorPage(
            null,
            emptyList(),
            false,
            rememberLazyListState(),
            AuthorPageViewModel.LoadState.ERROR,
            { },
            { },
            { },
            { },
            { _ -> null },
            { _ -> },
            { _ -> },
            { _ -> },
            { _, _ -> }
        )
    }
}
