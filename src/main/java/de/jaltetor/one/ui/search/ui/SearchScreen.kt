/*
 * Renders a search screen as stateless Compose UI: everything shown comes from a
 * SearchScreenState, and every user action is reported as a SearchEvent through the single onEvent
 * callback. SearchScreen wraps the content in a Scaffold whose top bar sends Close.
 * SearchScreenContent stacks the input field, a divider colored by the error flag, and then one of
 * four outcomes: an error section, recent searches, nothing, or a results list. The results list
 * shows placeholder teasers while loading and asks for another page when its last row becomes
 * visible. The only state kept here is the list scroll position and the field's interaction
 * source; the query text itself always comes back from the caller.
 */
package de.jaltetor.one.ui.search.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

import com.prirador.shared.presentation.R

import java.util.Locale

import unnamed.AppTopBar
import unnamed.ComposeDivider
import unnamed.SearchItem
import unnamed.SearchScreenState
import unnamed.HMGTeaserS
import unnamed.appColors
import unnamed.appTypography
import unnamed.spacing

/**
 * Number of skeleton teaser rows the results list shows while loading, regardless of how many
 * results exist.
 */
private const val LOADING_TEASERS = 6

@Composable
fun SearchScreen(
    viewState: SearchScreenState,
    onEvent: (SearchEvent) -> Unit,
    modifier: Modifier = Modifier
) {

    // The Scaffold's inner padding is applied before the side and bottom spacing, so the content
    // starts below the top bar; the empty title leaves the bar with only its navigation action.
    Scaffold(
        modifier = modifier.fillMaxSize(),
        topBar = {
            AppTopBar(
                title = "",
                onNavigationClick = { onEvent(SearchEvent.Close) },
                showActions = false
            )
        },
        containerColor = MaterialTheme.appColors.background,
        content = { paddingValues ->
            SearchScreenContent(
                modifier = Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.appColors.background)
                    .padding(paddingValues)
                    .padding(
                        start = MaterialTheme.spacing.medium,
                        end = MaterialTheme.spacing.medium,
                        bottom = MaterialTheme.spacing.large
                    ),
                state = viewState,
                onEvent = onEvent
            )
        }
    )
}

@Composable
private fun SearchScreenContent(
    modifier: Modifier,
    state: SearchScreenState,
    onEvent: (SearchEvent) -> Unit
) {
    Column(
        modifier = modifier
    ) {
        val query = state.query

        // The field is controlled: it displays state.query and only emits QueryChanged, so typed
        // text appears only once the caller supplies a new state containing it.
        SearchInputField(
            query,
            onQueryChange = { onEvent(SearchEvent.QueryChanged(it)) },
            onClear = { onEvent(SearchEvent.ClearQuery) }
        )
        SearchDivider(state.isError)
        // Branches are tested in order, so an error hides everything else, even while loading or
        // when results are present.
        when {
            state.isError -> SearchErrorSection(state.error)
            // Recent searches appear only for a blank query (whitespace-only counts as blank) with
            // no results and no load in progress; for example, a query of two spaces, empty
            // results and isLoading false shows them.
            state.query.isBlank() && state.results.isEmpty() && !state.isLoading ->
                RecentSearchesSection(
                    list = state.recentSearches,
                    onClick = { onEvent(SearchEvent.RecentSearchClicked(it)) },
                    onRemove = { onEvent(SearchEvent.RecentSearchRemoved(it)) }
                )
            // A finished search with no results renders nothing below the divider; the else branch
            // is reached only while loading or when results exist.
            !state.isLoading && state.results.isEmpty() -> {}
            else -> SearchResultsSection(
                loading = state.isLoading,
                items = state.results,
                hasMore = state.hasMore,
                onCmsClick = { onEvent(SearchEvent.TeaserClicked(it)) },
                onBookmark = { onEvent(SearchEvent.BookmarkClicked(it)) },
                onLoadMore = { onEvent(SearchEvent.LoadMore) }
            )
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun SearchInputField(
    text: String,
    onQueryChange: (String) -> Unit,
    onClear: () -> Unit
) {
    // The same instance is passed to BasicTextField and DecorationBox so the decoration follows
    // the field's focus and press state; remember keeps it across recompositions.
    val source = remember { MutableInteractionSource() }
    // Container and indicator colors are all transparent, so the field shows no box or underline
    // of its own and the SearchDivider below acts as its line.
    val colors = TextFieldDefaults.colors(
        focusedContainerColor = Color.Transparent,
        unfocusedContainerColor = Color.Transparent,
        disabledContainerColor = Color.Transparent,
        cursorColor = MaterialTheme.appColors.textPrimary,
        focusedIndicatorColor = Color.Transparent,
        unfocusedIndicatorColor = Color.Transparent,
        disabledIndicatorColor = Color.Transparent
    )

    // Selection handles use the primary text color, and selected text is highlighted with the same
    // color at 20% alpha.
    val textSelectionColors =
        TextSelectionColors(
            handleColor = MaterialTheme.appColors.textPrimary,
            backgroundColor = MaterialTheme.appColors.textPrimary.copy(alpha = 0.2f)
        )

    // The override reaches only the text field inside this provider, not the rest of the screen.
    CompositionLocalProvider(
        LocalTextSelectionColors provides textSelectionColors
    ) {
        // In the trailing icon, taps are ignored while the text is empty, so the search icon shown
        // in that state does nothing; the clear icon sends ClearQuery and leaves it to the caller
        // to empty the query.
        BasicTextField(
            value = text,
            onValueChange = onQueryChange,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = MaterialTheme.spacing.extraSmall)
                .testTag(stringResource(id = R.string.search_tag)),
            enabled = true,
            readOnly = false,
            textStyle = MaterialTheme.appTypography.input,
            keyboardOptions =
                KeyboardOptions(
                    capitalization = KeyboardCapitalization.Words
                ),
            singleLine = true,
            interactionSource = source,
            cursorBrush =
                SolidColor(
                    MaterialTheme.appColors.textPrimary
                ),
            decorationBox = { innerTextField ->
                TextFieldDefaults.DecorationBox(
                    value = text,
                    innerTextField = innerTextField,
                    enabled = true,
                    singleLine = true,
                    visualTransformation = VisualTransformation.None,
                    interactionSource = source,
                    isError = false,
                    placeholder = {
                        Text(text = stringResource(id = R.string.lbl_search_hint))
                    },
                    trailingIcon = {
                        IconButton(
                            onClick = { if (text.isNotEmpty()) onClear() },
                            modifier =
                                Modifier
                                    .size(24.dp)
                                    .testTag(stringResource(id = R.string.search_clear_tag))
                        ) {
                            // Shows the search icon while empty, otherwise a clear icon
                            Icon(
                                painter =
                                    painterResource(
                                        if (text.isEmpty()) R.drawable.ic_search
                                        else com.mibefen.sdk.R.drawable.ic_close
                                    ),
                                contentDescription = stringResource(id = R.string.lbl_search_hint)
                            )
                        }
                    },
                    colors = colors,
                    contentPadding = PaddingValues(MaterialTheme.spacing.small)
                )
            }
        )
    }
}

@Composable
private fun SearchDivider(isError: Boolean) {
    // The divider switches to the accent color whenever the state reports an error, matching the
    // error text below it.
    ComposeDivider(
        modifier = Modifier.fillMaxWidth(),
        backgroundColor =
            if (isError) {
                MaterialTheme.appColors.accent
            } else {
                MaterialTheme.appColors.divider
            }
    )
}

@Composable
private fun SearchErrorSection(error: String?) {
    Column {
        // Falls back to the generic error string when the state carries a null message.
        Text(
            text = error ?: stringResource(id = R.string.error_generic),
            modifier = Modifier.padding(top = MaterialTheme.spacing.extraSmall),
            style = MaterialTheme.appTypography.body.copy(color = MaterialTheme.appColors.accent)
        )
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The image is decorative, so it has no content description; the padding sits inside
            // the 220dp size, so the top spacing reduces the drawn image.
            Image(
                painter = painterResource(id = R.drawable.img_not_found),
                contentDescription = null,
                modifier =
                    Modifier
                        .size(220.dp)
                        .padding(top = MaterialTheme.spacing.extraLarge)
            )
        }
    }
}

@Composable
private fun RecentSearchesSection(
    list: List<String>,
    onClick: (String) -> Unit,
    onRemove: (String) -> Unit
) {
    // Returns before drawing the heading, so an empty history leaves the area blank instead of
    // showing a title with no rows.
    if (list.isEmpty()) return
    Text(
        text = stringResource(id = R.string.lbl_recent_searches),
        modifier = Modifier.padding(top = MaterialTheme.spacing.large),
        style = MaterialTheme.appTypography.sectionTitle
    )
    LazyColumn(
        modifier =
            Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(top = MaterialTheme.spacing.medium)
    ) {
        // Items have no key, so rows are identified by position and duplicate strings are allowed.
        items(list) { item ->
            RecentSearchRow(item, onClick = { onClick(item) }, onRemove = { onRemove(item) })
        }
    }
}

@Composable
private fun RecentSearchRow(
    text: String,
    onClick: () -> Unit,
    onRemove: () -> Unit
) {
    // Tapping anywhere on the row selects the search, while taps on the close icon are handled by
    // its IconButton and only remove it.
    Row(
        modifier =
            Modifier.fillMaxWidth().clickable(
                onClick = onClick
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1 lets the text take all width left over, which keeps the close icon pinned to
        // the end.
        Text(
            text = text,
            modifier =
                Modifier
                    .weight(1f)
                    .padding(end = MaterialTheme.spacing.extraSmall),
            color = MaterialTheme.appColors.textPrimary,
            style = MaterialTheme.appTypography.body
        )
        IconButton(onClick = onRemove) {
            Icon(painterResource(com.mibefen.sdk.R.drawable.ic_close), null)
        }
    }
}

@Composable
private fun SearchResultsSection(
    loading: Boolean,
    items: List<SearchItem>,
    hasMore: Boolean,
    onCmsClick: (String) -> Unit,
    onBookmark: (String) -> Unit,
    onLoadMore: () -> Unit
) {
    // The scroll state lives only while this section is composed, so leaving it for the error or
    // recent view and coming back starts at the top.
    val listState = rememberLazyListState()
    // Keyed on hasMore and loading so the flag is rebuilt when either changes; for example,
    // hasMore true with loading false gives true, and any load in progress gives false.
    val shouldLoadMore by remember(hasMore, loading) {
        derivedStateOf { hasMore && !loading }
    }
    // Auto-trigger loadMore when the last item is scrolled into view
    LaunchedEffect(listState, shouldLoadMore, items.size) {
        // The effect restarts when the flag or the item count changes, and the new flow re-emits
        // the current last index; so if the last row is still visible after a page arrives and
        // more remain, another LoadMore fires. For example, with 10 rows the total count is 10 and
        // a visible index of 9 triggers it.
        snapshotFlow {
            listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index
        }.collect { lastVisibleIndex ->
            if (shouldLoadMore &&
                lastVisibleIndex != null &&
                lastVisibleIndex == listState.layoutInfo.totalItemsCount - 1
            ) {
                onLoadMore()
            }
        }
    }
    Text(
        text = stringResource(id = R.string.lbl_search_results),
        modifier = Modifier.padding(vertical = MaterialTheme.spacing.medium),
        style = MaterialTheme.appTypography.sectionTitle
    )
    LazyColumn(
        modifier = Modifier.fillMaxWidth(),
        state = listState
    ) {
        // While loading, the list holds only the placeholder rows, so results already loaded are
        // not shown until loading ends.
        if (loading) {
            // List(6) { it } yields the values 0 to 5 only to give the lazy list six entries; the
            // values themselves are unused.
            items(List(LOADING_TEASERS) { it }) {
                LoadingTeaserRow()
            }
        } else {
            // cmsId is used as the lazy key, or the position when a result has no cmsId. Keys must
            // be unique within the list, so two results with the same cmsId would make LazyColumn throw.
            itemsIndexed(
                items,
                key = { idx, item -> item.teaser.cmsId ?: idx }
            ) { idx, item ->
                SearchResultItemRow(
                    item,
                    idx == items.lastIndex,
                    onCmsClick,
                    onBookmark
                )
            }
        }
    }
}

@Composable
private fun LoadingTeaserRow() {
    // The teaser is given empty texts and no-op clicks with isLoading true, and the same bottom
    // padding keeps the skeleton rows spaced apart.
    HMGTeaserS(
        link = "",
        label = "",
        title = "",
        isBookmarked = false,
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(bottom = MaterialTheme.spacing.medium),
        onClick = {},
        onSecondClick = {},
        isLoading = true
    )
}

@Composable
private fun SearchResultItemRow(
    item: SearchItem,
    isLastItem: Boolean,
    onCmsClick: (String) -> Unit,
    onBookmark: (String) -> Unit
) {
    val modifier =
        Modifier
            .fillMaxWidth()

    // A missing cmsId becomes an empty link, and a click still reports that empty value to
    // onCmsClick.
    val cmsId = item.teaser.cmsId.orEmpty()
    // Uppercasing with Locale.ROOT keeps the label independent of the device language; under a
    // Turkish locale, for instance, i would otherwise map to a dotted capital.
    val subtitle = item.teaser.subtitle.orEmpty().uppercase(Locale.ROOT)
    val title = item.teaser.title.orEmpty()
    // Prefers the square image URL from the image object and falls back to imageUrl; this is null
    // when neither is set.
    val imageUrl = item.teaser.image?.image1x1Url ?: item.teaser.imageUrl
    val isBookmarked = item.isBookmarked
    val badge = item.badge
    // The bookmark callback forwards whatever value the teaser passes to onSecondClick, whereas
    // the main click always sends the cmsId computed above.
    HMGTeaserS(
        link = cmsId,
        label = subtitle,
        title = title,
        isBookmarked = isBookmarked,
        modifier = modifier,
        imageUrl = imageUrl,
        labelIcon = badge,
        onClick = { onCmsClick(cmsId) },
        onSecondClick = { onBookmark(it) }
    )
    // Dividers go only between rows; the caller marks the final row by comparing its index with
    // items.lastIndex, so no divider trails the list.
    if (!isLastItem) {
        ComposeDivider(
            modifier =
                Modifier
                    .padding(
                        vertical = MaterialTheme.spacing.medium
                    )
        )
    }
}
