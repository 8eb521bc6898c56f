/*
 * Stacks two parts in a vertical layout. On top is a 120 dp frame holding contentView under a
 * white fade. Below it is a Compose view for the paywall. The Compose view has no content until
 * bindPaywall is called. bindPaywall reads the article view model and the paywall controller and
 * picks the web paywall or a native block. In the native block, the buttons mark the paywall
 * visible on the article view model and open a fresh PaywallFragment sheet.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import de.jaltetor.one.R
import de.jaltetor.one.ui._common.WiWoComposeView
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The paywall element of an article the reader has no access to: the start of the element
 * ([contentView]) fading out, and under it the paywall, whose buttons open the paywall sheet, or
 * the preloaded web paywall where the article state allows it.
 */
class PaywallWrapperView(context: Context) : LinearLayout(context), KoinComponent {

    /**
     * Resolved lazily by Koin; its state feeds the web paywall branch.
     */
    private val paywallController: PaywallController by inject()

    private val contentFrame = FrameLayout(context)
    private val paywallView = WiWoComposeView(context)

    var contentView: View? = null
        set(value) {
            // Setting the field first keeps the getter in line with the frame's contents.
            field = value
            // Clearing the frame first keeps repeated sets from stacking old previews and old
            // gradients.
            contentFrame.removeAllViews()
            value?.let { contentFrame.addView(it) }
            // Added after the content, so the gradient is drawn on top of it. It is also added
            // when the value is null, which leaves only the fade.
            contentFrame.addView(View(context).apply {
                // Runs from transparent at the top to white at the bottom, so the preview fades
                // into the paywall below.
                background = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(Color.TRANSPARENT, Color.WHITE))
            }, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        }

    init {
        orientation = VERTICAL
        // Converts 120 dp to pixels and truncates; on a density of 2.75 that is 330 px.
        val previewHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120f, resources.displayMetrics).toInt()
        // The frame has a fixed height, so only the top of a taller contentView shows.
        addView(contentFrame, LayoutParams(LayoutParams.MATCH_PARENT, previewHeight))
        addView(paywallView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun bindPaywall(activity: ComponentActivity, articleViewModel: ArticleViewModel) {
        // Returns Unit so that it fits both onClick slots. If the activity is not a
        // FragmentActivity, the view model is still marked visible, but no sheet opens.
        val openPaywall = {
            articleViewModel.setPayWallVisible(true)
            (activity as? FragmentActivity)?.let {
                // Each tap shows a new sheet with default options and no tag.
                PaywallFragment.newInstance(PaywallFragment.SheetOptions()).show(it.supportFragmentManager, null)
            }
            Unit
        }
        // Calling bindPaywall again replaces the earlier content.
        paywallView.setContent {
            val articleState by articleViewModel.uiState.collectAsState()
            val paywallState by paywallController.state.collectAsState()
            // Where the preloaded web paywall may show, it takes the place of the native block.
            if (articleState.isWebPayWallAllowed) {
                ArticleTheme { WebViewPaywall(paywallState) }
            } else ArticleTheme {
                val tag = stringResource(R.string.paywall_component_test_tag)
                // The test tags come from string resources, so UI tests find the block and its
                // buttons by those strings.
                Column(modifier = Modifier.fillMaxWidth().padding(20.dp).testTag(tag)) {
                    Text(
                        text = stringResource(R.string.paywall_component_header_icon_content_description),
                        style = MaterialTheme.typography.titleLarge
                    )
                    Button(
                        onClick = openPaywall,
                        modifier = Modifier.fillMaxWidth().testTag(stringResource(R.string.paywall_component_tag_button))
                    ) {
                        Text(stringResource(R.string.article_paywall_button))
                    }
                    TextButton(
                        onClick = openPaywall,
                        modifier = Modifier.testTag(stringResource(R.string.paywall_component_login_button_test_tag))
                    ) {
                        // Two resources are joined with a single space into one button label.
                        Text(stringResource(R.string.paywall_component_already_have_an_account) + " " + stringResource(R.string.paywall_component_sign_in))
                    }
                }
            }
        }
    }
}
