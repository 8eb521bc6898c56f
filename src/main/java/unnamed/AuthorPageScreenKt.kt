/*
 * Shows an author's profile page in Compose, driven by the flows and methods of an
 * AuthorPageViewModel. AuthorPageScreen collects the page data, the intro-expanded flag and the
 * load state, and forwards resume events to the loader. buildAuthorPageContent unwraps those
 * states into plain values and binds loader methods as callbacks. showAuthorPage then builds a
 * Scaffold whose top bar and body both switch on the load state. Values pass down through the
 * builders unchanged, and clicks travel back up as lambdas, either to the loader or to the
 * screen's caller.
 */
package unnamed

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prirador.shared.domain.model.article.ArticleType
import com.prirador.shared.domain.model.article.TeaserArticle
import de.jaltetor.one.data.models.content.AuthorPageVO
import de.jaltetor.one.data.models.content.SocialMediaType
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf
import java.util.Locale

/**
 * Only ON_RESUME is acted on and every other event is ignored, so loader.onResume runs each time
 * the screen returns to the foreground, not just the first time.
 */
private fun handleLifecycle(loader: AuthorPageViewModel, context: Context, event: Lifecycle.Event) {
    if (event == Lifecycle.Event.ON_RESUME) {
        loader.onResume(context)
    }
}

/**
 * Reading each State's value here makes this function recompose whenever any of the three flows
 * emits. The bound references such as loader::close keep the loader as their receiver.
 */
@Composable
private fun buildAuthorPageContent(
    loader: AuthorPageViewModel,
    state: LazyListState,
    context: Context,
    onArticleClick: (String) -> Unit,
    onLinkClick: (String) -> Unit,
    onEmailClick: (String) -> Unit,
    onSocialClick: (String, SocialMediaType) -> Unit,
    authorPageState: State<AuthorPageVO?>,
    introExpandedState: State<Boolean>,
    loadingState: State<AuthorPageViewModel.LoadState>,
) {
    val vo = authorPageState.value
    // A null page yields an empty teaser list, so the list below still shows the header item but
    // no article rows.
    val teaser: List<TeaserArticle> = vo?.teaser ?: emptyList()
    val flag = introExpandedState.value
    val loadState = loadingState.value
    // The onArticleSelected and premiumBadgeFor lambdas capture context, so the loader methods get
    // it on every call without the lower builders having to hold the loader.
    showAuthorPage(
        vo = vo,
        items = teaser,
        flag = flag,
        state = state,
        loadState = loadState,
        closeAction = loader::close,
        toggleAction = loader::toggleIntroDescription,
        refreshAction = loader::refresh,
        onArticleSelected = { loader.onArticleSelected(context) },
        premiumBadgeFor = { type -> loader.premiumBadgeFor(context, type) },
        onArticleClick = { s -> onArticleClick(s) },
        onLinkClick = onLinkClick,
        onEmailClick = onEmailClick,
        onSocialClick = onSocialClick,
    )
}

/**
 * Both icons call onClose. The back arrow appears only in IDLE and the close icon only in ERROR,
 * so in states such as LOADING or REFRESHING the bar has no icon.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun buildTopBar(state: AuthorPageViewModel.LoadState, onClose: () -> Unit) {
    // The divider sits directly below the app bar.
    Column {
        // The bar takes the page background colour so it blends with the Scaffold container colour
        // set in showAuthorPage.
        val colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.appColors.background)
        TopAppBar(
            title = { },
            navigationIcon = { buildCloseIcon(state, onClose) },
            actions = { buildErrorIcon(state, onClose) },
            colors = colors,
        )
        ComposeDivider(modifier = Modifier.padding(vertical = MaterialTheme.spacing.small))
    }
}

@Composable
private fun buildCloseIcon(state: AuthorPageViewModel.LoadState, onClose: () -> Unit) {
    // The arrow is left out of composition in non-IDLE states, so there is nothing to tap while a
    // load is running.
    if (state == AuthorPageViewModel.LoadState.IDLE) {
        IconButton(onClick = { runAction(onClose) }) {
            Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
        }
    }
}

private fun runAction(action: () -> Unit) {
    action()
}

@Composable
private fun buildErrorIcon(state: AuthorPageViewModel.LoadState, onClose: () -> Unit) {
    if (state == AuthorPageViewModel.LoadState.ERROR) {
        IconButton(onClick = { runCallback(onClose) }) {
            Icon(imageVector = Icons.Filled.Close, contentDescription = null)
        }
    }
}

private fun runCallback(action: () -> Unit) {
    action()
}

/**
 * The body is chosen from the load state. ERROR shows a retry screen wired to onRefresh, and
 * LOADING replaces everything with a loader. Every other state keeps the list visible inside a
 * pull-to-refresh container.
 */
@Composable
private fun buildStateContent(
    state: AuthorPageViewModel.LoadState,
    onRefresh: () -> Unit,
    listState: LazyListState,
    vo: AuthorPageVO?,
    flag: Boolean,
    onToggle: () -> Unit,
    onArticleClick: (String) -> Unit,
    onLinkClick: (String) -> Unit,
    onEmailClick: (String) -> Unit,
    onSocialClick: (String, SocialMediaType) -> Unit,
    items: List<ArticleType>,
    premiumBadgeFor: (ArticleType) -> Int?,
    onArticleSelected: () -> Unit,
    values: PaddingValues,
) {
    // `Context` is referenced by helper builders below.
    val ctx = LocalContext.current
    when (state) {
        AuthorPageViewModel.LoadState.ERROR -> {
            // Retry goes through the same refresh callback as a pull gesture, so both paths hit
            // loader.refresh.
            WiWoErrorScreen(onRetry = { runOnClick(onRefresh) })
        }

        AuthorPageViewModel.LoadState.LOADING -> {
            LoadingContent.Content()
        }

        else -> {
            // For example, REFRESHING gives true and shows the refresh indicator above the
            // existing list, while IDLE gives false with the same list.
            val isRefreshing = (state == AuthorPageViewModel.LoadState.REFRESHING)
            PullRefresh(isRefreshing, onRefresh) {
                buildAuthorPageList(
                    values = values,
                    state = listState,
                    vo = vo,
                    flag = flag,
                    onToggle = onToggle,
                    onArticleClick = onArticleClick,
                    onLinkClick = onLinkClick,
                    onEmailClick = onEmailClick,
                    onSocialClick = onSocialClick,
                    items = items,
                    premiumBadgeFor = premiumBadgeFor,
                    onArticleSelected = onArticleSelected,
                    context = ctx,
                )
            }
        }
    }
}

private fun runOnClick(action: () -> Unit) {
    action()
}

/**
 * The list state is created in AuthorPageScreen and only passed through here, so the scroll
 * position is kept when the list leaves composition during LOADING or ERROR and then comes back.
 */
@Composable
private fun buildAuthorPageList(
    values: PaddingValues,
    state: LazyListState,
    vo: AuthorPageVO?,
    flag: Boolean,
    onToggle: () -> Unit,
    onArticleClick: (String) -> Unit,
    onLinkClick: (String) -> Unit,
    onEmailClick: (String) -> Unit,
    onSocialClick: (String, SocialMediaType) -> Unit,
    items: List<ArticleType>,
    premiumBadgeFor: (ArticleType) -> Int?,
    onArticleSelected: () -> Unit,
    context: Context,
) {
    // The Scaffold's inner padding is applied before fillMaxSize so the list starts below the top
    // bar rather than behind it.
    val modifier = Modifier.padding(values).fillMaxSize()
    LazyColumn(modifier = modifier, state = state) {
        buildListItems(
            items = items,
            vo = vo,
            flag = flag,
            onToggle = onToggle,
            onArticleClick = onArticleClick,
            onLinkClick = onLinkClick,
            onEmailClick = onEmailClick,
            onSocialClick = onSocialClick,
            premiumBadgeFor = premiumBadgeFor,
            onArticleSelected = onArticleSelected,
            context = context,
            scope = this,
        )
    }
}

/**
 * This runs inside the LazyColumn's content lambda rather than as a composable, so it only
 * registers items and the LazyListScope has to be passed in explicitly.
 */
private fun buildListItems(
    items: List<ArticleType>,
    vo: AuthorPageVO?,
    flag: Boolean,
    onToggle: () -> Unit,
    onArticleClick: (String) -> Unit,
    onLinkClick: (String) -> Unit,
    onEmailClick: (String) -> Unit,
    onSocialClick: (String, SocialMediaType) -> Unit,
    premiumBadgeFor: (ArticleType) -> Int?,
    onArticleSelected: () -> Unit,
    context: Context,
    scope: LazyListScope,
) {
    // The header is always the first lazy item, even when the page data is null. Article rows
    // therefore start at lazy position 1, while their own index still starts at 0.
    scope.item {
        buildAuthorHeader(
            vo = vo,
            flag = flag,
            onToggle = onToggle,
            onArticleClick = onArticleClick,
            onLinkClick = onLinkClick,
            onEmailClick = onEmailClick,
            onSocialClick = onSocialClick,
        )
    }
    // Rows are keyed by cmsId, or by position when the cmsId is missing, so a duplicate cmsId in
    // the list makes LazyColumn throw. The key also lets rows keep their per-item state when the
    // list reorders.
    scope.items(items.size, key = { createArticleKey(items[it], it) }) { index ->
        buildArticleItem(items, premiumBadgeFor, onArticleSelected, onArticleClick, context, index)
    }
}

/**
 * The header takes its fields straight from the page object. A null page gives an empty title and
 * null for the image, job title, teaser text and social links.
 */
@Composable
private fun buildAuthorHeader(
    vo: AuthorPageVO?,
    flag: Boolean,
    onToggle: () -> Unit,
    onArticleClick: (String) -> Unit,
    onLinkClick: (String) -> Unit,
    onEmailClick: (String) -> Unit,
    onSocialClick: (String, SocialMediaType) -> Unit,
) {
    val modifier = Modifier.padding(top = MaterialTheme.spacing.extraLarge)

    val title = vo?.title ?: ""
    // Each header callback is forwarded unchanged to one of the caller's handlers passed in
    // through AuthorPageScreen.
    AuthorPageIntro(
        jobDescription = title,
        avatarUrl = vo?.imageUrl,
        jobTitle = vo?.jobTitle,
        moreText = vo?.teaserText,
        socialMediaLinks = vo?.socialMediaLinks,
        isDarkMode = MaterialTheme.appColors.isDark,
        modifier = modifier,
        onMoreClick = onToggle,
        onLinkClick = onArticleClick,
        onAbbrClick = onLinkClick,
        onDefinitionClick = onEmailClick,
        onSocialMediaClick = onSocialClick,
    )
}

/**
 * The key is the cmsId string, or the Int position when the cmsId is null or empty. For example,
 * an article with cmsId "a1" gets key "a1", while a null cmsId at index 3 gets key 3.
 */
private fun createArticleKey(type: ArticleType, index: Int): Any = type.cmsId.orEmpty().ifEmpty { index }

/**
 * Each row gets its own TeaserViewModel, looked up by cmsId, and shows its bookmark flag. Taps go
 * up through openArticleFor and bookmark taps go through openArticle.
 */
@Composable
private fun buildArticleItem(
    items: List<ArticleType>,
    premiumBadgeFor: (ArticleType) -> Int?,
    onArticleSelected: () -> Unit,
    onArticleClick: (String) -> Unit,
    context: Context,
    index: Int,
) {
    val type = items[index]
    // The cmsId is passed as a Koin parameter, with an empty string when it is missing, so the
    // injected model is tied to this row's article.
    val teaserModel: TeaserViewModel = koinInject(parameters = { parametersOf(type.cmsId.orEmpty()) })
    // The lifecycle-aware collection pauses while the screen is below STARTED, so bookmark changes
    // made elsewhere show up once the page is visible again.
    val bookmarkState by teaserModel.bookmarkedState.collectAsStateWithLifecycle()
    // The first row sits further from the header. Index 0 gets extraLarge top padding and index 1
    // onward gets large.
    val padding = if (index == 0) MaterialTheme.spacing.extraLarge else MaterialTheme.spacing.large
    val modifier = Modifier
        .padding(horizontal = MaterialTheme.spacing.medium)
        .padding(top = padding)
    val cmsId = type.cmsId.orEmpty()
    // Locale.ROOT keeps the uppercasing the same whatever the device language is, so
    // locale-specific case rules do not change the label.
    val subtitle = type.subtitle?.uppercase(Locale.ROOT)
    val title = type.title
    val publishDate = type.publishDate
    // The square image from the image object is preferred, and the flat imageUrl is used only when
    // that is null.
    val imageUrl = type.image?.image1x1Url ?: type.imageUrl
    // The badge may be null, and the value is passed unchanged as the label icon.
    val integer = premiumBadgeFor(type)

    HMGTeaserS(
        link = cmsId,
        label = subtitle.orEmpty(),
        title = title.orEmpty(),
        isBookmarked = bookmarkState,
        modifier = modifier,
        teaserText = publishDate,
        imageUrl = imageUrl,
        labelIcon = integer,
        onClick = { s: String -> openArticleFor(onArticleSelected, onArticleClick, s) },
        onSecondClick = { s: String -> openArticle(teaserModel, context, s) },
    )
    // Every row, the last one included, ends with a divider with medium padding on all sides.
    ComposeDivider(modifier = Modifier.padding(MaterialTheme.spacing.medium))
}

/**
 * The loader is notified before the caller's navigation callback runs, so its selection handling
 * happens before the article is opened.
 */
private fun openArticleFor(action: () -> Unit, itemLink: (String) -> Unit, cmsId: String) {
    action()
    itemLink(cmsId)
}

/**
 * The bookmark is toggled on this row's own TeaserViewModel, using the string the teaser passes to
 * its second click handler.
 */
private fun openArticle(teaserModel: TeaserViewModel, context: Context, cmsId: String) {
    teaserModel.toggleBookmark(cmsId, context)
}

@Composable
private fun showAuthorPage(
    vo: AuthorPageVO?,
    items: List<ArticleType>,
    flag: Boolean,
    state: LazyListState,
    loadState: AuthorPageViewModel.LoadState,
    closeAction: () -> Unit,
    toggleAction: () -> Unit,
    refreshAction: () -> Unit,
    onArticleSelected: () -> Unit,
    premiumBadgeFor: (ArticleType) -> Int?,
    onArticleClick: (String) -> Unit,
    onLinkClick: (String) -> Unit,
    onEmailClick: (String) -> Unit,
    onSocialClick: (String, SocialMediaType) -> Unit,
) {
    // safeDrawingPadding keeps the whole Scaffold clear of system bars and cutouts. The body
    // receives the Scaffold's inner padding as values so it can offset itself below the top bar.
    Scaffold(
        modifier = Modifier.fillMaxSize().safeDrawingPadding(),
        topBar = { buildTopBar(loadState, closeAction) },
        bottomBar = { },
        containerColor = MaterialTheme.appColors.background,
        content = { values ->
            buildStateContent(
                state = loadState,
                onRefresh = refreshAction,
                listState = state,
                vo = vo,
                flag = flag,
                onToggle = toggleAction,
                onArticleClick = onArticleClick,
                onLinkClick = onLinkClick,
                onEmailClick = onEmailClick,
                onSocialClick = onSocialClick,
                items = items,
                premiumBadgeFor = premiumBadgeFor,
                onArticleSelected = onArticleSelected,
                values = values,
            )
        },
    )
}

/**
 * This is the public entry point. The loader supplies all page state, and the four callbacks
 * receive the clicks that leave this screen.
 */
@Composable
fun AuthorPageScreen(
    loader: AuthorPageViewModel,
    onArticleClick: (String) -> Unit,
    onLinkClick: (String) -> Unit,
    onEmailClick: (String) -> Unit,
    onSocialClick: (String, SocialMediaType) -> Unit,
) {
    val context = LocalContext.current
    val snackbarHostState = remember { SnackbarHostState() }
    val authorPageState = loader.authorPage.collectAsState()
    val introExpandedState = loader.introExpanded.collectAsState()
    // The list state is remembered at this level so it outlives the body switching between
    // loading, error and list.
    val listState = rememberLazyListState()
    val loadingState = loader.loadState.collectAsState()

    // Every lifecycle event goes to handleLifecycle, and only resume has an effect.
    OnLifecycleEvent { event -> handleLifecycle(loader, context, event) }

    // The remembered host state is handed to SnackbarBox, which wraps the whole page content.
    SnackbarBox(Modifier, snackbarHostState = snackbarHostState) {
        buildAuthorPageContent(
            loader = loader,
            state = listState,
            context = context,
            onArticleClick = onArticleClick,
            onLinkClick = onLinkClick,
            onEmailClick = onEmailClick,
            onSocialClick = onSocialClick,
            authorPageState = authorPageState,
            introExpandedState = introExpandedState,
            loadingState = loadingState,
        )
    }
}
