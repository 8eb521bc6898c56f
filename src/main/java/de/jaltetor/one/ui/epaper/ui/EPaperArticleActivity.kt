/*
 * Reads the chosen edition from a JSON extra and loads its articles from a JSON file under
 * filesDir. It shows them in a horizontal RecyclerView that snaps one page at a time. The start
 * position is found by sorting the articles the way the adapter orders them and locating the
 * tapped article's id.
 */
package de.jaltetor.one.ui.epaper.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import de.jaltetor.one.R
import de.jaltetor.one.data.models.content.EPaperArticleVO
import de.jaltetor.one.data.models.content.EPaperItemVO
import unnamed.AppLogger
import unnamed.ArticleAdapter
import unnamed.JsonMapper
import java.io.File

/**
 * The articles of a downloaded e-paper edition in page order, one a page to swipe through, opened
 * at the article whose box was tapped (extras ePaperArticleIdKey and extra_epaper_item).
 */
class EPaperArticleActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_epaper_article)

        val epaperItem = JsonMapper().fromJson(intent.getStringExtra("extra_epaper_item"), EPaperItemVO::class.java)
        val articleId = intent.getStringExtra("ePaperArticleIdKey")
        val articlesFile = File(filesDir, "epaper_${epaperItem.id}/articles.json")
        // Any failure here is logged and leaves an empty pager instead of closing the screen: a
        // missing file, unparseable JSON, or a null from fromJson, which the !! turns into an
        // exception that runCatching catches.
        val articles = runCatching {
            Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                .adapter(Array<EPaperArticleVO>::class.java).fromJson(articlesFile.readText())!!.toList()
        }.getOrElse {
            AppLogger.logger.e("Couldn't read articles of epaper ${epaperItem.id}: $it")
            emptyList()
        }

        val adapter = ArticleAdapter(this)
        adapter.setArticles(articles)
        val recyclerView = findViewById<RecyclerView>(R.id.articlePager)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = adapter
        PagerSnapHelper().attachToRecyclerView(recyclerView)
        // the adapter shows the articles in page order
        val position = articles.sortedWith(ArticleAdapter.PageNumberComparator()).indexOfFirst { it.id == articleId }
        // indexOfFirst gives -1 when no article has the given id, and the pager then stays at its
        // first page.
        if (position >= 0) recyclerView.scrollToPosition(position)
    }
}
