package de.jaltetor.one.data

import de.jaltetor.one.GatewayApp
import com.prirador.shared.domain.model.Resource
import com.prirador.shared.domain.model.article.ArticleError
import com.prirador.shared.domain.model.article.TeaserArticle
import com.prirador.shared.domain.model.news.NewsItemType
import de.jaltetor.one.data.models.content.TeaserOpenerVO
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import unnamed.ContentRepository
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * ContentRepository from the App's Koin graph against the gateway stand-in, reached through the
 * app's gateway setting.
 */
@RunWith(RobolectricTestRunner::class)
class ContentRepositoryTest {
    private val gateway get() = GatewayApp.gateway
    private lateinit var repository: ContentRepository

    @Before
    fun setUp() {
        val koin = GlobalContext.get()
        repository = koin.get()
    }

    @After
    fun tearDown() {
        GatewayApp.stopGateway()
        stopKoin()
    }

    private class Section : ContentRepository.NewsItemsCallback {
        val done = CountDownLatch(1)
        var items: List<NewsItemType>? = null
        override fun onStarted() = Unit
        override fun onFinished() = Unit
        override fun onItemsReady(newsItems: List<NewsItemType>) {
            items = newsItems
            done.countDown()
        }
        override fun onFailed() = done.countDown()
    }

    private fun fetchSection(title: String): List<NewsItemType>? {
        val section = Section()
        runBlocking { repository.fetchNewsItems(title, true, section) }
        assertTrue(section.done.await(20, TimeUnit.SECONDS))
        return section.items
    }

    private fun search(query: String): List<NewsItemType>? {
        val done = CountDownLatch(1)
        var results: List<NewsItemType>? = null
        runBlocking {
            repository.fetchSearchResults(1, query, object : ContentRepository.SearchCallback {
                override fun onLoaded(searchResults: List<NewsItemType>) {
                    results = searchResults
                    done.countDown()
                }
                override fun onFailure() = done.countDown()
            })
        }
        assertTrue(done.await(20, TimeUnit.SECONDS))
        return results
    }

    @Test
    fun sectionNewsAreShownAndCachedForWhenTheGatewayIsGone() {
        val items = fetchSection("Startseite")!!

        assertEquals(listOf("100101", "100201", "100301", "100102", "100202", "100302"), items.map { it.cmsId })
        assertTrue(items.first() is TeaserOpenerVO)
        assertTrue(items.drop(1).all { it is TeaserArticle })
        assertEquals(6, repository.loadCachedNewsItems("Startseite")!!.size)

        GatewayApp.stopGateway()
        assertEquals(items.map { it.cmsId }, fetchSection("Startseite")!!.map { it.cmsId })
    }

    @Test
    fun searchFindsArticlesByText() {
        assertEquals(listOf("100101", "100102"), search("Haushalt")!!.map { it.cmsId })
        assertEquals(emptyList<String>(), search("Quantencomputer Mondbasis")!!.map { it.cmsId })
    }

    @Test
    fun articlesByCmsIds() {
        val result = runBlocking { repository.getArticles(listOf(100201, 100101)).first() }

        val articles = (result as Resource.Success).value
        assertEquals(listOf("100201", "100101"), articles.map { it.cmsId })
        assertEquals("Bundestag beschließt Haushalt nach langer Nachtsitzung", (articles[1] as TeaserArticle).title)
    }

    @Test
    fun errorsOfTheGatewayBecomeErrorResults() {
        runBlocking {
            assertEquals(Resource.Error<Any, ArticleError>(ArticleError.CMS_IDS_EMPTY), repository.getArticles(emptyList()).first())
            assertEquals(Resource.Error<Any, ArticleError>(ArticleError.NO_ARTICLE), repository.getArticles(listOf(999999)).first())
        }

        gateway.failWith(500)

        assertEquals(null, search("Haushalt"))
        runBlocking {
            assertEquals(Resource.Error<Any, ArticleError>(ArticleError.UNKNOWN), repository.getArticles(listOf(100101)).first())
        }
    }
}
