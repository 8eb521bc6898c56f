package de.jaltetor.one

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import de.jaltetor.one.databinding.ActivityMainBinding
import de.jaltetor.one.ui.epaper.ui.EPaperActivity
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import unnamed.AnalyticsTracker
import unnamed.AuthorizationViewModel
import unnamed.ConsentController
import unnamed.DeeplinkRoute
import unnamed.MainPage
import unnamed.StartupRoute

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

    val navController: NavController
        get() = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        authorizationViewModel.initialize(this)
        AnalyticsTracker.initialize(this)
        consentController.triggerConsentCheck(this, true)
        // The start page chosen in the settings: with the e-paper, a new start opens its editions.
        if (savedInstanceState == null && get<StartupRoute>().mainState.value.mainPageForSession == MainPage.E_PAPER) {
            startActivity(Intent(this, EPaperActivity::class.java))
        }
        // A tapped row of the news widget names its article.
        intent.getStringExtra("extra_article")?.let { cmsId ->
            navController.navigate(Uri.parse("${DeeplinkRoute.ARTICLE.toUri()}/$cmsId/false"))
        }
    }
}
