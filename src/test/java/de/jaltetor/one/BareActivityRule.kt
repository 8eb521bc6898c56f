package de.jaltetor.one

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.robolectric.Shadows.shadowOf

/**
 * [composeRule] inside a rule that first declares the bare [activity] it starts, which the app
 * manifest does not declare.
 */
fun declaringBareActivity(composeRule: TestRule, activity: Class<out Activity> = ComponentActivity::class.java): RuleChain =
    RuleChain.outerRule(object : ExternalResource() {
        // Runs before composeRule starts its activity. Otherwise the bare activity, which the
        // manifest does not declare, would not resolve. A declaration that already exists is left
        // as it is.
        override fun before() {
            val app = ApplicationProvider.getApplicationContext<Application>()
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, activity))
        }
    }).around(composeRule)
