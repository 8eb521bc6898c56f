/*
 * Gives a base activity that puts each subclass's layout inside a shared frame. The frame holds a
 * loading indicator, the content container and a Compose layer for an error banner and a snackbar.
 * In onCreate it inflates the frame, starts the Compose layer and registers login and logout
 * launchers whose results go to sessionRepository. It also collects sessionRepository.state to
 * switch between loading and content and to copy Default authorization errors into authViewModel.
 * The setContentView overrides put the subclass view into contentContainer and install the frame
 * root instead.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prirador.shared.domain.model.auth.AuthorizationError
import com.prirador.shared.utils.extensions.launchOnLifecycle
import de.jaltetor.one.R
import de.jaltetor.one.databinding.ActivityBinding
import de.jaltetor.one.util.extensions.hide
import de.jaltetor.one.util.extensions.show
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

abstract class BaseActivity : AppCompatActivity() {
    /**
     * Set in onCreate; the setContentView overrides and show methods read it, so subclasses must
     * call super.onCreate before setting their content.
     */
    private lateinit var binding: ActivityBinding
    /**
     * Registered in onCreate, before the activity starts; subclasses launch it, and the result
     * goes to handleLoginResult.
     */
    lateinit var loginLauncher: ActivityResultLauncher<Intent>
    lateinit var logoutLauncher: ActivityResultLauncher<Intent>
    val authViewModel: AuthViewModel by viewModel()
    val sessionRepository: AuthorizationViewModel by inject()

    @Composable
    private fun composeMain() {
        val uiStateValue = authViewModel.stateFlow().collectAsStateWithLifecycle()
        val snackbarHostState = remember { SnackbarHostState() }
        // Keyed on the message, so the effect restarts each time the message changes.
        LaunchedEffect(uiStateValue.value.snackbarMessage) {
            val message = uiStateValue.value.snackbarMessage
            if (message != null) {
                snackbarHostState.showSnackbar(
                    message = message,
                    actionLabel = getString(R.string.action_label_ok),
                    duration = SnackbarDuration.Short
                )
                // showSnackbar suspends until the snackbar is dismissed or times out; clearing to
                // null afterwards lets the same text show again later.
                authViewModel.setSnackbarError(null)
            }
        }
        SnackbarBox(Modifier.fillMaxSize(), snackbarHostState) {
            composeBox(uiStateValue)
        }
    }

    @Composable
    private fun composeBox(uiStateValue: State<AuthViewModel.UiState>) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            // The banner shows only while errorMessage is non-null, and dismissing it sets the
            // error back to null.
            ErrorBanner(
                message = uiStateValue.value.errorMessage,
                visible = uiStateValue.value.errorMessage != null,
                onDismiss = ::clearAuthError
            )
        }
    }

    private fun clearAuthError() {
        authViewModel.setError(null)
    }

    /**
     * Handles the result from the login activity and updates the session repository accordingly.
     *
     * @param result The ActivityResult from the login activity.
     */
    private fun handleLoginResult(result: ActivityResult) {
        sessionRepository.handleLoginResult(
            context = this,
            result = result
        )
    }

    /**
     * Handles the result from the logout activity and updates the session repository accordingly.
     *
     * @param result The ActivityResult from the logout activity.
     */
    private fun handleLogoutResult(result: ActivityResult) {
        sessionRepository.handleLogoutResult(result = result)
    }

    /**
     * showContentView hides loadingView and shows contentContainer
     */
    fun showContentView() {
        binding.loadingView.hide()
        // The indicator animates without end: it is composed only while it shows.
        binding.loadingView.disposeComposition()
        binding.contentContainer.show()
    }

    /**
     * showLoadingView hides contentContainer shows loadingView
     */
    fun showLoadingView() {
        binding.contentContainer.hide()
        // Content is set again on every call, pairing with disposeComposition in showContentView.
        binding.loadingView.setContent { LoadingContent.Content() }
        binding.loadingView.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBinding.inflate(layoutInflater)

        binding.composeView.setContent {
            composeMain()
        }

        loginLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                handleLoginResult(result)
            }

        logoutLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                handleLogoutResult(result)
            }

        launchOnLifecycle {
            launch {
                sessionRepository.state.collect { authResult ->
                    withContext(Dispatchers.Main) {
                        // Only true shows the loader; any other value shows the content.
                        when (authResult.isLoading) {
                            true -> showLoadingView()
                            else -> showContentView()
                        }

                        // Only Default errors reach the banner; every other error type is ignored
                        // here.
                        when (val error = authResult.error) {
                            is AuthorizationError.Default -> {
                                val finalMessage =
                                    error.message ?: getString(R.string.error_server_bad_response)
                                authViewModel.setError(finalMessage)
                                sessionRepository.clearRefreshError()
                            }

                            else -> {}
                        }
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Paired with attach in onResume, so authViewModel holds the activity only while it is in
        // the foreground.
        authViewModel.detach(this)
    }

    override fun onResume() {
        super.onResume()
        authViewModel.attach(this)
    }

    override fun setContentView(view: View?) {
        // The frame root itself is passed straight through, which ends the call made from the
        // layout-ID overload.
        if (view != null && view != binding.root) {
            binding.contentContainer.removeAllViews()
            binding.contentContainer.addView(view)
            super.setContentView(binding.root)
        } else {
            super.setContentView(view)
        }
    }

    /**
     * Inflates the layout into contentContainer, then installs the frame root through the View
     * overload.
     */
    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        // inflate view
        val view = layoutInflater.inflate(layoutResID, null)
        // replace content view with root
        binding.contentContainer.removeAllViews()
        binding.contentContainer.addView(view)
        setContentView(binding.root)
    }

    override fun setContentView(view: View?, params: ViewGroup.LayoutParams?) {
        if (view != null && view != binding.root) {
            binding.contentContainer.removeAllViews()
            binding.contentContainer.addView(view)
            // Layout params apply to the frame root, not to the subclass view.
            super.setContentView(binding.root, params)
        } else {
            super.setContentView(view, params)
        }
    }
}
