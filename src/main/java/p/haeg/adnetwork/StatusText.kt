/*
 * Status text held either as a literal string or as a string resource resolved through a Context;
 * a resource always counts as having content.
 */
package p.haeg.adnetwork

import android.content.Context

sealed class StatusText {

    fun resolve(context: Context) = when (this) {
        is DynamicString -> this.value
        is StringResource -> context.getString(this.stringRes)
    }

    fun hasContent() = when (this) {
        is DynamicString -> this.value.isNotEmpty()
        is StringResource -> true
    }

    data class DynamicString(val value: String) : StatusText()
    data class StringResource(val stringRes: Int) : StatusText()
}
