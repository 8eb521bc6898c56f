/*
 * Shows a full-width giveaway panel on the theme surface colour: a headline, an explanation, a
 * line showing how many of the allowed giveaways are used, and a full-width button. Its layout has
 * no state; the caller supplies the count and limit and receives the button tap through onClick.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.prirador.shared.presentation.R

@Composable
fun articleGiveaway(
    modifier: Modifier = Modifier,
    count: Int,
    limit: Int,
    onClick: () -> Unit
) {
    // Padding comes after background, so the surface colour also fills the padded area.
    // fillMaxWidth combined with wrapContentHeight lets the panel grow only as tall as its
    // content.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(MaterialTheme.colors.surface)
            .padding(horizontal = MaterialTheme.spacing.horizontal, vertical = MaterialTheme.spacing.vertical)
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.article_giveaway),
            style = MaterialTheme.appTypography.headline
        )
        Spacer(modifier = Modifier.height(MaterialTheme.spacing.large))
        Text(
            text = stringResource(R.string.article_giveaway_explanation),
            style = MaterialTheme.appTypography.body
        )
        Spacer(modifier = Modifier.height(MaterialTheme.spacing.large))
        // Format arguments are passed in the order count, then limit. For count 2 and limit 5, the
        // string resource receives 2 and 5 in that order.
        Text(
            text = stringResource(R.string.article_giveaway_limit, count, limit),
            style = MaterialTheme.appTypography.body
        )
        Spacer(modifier = Modifier.height(MaterialTheme.spacing.medium))
        // The button does nothing itself; each tap goes straight to the caller's onClick.
        HMGButton(
            text = stringResource(R.string.article_give_away_now),
            buttonWidth = ButtonWidth.FillWidth,
            onClick = onClick
        )
    }
}
