/*
 * Hosts the author and topic page fragments in the bare AppCompatActivity of the Compose rule and
 * checks what their Compose screens show with the gateway's data. open adds a fragment and
 * attaches a recording NavController to its view, so deep links are captured instead of followed.
 * awaitText polls the semantics tree because content arrives asynchronously. shown keeps only
 * displayed nodes, since the fragments' hidden views sit in the same tree. One test runs under an
 * application that writes 55 extra topic articles, so the topic list has to page.
 */
package de.jaltetor.one.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import com.google.gson.JsonParser
import de.jaltetor.one.GatewayApp
import de.jaltetor.one.R
import de.jaltetor.one.ui.author.ui.AuthorPageFragment
import de.jaltetor.one.ui.topicpage.TopicPageFragment
import org.junit.After
import org.junit.Assert.assertEquals
import de.jaltetor.one.declaringBareActivity
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.nio.file.Files

/**
 * The author and topic pages opened with their destination arguments, driven through their screens
 * with the gateway stand-in's data.
 */
@RunWith(RobolectricTestRunner::class)
class AuthorAndTopicPageTest {
    /**
     * The rule is not annotated itself; it runs inside the chain that declaringBareActivity
     * builds.
     */
    private val composeRule = createAndroidComposeRule<AppCompatActivity>()

    @get:Rule
    val rules: RuleChain = declaringBareActivity(composeRule, AppCompatActivity::class.java)

    @After
    fun tearDown() {
        GatewayApp.stopGateway()
        stopKoin()
    }

    /** Records the deep links the page navigates to. */
    class RecordingNavController(context: Context) : NavHostController(context) {
        /**
         * Deep links in the order navigate was called with them; the other navigate overloads keep
         * the base behaviour.
         */
        val opened = mutableListOf<Uri>()
        /**
         * Overriding this overload keeps navigation away from any graph: the link is only
         * recorded.
         */
        override fun navigate(deepLink: Uri, navOptions: NavOptions?) {
            opened += deepLink
        }
    }

    private fun open(fragment: Fragment): RecordingNavController {
        val navController = RecordingNavController(composeRule.activity)
        // commitNow creates the fragment's view at once, so the recording controller can be set on
        // that view in the same UI-thread block before the page looks it up.
        composeRule.runOnUiThread {
            composeRule.activity.supportFragmentManager.beginTransaction()
                .add(android.R.id.content, fragment).commitNow()
            Navigation.setViewNavController(fragment.requireView(), navController)
        }
        return navController
    }

    /**
     * Waits up to 20 seconds for any node containing the text, so a partial headline matches too.
     */
    private fun awaitText(text: String) = composeRule.waitUntil(20_000) {
        composeRule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    // BaseFragment keeps its own (hidden) error and loading views beside the screen: count only what is shown.
    private fun shown(matcher: SemanticsMatcher): List<SemanticsNodeInteraction> {
        val all = composeRule.onAllNodes(matcher)
        // Each node is tried with assertIsDisplayed. runCatching turns a failure into "hidden"
        // instead of failing the test.
        return (0 until all.fetchSemanticsNodes().size).map { all[it] }.filter { runCatching { it.assertIsDisplayed() }.isSuccess }
    }

    @Test
    fun authorPageShowsTheAuthorAndOpensASocialLink() {
        open(AuthorPageFragment().apply { arguments = bundleOf("authorId" to "anna-berger", "authorName" to "Anna Berger") })

        awaitText("Anna Berger")
        composeRule.onNodeWithText("Korrespondentin im Hauptstadtbüro – Anna Berger berichtet seit 2016", substring = true).assertExists()

        // The author's social links, in the screen's order: e-mail, then the website.
        shown(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button))[1].performClick()
        val intent = shadowOf(composeRule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The clicked button's VIEW intent must carry the gateway's base URL plus the author path.
        assertEquals("${GatewayApp.gateway.start()}web/autor/anna-berger", intent.dataString)

        // performScrollToNode fails when no list item has the title, so scrolling to each title
        // checks that the author's articles are listed.
        for (title in listOf("Bundestag beschließt Haushalt nach langer Nachtsitzung", "Wahlbeteiligung steigt in vielen Städten")) {
            composeRule.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(title))
        }
    }

    @Test
    @Config(application = BigTopicApp::class)
    fun topicPageShowsItsTeasersLoadsTheNextPageAndOpensAnArticle() {
        val navController = open(TopicPageFragment().apply { arguments = bundleOf("topicPageId" to "Energiewende") })

        awaitText("Netze, Speicher, Solar und Wind")
        composeRule.onNodeWithText("Energiewende").assertExists()
        composeRule.onNodeWithText("Betriebe investieren wieder stärker in Solaranlagen").assertExists()

        // 3 + 55 teasers: the first page holds 50, the end of the list asks for the second.
        composeRule.onNode(hasScrollToIndexAction()).performScrollToIndex(50)
        // Index 50 is past the first page, so the second page is requested. The wait retries the
        // scroll and swallows its failures until the last added teaser is in the list.
        composeRule.waitUntil(20_000) {
            composeRule.onAllNodes(hasScrollToIndexAction()).fetchSemanticsNodes().isNotEmpty() &&
                runCatching { composeRule.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("Energiewende-Meldung 55")) }.isSuccess
        }
        composeRule.onNodeWithText("Energiewende-Meldung 55").performClick()
        // Teaser 55 has cmsId 900055 from BigTopicApp, so tapping it records exactly one deep link
        // to that article.
        assertEquals(listOf(Uri.parse("android-app://de.jaltetor.one/article/900055/false")), navController.opened)
    }

    @Test
    fun unknownAuthorAndTopicShowTheErrorScreen() {
        // Both pages show the same offline error title. The second fragment is added without
        // removing the first, so the count of displayed copies goes from 1 to 2.
        val error = composeRule.activity.getString(R.string.offline_error_body_title)
        open(AuthorPageFragment().apply { arguments = bundleOf("authorId" to "niemand", "authorName" to "Niemand") })
        composeRule.waitUntil(20_000) { shown(hasText(error)).size == 1 }
        open(TopicPageFragment().apply { arguments = bundleOf("topicPageId" to "Gibt es nicht") })
        composeRule.waitUntil(20_000) { shown(hasText(error)).size == 2 }
    }

    /** The stand-in with 55 more (older) articles on the topic Energiewende. */
    class BigTopicApp : GatewayApp() {
        /**
         * Copies the stub data into a fresh temp directory before adding articles, so the shared
         * stub files stay unchanged.
         */
        override fun gatewayData(): File {
            val dir = Files.createTempDirectory("gateway").toFile()
            File("stubs/gateway/data").copyRecursively(dir)
            val template = File(dir, "articles/100201.json").readText()
            for (i in 1..55) {
                // Each copy is parsed anew from the template text, so changes to one article never
                // carry over to the next.
                val article = JsonParser.parseString(template).asJsonObject
                // The id is padded to two digits: i=5 gives 900005 and i=55 gives 900055.
                article.addProperty("cmsId", "9000%02d".format(i))
                article.addProperty("title", "Energiewende-Meldung $i")
                // The time counts down with i: i=1 gives 23:58 and i=55 gives 23:04, so each added
                // article is a minute older than the one before. i / 60 stays 0 for every i up to
                // 55.
                article.addProperty("publishDate", "2025-01-01T%02d:%02d:00+01:00".format(23 - i / 60, 59 - i))
                File(dir, "articles/9000%02d.json".format(i)).writeText(article.toString())
            }
            return dir
        }
    }
}
