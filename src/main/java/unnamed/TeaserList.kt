/*
 * Renders a titled, horizontally scrolling row of article teasers in Compose. The title text, a
 * medium spacer and a LazyRow are stacked in a column, and the row's LazyListScope is handed to
 * populateItems to emit the items. Each teaser is keyed by its article cmsId and followed by a
 * vertical divider unless it is the last one. Any extra items the caller supplies are appended
 * after all teasers, and a title click reaches onTitleClicked only when that handler is non-null.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * lines and extraLines become each teaser's minLines and maxLines, and showImage both supplies the
 * image URL and turns on the loading display.
 */
@JvmName("HorizontalTeaserList")
@Composable
fun HorizontalTeaserList(
    title: String,
    teasers: List<ListTeaserState>,
    modifier: Modifier = Modifier,
    lines: Int = 3,
    extraLines: Int = 4,
    showImage: Boolean = true,
    onTeaserClicked: (String) -> Unit,
    onTeaserSelected: (String) -> Unit,
    color: Color = MaterialTheme.appColors.teaserColor,
    onTitleClicked: ((String) -> Unit)? = null,
    extraItems: ((LazyListScope) -> Unit)? = null
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ComposeText(
            text = title,
            style = MaterialTheme.appTypography.listTitle,
            onClick = { id -> invokeCallback(onTitleClicked, id) },
        )
        Spacer(
            Modifier.height(
                height = MaterialTheme.spacing.medium),
        )
        // wrapContentHeight lets the row take the height of its items rather than a fixed size.
        LazyRow(
            modifier = Modifier.wrapContentHeight(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            populateItems(
                teasers,
                extraItems,
                lines,
                extraLines,
                showImage,
                onTeaserClicked,
                onTeaserSelected,
                color,
                this,
            )
        }
    }
}

private fun populateItems(
    teasers: List<ListTeaserState>,
    extraItems: ((LazyListScope) -> Unit)?,
    lines: Int,
    extraLines: Int,
    showImage: Boolean,
    onTeaserClicked: (String) -> Unit,
    onTeaserSelected: (String) -> Unit,
    color: Color,
    scope: LazyListScope,

    ) {
    // Keys come from cmsId alone and the index is ignored, so cmsIds must be distinct within the
    // list because Compose requires unique keys in a lazy list.
    scope.itemsIndexed(
        items = teasers,
        key = { idx, state ->
            cmsIdOf(idx, state)
        },
    ) { idx, state ->
        val last = idx == teasers.lastIndex
        // IntrinsicSize.Max gives the row a definite height equal to its children's largest max
        // intrinsic height, which bounds the divider placed beside the teaser.
        Row(
            modifier = Modifier.height(IntrinsicSize.Max),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The fields are mapped as follows: cmsId is passed as title, subtitle as text and
            // title as htmlText. When showImage is false, the image URL passed is null.
            HMGTeaserShortList(
                title = state.article.cmsId,
                text = state.article.subtitle,
                htmlText = state.article.title,
                isLabeled = state.isBookmarked,
                minLines = lines,
                maxLines = extraLines,
                titleString = if (showImage) state.article.imageUrl else null,
                shouldShowLoading = showImage,
                onTitleClick = onTeaserClicked,
                onLabelClick = onTeaserSelected,
                isLoading = state.isLoading,
                color = color,
            )
            // No divider after the last teaser
            if (last == false) ComposeDivider(
                modifier = Modifier.padding(
                    horizontal = MaterialTheme.dimensions.small,
                ),
                orientation = DividerOrientation.VERTICAL
            )
        }
    }
    // Extra items are emitted after every teaser, so they appear at the end of the row. A null
    // lambda adds nothing.
    extraItems?.let { extraItems(scope) }

}

/**
 * idx is accepted only to match the key lambda signature of itemsIndexed.
 */
private fun cmsIdOf(idx: Int, state: ListTeaserState): Any {
    return state.article.cmsId
}

/**
 * A null callback turns the title click into a no-op.
 */
private fun invokeCallback(callback: ((String) -> Unit)?, id: String) {
    callback?.invoke(id)

}
