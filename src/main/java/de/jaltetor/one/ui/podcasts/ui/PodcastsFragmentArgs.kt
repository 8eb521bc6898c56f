/*
 * Holds the optional tab name argument and rebuilds it from a navigation Bundle.
 */
package de.jaltetor.one.ui.podcasts.ui

import android.os.Bundle
import androidx.navigation.NavArgs

data class PodcastsFragmentArgs(val tabName: String?) : NavArgs {

    companion object Factory {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = PodcastsFragmentArgs(
        bundle.run {
            setClassLoader(PodcastsFragmentArgs::class.java.classLoader)
            // An absent key yields null, so a caller need not supply a tab name.
            if (containsKey("tabName")) getString("tabName") else null
        })
    }
}
