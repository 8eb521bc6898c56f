package de.jaltetor.one

import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.prirador.shared.utils.extensions.launchOnLifecycle
import de.jaltetor.one.databinding.ActivityMainBinding
import kotlinx.coroutines.flow.mapNotNull
import org.koin.android.ext.android.inject
import unnamed.AnalyticsTracker
import unnamed.ArticlesViewModel
import unnamed.AuthorizationViewModel
import unnamed.ConsentController
import unnamed.DeeplinkDispatcher
import unnamed.DeeplinkRoute

/**
 * The launcher activity: its content goes into viewContainer, where the navigation graph starts on
 * the ressorts; a DeeplinkRoute URI in the starting intent opens its screen, an article named by the
 * news widget (extra_article) its article. At start it sets up the login state and the tracker, and
 * asks for consent (the consent message shows until a choice is stored).
 */
class MainActivity : AppCompatActivity() {
    lateinit var binding: ActivityMainBinding
    private val authorizationViewModel by inject<AuthorizationViewModel>()
    private val consentController by inject<ConsentController>()
    private val articlesViewModel by inject<ArticlesViewModel>()
    private val navigationViewModel by inject<DeeplinkDispatcher>()

    val navController: NavController
        get() = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        authorizationViewModel.initialize(this)
        AnalyticsTracker.initialize(this)
        consentController.triggerConsentCheck(this, true)
        // A tapped row of the news widget names its article.
        intent.getStringExtra("extra_article")?.let { cmsId ->
            navController.navigate(Uri.parse("${DeeplinkRoute.ARTICLE.toUri()}/$cmsId/false"))
        }
        // An article requested by id (an article link in a web view) opens here.
        launchOnLifecycle {
            articlesViewModel.uiStateFlow.mapNotNull { it.articleRequest }.collect { (cmsId, article, isGiveaway) ->
                articlesViewModel.resetUiState()
                cmsId?.let { navigationViewModel.navigateToArticle(navController, it, article, articlesViewModel.uiStateFlow.value.utmParams, isGiveaway) }
            }
        }
    }
}
