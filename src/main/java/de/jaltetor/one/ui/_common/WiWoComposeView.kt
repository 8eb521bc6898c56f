package de.jaltetor.one.ui._common

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.AbstractComposeView

/**
 * A view that shows Compose content, set (and replaced) with [setContent]; usable from XML and
 * as a list row.
 */
class WiWoComposeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractComposeView(context, attrs, defStyleAttr) {

    /**
     * Held in Compose state, so replacing the content recomposes what is shown.
     */
    private val content = mutableStateOf<(@Composable () -> Unit)?>(null)

    /**
     * False until content is set, so attaching an empty view creates no composition.
     */
    override var shouldCreateCompositionOnAttachedToWindow: Boolean = false
        private set

    fun setContent(content: @Composable () -> Unit) {
        shouldCreateCompositionOnAttachedToWindow = true
        this.content.value = content
        // An attached view composes now. Otherwise the composition is created when the view is
        // attached.
        if (isAttachedToWindow) {
            createComposition()
        }
    }

    @Composable
    override fun Content() {
        content.value?.invoke()
    }
}
