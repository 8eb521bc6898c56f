package de.jaltetor.one.ui._common

import unnamed.ToolbarState

/**
 * The toolbar a screen shows and the state it starts with.
 */
data class ToolbarConfig(val toolbarView: ToolbarView, val state: ToolbarState)
