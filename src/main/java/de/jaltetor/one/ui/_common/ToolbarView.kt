/*
 * Renders a ToolbarState onto the inflated toolbar layout and routes button taps. Back and
 * lane-toggle taps go to callbacks that the host sets. Search and settings taps are written back
 * as flags into the state held by the EmptyDetector from Koin's global container. setState only
 * sets the title and shows or hides the buttons; it registers no listeners, so setOnBackClick and
 * setOnLaneToggleClick must be called on their own.
 */
package de.jaltetor.one.ui._common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.Toolbar
import de.jaltetor.one.databinding.ViewToolbarBinding
import de.jaltetor.one.util.extensions.showIf
import org.koin.core.context.GlobalContext
import unnamed.EmptyDetector
import unnamed.ToolbarState

/**
 * The screens' toolbar: title, back and close buttons, the lane toggle and the search and settings
 * buttons, shown as the [ToolbarState] says; a search or settings tap is marked in the shared state.
 */
class ToolbarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : Toolbar(context, attrs) {

    val binding: ViewToolbarBinding = ViewToolbarBinding.inflate(LayoutInflater.from(context), this)

    init {
        binding.searchButton.setOnClickListener { markClicked { it.copy(onSearchClicked = true) } }
        binding.settingsButton.setOnClickListener { markClicked { it.copy(onSettingsClicked = true) } }
    }

    fun setState(state: ToolbarState) {
        binding.titleView.text = state.customTitle
        binding.backButton.showIf(state.showBackButton)
        binding.closeButton.showIf(state.showCloseButton)
        binding.laneToggleButton.showIf(state.laneToggle != null)
        binding.searchButton.showIf(state.showSearch)
        binding.settingsButton.showIf(state.showSettings)
    }

    fun setOnBackClick(onClick: () -> Unit) {
        binding.backButton.setOnClickListener { onClick() }
    }

    fun setOnLaneToggleClick(onClick: () -> Unit) {
        binding.laneToggleButton.setOnClickListener { onClick() }
    }

    /**
     * Reads the current state, applies the copy function and writes the result back, so only the
     * one flag changes and every other field is kept. The EmptyDetector is looked up again on each
     * tap rather than held in a field.
     */
    private fun markClicked(click: (ToolbarState) -> ToolbarState) {
        val toolbarViewModel = GlobalContext.get().get<EmptyDetector>()
        toolbarViewModel.setToolbarState(click(toolbarViewModel.toolbarStateFlow.value))
    }
}
