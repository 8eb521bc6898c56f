package de.jaltetor.one

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import de.jaltetor.one.databinding.ActivityMainBinding

/**
 * The launcher activity: its content goes into viewContainer, where the navigation graph starts on
 * the ressorts; a DeeplinkRoute URI in the starting intent opens its screen.
 */
class MainActivity : AppCompatActivity() {
    lateinit var binding: ActivityMainBinding

    val navController: NavController
        get() = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }
}
