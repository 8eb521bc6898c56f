package de.jaltetor.one.util.helper

import android.content.Context
import de.jaltetor.one.R
import unnamed.AuthViewModel

/**
 * The gateway refuses content to a logged-in account whose e-mail address is not confirmed yet;
 * the user is asked to confirm it.
 */
class EmailConfirmationViewModel(private val authViewModel: AuthViewModel) {
    /**
     * The context only resolves the localized text; the message itself is shown through the shared
     * auth view model.
     */
    fun receivedUnauthorized(context: Context) {
        authViewModel.showError(context.getString(R.string.email_confirmation_required))
    }
}
