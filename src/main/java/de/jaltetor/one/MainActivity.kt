package de.jaltetor.one

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import de.jaltetor.one.databinding.ActivityMainBinding

/**
 * The launcher activity: its content goes into viewContainer.
 */
class MainActivity : AppCompatActivity() {
    lateinit var binding: ActivityMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }
}
