package unnamed

import com.prirador.shared.domain.model.article.ArticleType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The article the audio player offers, and whether its audio is restricted (the reader has no
 * access to the article).
 */
object AudioPlayerManager {
    data class AudioArticle(val article: ArticleType, val isRestricted: Boolean)

    /**
     * Null until setArticle is called; each call replaces the whole value, so collectors always
     * see the article and its flag together.
     */
    private val current = MutableStateFlow<AudioArticle?>(null)
    val article: StateFlow<AudioArticle?> = current.asStateFlow()

    fun setArticle(article: ArticleType, isRestricted: Boolean) {
        current.value = AudioArticle(article, isRestricted)
    }
}
