/*
 * Provides helpers for the View-based UI. They resolve theme attributes to colors or resource ids,
 * tint icons, detect night mode, scale text by the stored text size, show an image in a
 * full-screen dialog and consume a billing flow result. Only the text size helpers read shared
 * state, which is the preferences that Koin injects. The other helpers work only from their
 * arguments.
 */
package de.jaltetor.one.util.helper

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import com.prirador.shared.data.local.PreferencesDataSource
import com.prirador.shared.domain.model.TextSize
import de.jaltetor.one.util.controller.PurchaseController
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import unnamed.BillingFlowHost
import unnamed.PaywallController

private const val ARTICLE_PLACEHOLDER_DELAY: Long = 150L

/**
 * Each text size step away from the standard size adds this many sp.
 */
private const val TEXT_SIZE_STEP_SP: Float = 2f

object UIHelper : KoinComponent {

    /**
     * Koin resolves this lazily on first use, so Koin must be started before any text size helper
     * runs.
     */
    private val preferences: PreferencesDataSource by inject()

    fun isDarkModeEnabled(context: Context): Boolean =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    fun getColorFromAttr(context: Context, @AttrRes attr: Int): Int {
        val typedValue = TypedValue()
        context.theme.resolveAttribute(attr, typedValue, true)
        // A nonzero resourceId means the attribute points to a color resource, which is then read
        // for the theme; otherwise the attribute held a literal color in data.
        return if (typedValue.resourceId != 0) ContextCompat.getColor(context, typedValue.resourceId) else typedValue.data
    }

    fun getRscIdFromAttr(context: Context, @AttrRes attr: Int): Int {
        val typedValue = TypedValue()
        context.theme.resolveAttribute(attr, typedValue, true)
        // This is 0 when the attribute holds a literal value rather than a resource reference.
        return typedValue.resourceId
    }

    fun setTintedIcon(imageView: ImageView, @DrawableRes drawableRes: Int, @ColorRes colorRes: Int) {
        imageView.setImageDrawable(ContextCompat.getDrawable(imageView.context, drawableRes))
        ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(ContextCompat.getColor(imageView.context, colorRes)))
    }

    /**
     * The stored text size as pixels to add to a standard size; negative for the small size.
     */
    fun getExtraTextSize(context: Context): Int {
        val steps = preferences.textSize - TextSize.STANDARD.ordinal
        // TypedValue applies the font scale, and toInt cuts toward zero: one step up at 3 px per
        // sp gives 6 px, and one step down gives -6.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            steps * TEXT_SIZE_STEP_SP,
            context.resources.displayMetrics
        ).toInt()
    }

    /**
     * Grows or shrinks every text view under the view by the extra text size.
     */
    fun searchTextViewsAndChangeSizes(view: View) {
        // This is recomputed at every level of the recursion, and each child is visited once.
        val extraTextSize = getExtraTextSize(view.context)
        if (view is TextView) {
            // The extra size is added to the current size, so running this twice on the same views
            // grows them twice.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.textSize + extraTextSize)
        } else if (view is ViewGroup) {
            for (index in 0 until view.childCount) {
                searchTextViewsAndChangeSizes(view.getChildAt(index))
            }
        }
    }

    /**
     * Shows the image full screen; a tap closes it.
     */
    fun showImageZoom(context: Context, imageUrl: String?, view: View) {
        val dialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val imageView = ImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            // The passed view gives only its content description to the zoomed image.
            contentDescription = view.contentDescription
            setOnClickListener { dialog.dismiss() }
        }
        dialog.setContentView(imageView)
        ImageLoadingHelper.setImage(imageView, imageUrl)
        dialog.show()
    }

    /**
     * Takes a finished billing flow's result off the paywall state, so it is handled once, and
     * tells [host] when the purchase went through.
     */
    fun consumeBillingFlowResult(
        activity: Activity,
        paywallController: PaywallController,
        host: BillingFlowHost,
        result: PurchaseController.BillingFlowResult,
    ) {
        paywallController.resetDialog()
        // A finishing activity gets no callback even on success, but resetDialog has already run
        // either way.
        if (result is PurchaseController.BillingFlowResult.Success && !activity.isFinishing) {
            host.onBillingFlowSuccess()
        }
    }
}
