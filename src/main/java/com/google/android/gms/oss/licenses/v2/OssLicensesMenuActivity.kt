package com.google.android.gms.oss.licenses.v2

import android.content.res.Resources
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import java.io.IOException
import java.io.InputStream

class OssLicensesMenuActivity : AppCompatActivity() {

    companion object {
        /**
         * Checks if the specified raw resource exists and is not empty.
         *
         * @return `true` if the raw resource exists and is not empty; `false` otherwise.
         */
        @JvmStatic
        fun OssLicensesMenuActivity.hasRawResource(resourceName: String): Boolean {
            // Declared outside the try so the finally block can close a stream that opened even
            // when available() throws.
            var inputStream: InputStream? = null
            return try {
                val resources = getResources()
                inputStream = resources.openRawResource(
                    resources.getIdentifier(
                        // The resource id only serves to resolve the package holding the raw resources.
                        resourceName, "raw", resources.getResourcePackageName(2131362381)
                    )
                )
                // A present but zero-length resource counts as missing, so an empty licenses file
                // leaves hasLicenses false.
                inputStream.available() > 0
            } catch (e: Resources.NotFoundException) {
                // Thrown when getIdentifier finds no match and returns 0, so an absent resource
                // reads as false instead of crashing.
                false
            } catch (e: IOException) {
                false
            } finally {
                try {
                    // Close errors are swallowed so they never override the value returned from
                    // the try.
                    inputStream?.close()
                } catch (ignored: IOException) {
                }
            }
        }
    }

    /** Configures the activity's view to show all opensource libraries used  */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Stays null when the extra is absent or is not a String, leaving LicensesContent to
        // handle a missing title.
        val title: String?
        // Retrieve the title extra if present.
        title = if (getIntent().hasExtra("title")) {
            getIntent().getStringExtra("title")
        } else {
            null
        }

        // Draw the content edge to edge.
        enableEdgeToEdge()

        // If the activity has a support action bar, hide it to show full content.
        if (getSupportActionBar() != null) {
            getSupportActionBar()?.hide()
        }

        // Determine whether valid licenses are present.
        val hasLicenses = hasRawResource("third_party_licenses") &&
                hasRawResource("third_party_license_metadata")

        // Set the Composable content for this activity.
        setContent {
            // Both values are computed once in onCreate and captured here, so the resource checks
            // are not redone on recomposition.
            LicensesContent(title, hasLicenses)
        }
    }
}
