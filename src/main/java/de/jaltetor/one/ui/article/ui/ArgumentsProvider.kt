/*
 * Supplies the fragment's arguments Bundle, read fresh on each invoke, so arguments set after
 * construction are still seen.
 */
package de.jaltetor.one.ui.article.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import unnamed.ErrorMessages

class ArgumentsProvider(
    private val fragment: Fragment
) : Function0<Bundle?> {
  public override fun invoke(): Bundle? {
    val arguments = fragment.arguments
    if (arguments != null) {
      return arguments
    }
    // With no arguments, the fragment and message parts go to
    // ErrorMessages.fragmentArgumentsMissing, then callers receive null.
    ErrorMessages.fragmentArgumentsMissing(fragment, "Fragment ", " has null arguments")
    return null
  }
}
