package de.jaltetor.one.util.helper

import android.content.Context
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

/**
 * A title, a message and up to two buttons; each button closes the dialog after its action.
 */
class DialogHelper(
    private val context: Context,
    @StringRes private val titleRes: Int,
    @StringRes private val messageRes: Int,
    @StringRes private val positiveRes: Int,
    @StringRes private val negativeRes: Int?,
    private val positiveAction: (() -> Unit)? = null,
    private val negativeAction: (() -> Unit)? = null
) {

    fun createAndShowDialog(): AlertDialog {
        val builder = AlertDialog.Builder(context)
            .setTitle(titleRes)
            .setMessage(messageRes)
            .setPositiveButton(positiveRes) { _, _ -> positiveAction?.invoke() }
        negativeRes?.let { builder.setNegativeButton(it) { _, _ -> negativeAction?.invoke() } }
        return builder.show()
    }
}
