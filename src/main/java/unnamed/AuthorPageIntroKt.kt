/*
 * Renders an author's intro block: a job description with an 80dp avatar beside it, then an
 * optional HTML text, then an optional row of social media icons. AuthorPageIntro is the entry
 * point. It builds the HTML string with combineTitleAndDescription, and it calls hasAnyLink to
 * decide whether to show SocialMediaButtons, which emits one SocialMediaIcon per non-null link.
 * Clicks go back to the caller's lambdas, except external links inside the HTML, which
 * ExternalLinkController opens directly. None of these functions keeps state of its own.
 */
package unnamed

import androidx.annotation.DrawableRes
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import de.jaltetor.one.R
import de.jaltetor.one.data.models.content.SocialMediaLinks
import de.jaltetor.one.data.models.content.SocialMediaType
import de.jaltetor.one.util.controller.ExternalLinkController
import de.jaltetor.one.util.helper.InternalLinkHelper
import de.jaltetor.one.util.helper.UIHelper

/**
 * A null moreText hides the HTML section, and a null or all-null socialMediaLinks hides the icon
 * row. The job description and avatar always render. avatarUrl is typed Any? because it is handed
 * straight to AsyncImage as its model.
 */
@Composable
fun AuthorPageIntro(
    jobDescription: String,
    avatarUrl: Any?,
    jobTitle: String?,
    moreText: String?,
    socialMediaLinks: SocialMediaLinks?,
    isDarkMode: Boolean,
    modifier: Modifier = Modifier,
    onMoreClick: () -> Unit,
    onLinkClick: (String) -> Unit,
    onAbbrClick: (String) -> Unit,
    onDefinitionClick: (String) -> Unit,
    onSocialMediaClick: (String, SocialMediaType) -> Unit
) {
    // LocalContext is a CompositionLocal, so it is read here during composition. Only
    // UIHelper.getExtraTextSize uses this value.
    val context = LocalContext.current
    // The same painter serves as both loading placeholder and error image, so a null or failing
    // avatarUrl still shows this drawable.
    val placeholderPainter = painterResource(id = R.drawable.hmg_image_placeholder)
    
    // Only horizontal screen padding is applied. Vertical padding is explicitly zero, so the block
    // sits flush against whatever is above and below it.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(AppTheme.colors.background)
            .padding(
                horizontal = AppTheme.padding.screen,
                vertical = 0.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Text ve Avatar Row'u
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Text (genişleyen)
            Text(
                text = jobDescription,
                modifier = Modifier.weight(1f),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.body
            )

            // Spacing between text and avatar 
            Spacer(modifier = Modifier.width(AppTheme.spacing.iconGap))

            
            // The fixed 80dp box is painted with the placeholder colour, so the avatar slot keeps
            // its size and colour before any image is drawn.
            Box(
                modifier = Modifier
                    .size(80.dp)
                    .background(AppTheme.colors.placeholder),
                contentAlignment = Alignment.TopStart
            ) {
                // With Crop, a non-square image fills the 80dp square and is cut at the edges. A
                // null contentDescription leaves the avatar unannounced to screen readers.
                AsyncImage(
                    model = avatarUrl,
                    contentDescription = null,
                    modifier = Modifier.size(80.dp).aspectRatio(1f),
                    placeholder = placeholderPainter,
                    error = placeholderPainter,
                    contentScale = ContentScale.Crop
                )
            }
        }

        // Only null hides this section; an empty moreText still renders. For example, jobTitle
        // "Editor" with moreText "" shows just "Editor".
        if (moreText != null) {
            Spacer(modifier = Modifier.height(AppTheme.spacing.sectionGap))

            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Bottom
            ) {
                // The caller's callbacks map to differently named parameters: onLinkClick goes to
                // onArticleClicked, onAbbrClick to onTopicClicked, and onDefinitionClick to
                // onWebLinkClicked. Keep this mapping in mind when renaming anything. External
                // links never reach the caller; they are opened with the
                // EventPlacementBoerseContent placement. animateContentSize animates any size
                // change of the text.
                AnnotatedHtmlText(
                    text = combineTitleAndDescription(jobTitle, moreText),
                    modifier = Modifier
                        .animateContentSize()
                        .weight(1f),
                    linksEnabled = true,
                    extraTextSize = UIHelper.getExtraTextSize(context),
                    onClick = onMoreClick,
                    onArticleClicked = onLinkClick,
                    onTopicClicked = onAbbrClick,
                    onWebLinkClicked = onDefinitionClick,
                    internalLinkHelper = InternalLinkHelper,
                    onExternalLinkClicked = { linkContext, link ->
                        ExternalLinkController.openExternalLink(
                            linkContext,
                            link,
                            EventValue.EventPlacementBoerseContent
                        )
                    }
                )
            }
        }

        // Social Media Icons section
        if (socialMediaLinks != null && hasAnyLink(socialMediaLinks)) {
            // The gap sits inside the condition, so no empty space is left when there are no
            // icons.
            Spacer(modifier = Modifier.height(AppTheme.spacing.linkGap))
            SocialMediaButtons(
                links = socialMediaLinks,
                onIconClick = onSocialMediaClick
            )
        }
    }
}

/**
 * Icons appear in a fixed order: email, facebook, linkedIn, twitter, xing, instagram, website,
 * youtube. Each present icon is followed by an iconGap spacer, except youtube, which is last and
 * has none.
 */
@Composable
private fun SocialMediaButtons(
    links: SocialMediaLinks,
    onIconClick: (String, SocialMediaType) -> Unit
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // let runs only for a non-null value, so a missing link adds neither icon nor spacer. An
        // empty string still counts and produces an icon.
        links.email?.let {
            SocialMediaIcon(
                link = it,
                type = SocialMediaType.EMAIL,
                icon = R.drawable.ic_mail,
                onIconClick = onIconClick
            )
            Spacer(modifier = Modifier.width(AppTheme.spacing.iconGap))
        }

        links.facebook?.let {
            SocialMediaIcon(
                link = it,
                type = SocialMediaType.FACEBOOK,
                icon = R.drawable.ic_facebook,
                onIconClick = onIconClick
            )
            Spacer(modifier = Modifier.width(AppTheme.spacing.iconGap))
        }

        links.linkedIn?.let {
            SocialMediaIcon(
                link = it,
                type = SocialMediaType.LINKEDIN,
                icon = R.drawable.ic_linkedin,
                onIconClick = onIconClick
            )
            Spacer(modifier = Modifier.width(AppTheme.spacing.iconGap))
        }

        links.twitter?.let {
            SocialMediaIcon(
                link = it,
                type = SocialMediaType.TWITTER,
                icon = R.drawable.ic_twitter,
                onIconClick = onIconClick
            )
            Spacer(modifier = Modifier.width(AppTheme.spacing.iconGap))
        }

        links.xing?.let {
            SocialMediaIcon(
                link = it,
                type = SocialMediaType.XING,
                icon = R.drawable.ic_xing,
                onIconClick = onIconClick
            )
            Spacer(modifier = Modifier.width(AppTheme.spacing.iconGap))
        }

        links.instagram?.let {
            SocialMediaIcon(
                link = it,
                type = SocialMediaType.INSTAGRAM,
                icon = R.drawable.ic_instagram,
                onIconClick = onIconClick
            )
            Spacer(modifier = Modifier.width(AppTheme.spacing.iconGap))
        }

        links.website?.let {
            SocialMediaIcon(
                link = it,
                type = SocialMediaType.WEBSITE,
                icon = R.drawable.ic_world,
                onIconClick = onIconClick
            )
            Spacer(modifier = Modifier.width(AppTheme.spacing.iconGap))
        }

        // YouTube reuses the generic play drawable rather than a brand icon.
        links.youtube?.let {
            SocialMediaIcon(
                link = it,
                type = SocialMediaType.YOUTUBE,
                icon = R.drawable.ic_play,
                onIconClick = onIconClick
            )
        }
    }
}

/**
 * scaleFactor changes only how the button is drawn, not the iconSize square it takes in layout.
 * Every call in SocialMediaButtons uses the default of 1.0. A click hands the raw link string and
 * its type back unchanged.
 */
@Composable
private fun SocialMediaIcon(
    link: String,
    type: SocialMediaType,
    @DrawableRes icon: Int,
    scaleFactor: Float = 1.0f,
    onIconClick: (String, SocialMediaType) -> Unit
) {
    IconButton(
        onClick = { onIconClick(link, type) },
        modifier = Modifier
            .wrapContentHeight()
            .scale(scaleFactor)
            .width(AppTheme.dimensions.iconSize)
            .height(AppTheme.dimensions.iconSize)
    ) {
        // Without a content description, the icon conveys nothing to accessibility services.
        Icon(
            painter = painterResource(id = icon),
            contentDescription = null
        )
    }
}

/**
 * Joins title and text with an en dash, dropping whichever side is empty. For example, ("Author",
 * "Writes") gives "Author – Writes", (null, "Writes") gives "Writes", ("Author", "") gives
 * "Author", and ("", "") gives "". Only the title may be null, because the caller passes moreText
 * after its null check.
 */
private fun combineTitleAndDescription(
    jobTitle: String?,
    description: String
): String {
    return if (!jobTitle.isNullOrEmpty()) {
        if (description.isNotEmpty()) {
            "$jobTitle – $description"
        } else {
            jobTitle
        }
    } else {
        description
    }
}

/**
 * Checks the same eight fields that SocialMediaButtons renders, so a new link field must be added
 * in both places. Otherwise the row could be skipped or shown wrongly. A non-null empty string
 * counts as a link.
 */
private fun hasAnyLink(links: SocialMediaLinks): Boolean {
    return links.email != null || 
           links.facebook != null || 
           links.linkedIn != null || 
           links.twitter != null || 
           links.xing != null || 
           links.instagram != null || 
           links.website != null || 
           links.youtube != null
}
