package de.jaltetor.one.ui._common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.Toolbar
import de.jaltetor.one.databinding.ViewToolbarBinding
import de.jaltetor.one.util.extensions.showIf
import unnamed.ToolbarState

/**
 * The screens' toolbar: title, back and close buttons, shown as the [ToolbarState] says.
 */
class ToolbarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : Toolbar(context, attrs) {

    val binding: ViewToolbarBinding = ViewToolbarBinding.inflate(LayoutInflater.from(context), this)

    fun setState(state: ToolbarState) {
        binding.titleView.text = state.customTitle
        binding.backButton.showIf(state.showBackButton)
        binding.closeButton.showIf(state.showCloseButton)
    }

    fun setOnBackClick(onClick: () -> Unit) {
        binding.backButton.setOnClickListener { onClick() }
    }
}
