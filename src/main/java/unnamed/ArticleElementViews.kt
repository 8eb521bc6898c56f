package unnamed

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.prirador.shared.utils.extensions.fromHtmlOrNull
import de.jaltetor.one.util.helper.ImageLoadingHelper

/**
 * Article element rows built from the element's data map. Each pads itself like the text rows.
 */
open class ElementRowView(context: Context) : LinearLayout(context) {
    init {
        orientation = VERTICAL
        // 20dp in pixels for the current density, e.g. 60 px at density 3; the top and bottom
        // padding get half of it.
        val gap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, resources.displayMetrics).toInt()
        setPadding(gap, gap / 2, gap, gap / 2)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    protected fun text(sizeSp: Float): TextView = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
        // Each TextView is appended as it is created, so the order of the property declarations is
        // the order on screen.
        this@ElementRowView.addView(this)
    }

    protected fun TextView.showText(value: Any?) {
        // Only a String is shown; any other value, e.g. a raw number, leaves the view empty and
        // hidden.
        val string = (value as? String)?.let { it.fromHtmlOrNull() ?: it }
        text = string
        // Hidden rather than removed, so the view keeps its place for a later bind.
        isVisible = !string.isNullOrEmpty()
    }
}

/**
 * "Number of the day": the number ("number") large, then its title ("title") and text ("text").
 */
class NumberOfTheDayView(context: Context) : ElementRowView(context) {
    private val number = text(40f)
    private val title = text(18f)
    private val description = text(16f)

    fun bind(data: Map<String, Any?>?) {
        // Numbers must become strings first, since showText shows only Strings; 42.0 shows as
        // "42", while 42.5 stays "42.5".
        number.showText(data?.get("number")?.let { if (it is Number) it.toString().removeSuffix(".0") else it })
        title.showText(data?.get("title"))
        description.showText(data?.get("text"))
    }
}

/**
 * A gallery of short texts: its title ("title"), then each entry of "elements" with its own title
 * and text.
 */
class GalleryView(context: Context) : ElementRowView(context) {
    private val title = text(18f)
    private val entries = LinearLayout(context).apply { orientation = VERTICAL }.also { addView(it) }

    fun bind(data: Map<String, Any?>?) {
        title.showText(data?.get("title"))
        // Cleared first so that binding again does not append a second set of entries; entries
        // that are not maps are skipped.
        entries.removeAllViews()
        (data?.get("elements") as? List<*>)?.filterIsInstance<Map<*, *>>()?.forEach { entry ->
            listOf("title" to 17f, "text" to 15f).forEach { (key, size) ->
                val string = (entry[key] as? String)?.let { it.fromHtmlOrNull() ?: it }
                if (!string.isNullOrEmpty()) {
                    entries.addView(TextView(context).apply {
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
                        text = string
                    })
                }
            }
        }
    }
}

/**
 * A video: its preview image and subtitle; a tap opens the video URL.
 */
class VideoView(context: Context) : ElementRowView(context) {
    private val preview = ImageView(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)) }
    private val subtitle = text(14f)
    private var onPreviewImageLoaded: ((Drawable?, ImageView) -> Unit)? = null

    fun setOnPreviewImageLoadedListener(listener: (Drawable?, ImageView) -> Unit) {
        onPreviewImageLoaded = listener
    }

    fun bind(data: VideoImageData) {
        // Prefers the 16:9 variant and falls back to the original; the listener is read when the
        // load calls back.
        ImageLoadingHelper.setImage(preview, data.image?.image16x9Url ?: data.image?.imageOriginalUrl) { drawable ->
            onPreviewImageLoaded?.invoke(drawable, preview)
        }
        subtitle.showText(data.subtitle)
        // Without a url a tap does nothing; with one, the URL goes out as an ACTION_VIEW intent.
        setOnClickListener { data.url?.let { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) } }
    }
}

/**
 * A clip: its title ("title") and text ("text"); a tap hands its link ("url") to the listener.
 */
class ClipView(context: Context) : ElementRowView(context) {
    private val title = text(17f)
    private val description = text(15f)
    private var onLinkClicked: ((String) -> Unit)? = null

    fun setOnLinkClickedListener(listener: (String) -> Unit) {
        onLinkClicked = listener
    }

    fun bind(data: Map<String, Any?>?) {
        title.showText(data?.get("title"))
        description.showText(data?.get("text"))
        // The url is read once at bind time; the listener is looked up on each tap, so one set
        // after bind still applies.
        val url = data?.get("url") as? String
        setOnClickListener { url?.let { onLinkClicked?.invoke(it) } }
    }
}
