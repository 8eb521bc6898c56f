/*
 * Sets up the main screen: it binds the layout, gives the drawer to DrawerActivity, and wires the
 * toolbar, the navigation controller and the shared view models. The three start inputs (the
 * e-paper start page, the widget's article extra and a gift link) are acted on only when
 * savedInstanceState is null, so a recreated activity does not repeat them. Two collectors started
 * through launchOnLifecycle turn toolbar search taps and article requests from ArticlesViewModel
 * into navigation through DeeplinkDispatcher.
 */
package de.jaltetor.one

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.prirador.shared.utils.extensions.launchOnLifecycle
import de.jaltetor.one.data.models.helpscout.SettingsConfigVO
import de.jaltetor.one.databinding.ActivityMainBinding
import de.jaltetor.one.ui._common.ToolbarConfig
import kotlinx.coroutines.flow.mapNotNull
import de.jaltetor.one.ui.epaper.ui.EPaperActivity
import de.jaltetor.one.util.extensions.showIf
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import unnamed.AnalyticsTracker
import unnamed.ArticlesViewModel
import unnamed.AuthorizationViewModel
import unnamed.ConsentController
import unnamed.DeepLinkTarget
import unnamed.DeeplinkDispatcher
import unnamed.DeeplinkRoute
import unnamed.DrawerActivity
import unnamed.ToolbarState
import unnamed.MainPage
import unnamed.StartupRoute

/**
 * The launcher activity: its content goes into viewContainer, where the navigation graph starts on
 * the ressorts; a DeeplinkRoute URI in the starting intent opens its screen, an article named by the
 * news widget (extra_article) its article, a gift link the article it gives. At start it sets up the login state and the tracker, and
 * asks for consent (the consent message shows until a choice is stored). Its toolbar's settings
 * button opens the settings drawer, its search button the search.
 */
class MainActivity : DrawerActivity() {
    /**
     * Set first in onCreate; getToolbarConfig and getSettingsConfig read it, so they must not run
     * before that.
     */
    lateinit var binding: ActivityMainBinding
    private val authorizationViewModel by inject<AuthorizationViewModel>()
    private val consentController by inject<ConsentController>()
    private val articlesViewModel by inject<ArticlesViewModel>()
    private val deeplinkDispatcher by inject<DeeplinkDispatcher>()

    /**
     * Looked up on every access; the nav host fragment exists only after setContentView in
     * onCreate.
     */
    val navController: NavController
        get() = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setDrawerLayout(binding.drawerLayout)
        launchOnLifecycle {
            toolbarViewModel.toolbarStateFlow.collect { state ->
                if (state.onSearchClicked) {
                    // The toolbar state is reset before navigating so that a single search tap
                    // leads to one navigation.
                    toolbarViewModel.reset()
                    deeplinkDispatcher.navigateToSearch(navController)
                }
            }
        }
        // Each screen shown starts with this toolbar's state; an article or web page sets its own when it resumes.
        // The web page brings its own toolbar (or, without a path, its close button), so this one is hidden there.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            binding.toolbar.showIf(destination.id != R.id.webViewFragment)
            toolbarViewModel.setToolbarState(getToolbarConfig().state)
        }
        // Unlike the start inputs below, these three calls run on every creation, recreations
        // included.
        authorizationViewModel.initialize(this)
        AnalyticsTracker.initialize(this)
        consentController.triggerConsentCheck(this, true)
        // The start page chosen in the settings: with the e-paper, a new start opens its editions.
        if (savedInstanceState == null && get<StartupRoute>().mainState.value.mainPageForSession == MainPage.E_PAPER) {
            // MainActivity is not finished, so it stays underneath the e-paper screen.
            startActivity(Intent(this, EPaperActivity::class.java))
        }
        // A tapped row of the news widget names its article.
        intent.getStringExtra("extra_article")?.takeIf { savedInstanceState == null }?.let { cmsId ->
            navController.navigate(Uri.parse("${DeeplinkRoute.ARTICLE.toUri()}/$cmsId/false"))
        }
        // A gift link (DeepLinkTarget.ARTICLE_GIVEAWAY, the token last) asks for the article it gives.
        intent.data?.takeIf { savedInstanceState == null && it.path.orEmpty().startsWith(DeepLinkTarget.ARTICLE_GIVEAWAY.path!!) }?.let { link ->
            articlesViewModel.loadGiveawayLinkArticle(link.toString(), emptyMap())
        }
        // An article requested through ArticlesViewModel (an article link in a web view, a gift link) opens here.
        launchOnLifecycle {
            // Each request is destructured into cmsId, article and isGiveaway. utmParams are read
            // from the current state before resetUiState runs, and a request without a cmsId is
            // dropped.
            articlesViewModel.uiStateFlow.mapNotNull { it.articleRequest }.collect { (cmsId, article, isGiveaway) ->
                val utmParams = articlesViewModel.uiStateFlow.value.utmParams
                articlesViewModel.resetUiState()
                cmsId?.let { deeplinkDispatcher.navigateToArticle(navController, it, article, utmParams, isGiveaway) }
            }
        }
    }

    /**
     * Builds a new default ToolbarState on every call; nothing is cached.
     */
    override fun getToolbarConfig() = ToolbarConfig(binding.toolbar, ToolbarState())

    override fun getSettingsConfig() = SettingsConfigVO(binding.settingsNavView) { subscriptionViewModel.setOpened(false) }
}
