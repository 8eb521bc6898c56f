/*
 * Turns raw feed entries into typed teaser models: the entry's integer view type picks a
 * NewsViewType, which picks the Moshi adapter that decodes the entry's data into the matching
 * model. Ad entries and three stage variants are decoded into an intermediate type and then
 * wrapped, and ads are produced only while the injected AdMobHelper allows ressort ads. A null
 * input, an unknown view type, a null decode result or a thrown exception each end in null. A
 * separate conversion maps document type ids with an ARTICLE fallback.
 */
package unnamed

import com.prirador.shared.domain.mapper.Mapper
import com.prirador.shared.domain.model.article.TeaserArticle
import com.prirador.shared.domain.model.news.NewsItemType
import com.prirador.shared.network.model.news.NewsItem

import de.jaltetor.one.data.models.content.AdVO
import de.jaltetor.one.data.models.content.StocksVO
import de.jaltetor.one.data.models.content.TeaserGalleryVO
import de.jaltetor.one.data.models.content.TeaserNewstickerGalleryVO
import de.jaltetor.one.data.models.content.TeaserNin1VO
import de.jaltetor.one.data.models.content.TeaserOpenerVO
import de.jaltetor.one.data.models.content.WeekendOrSpecialStageVO
import de.jaltetor.one.data.models.helpscout.TeaserAdVO
import de.jaltetor.one.data.models.helpscout.TeaserStageVO
import de.jaltetor.one.util.helper.AdMobHelper
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import android.content.Context

/**
 * Maps a [NewsItem] to a [NewsItemType] and document type ids to [DocumentType].
 */
object NewsItemTypeMapper : KoinComponent, Mapper<NewsItem, NewsItemType?> {

    /**
     * Both injected fields are lazy Koin delegates, resolved on first access; mapping an AD entry
     * reads adMobHelper, so Koin must be started before then.
     */
    private val context: Context by inject()
    private val adMobHelper by inject<AdMobHelper>()
    /**
     * Built once and shared by all calls; KotlinJsonAdapterFactory lets Moshi decode Kotlin
     * classes by reflection.
     */
    private val decoder: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    /**
     * Maps the view type id of a [NewsItem] to its [NewsViewType], or `null` if unknown.
     */
    @Suppress("MagicNumber")
    private fun toNewsViewType(viewType: Int): NewsViewType? {
        // Only ids 0 to 10 are known: 8 gives SPECIAL_STAGE, while -1 or 11 give null, which the
        // caller turns into a null result.
        return when (viewType) {
            0 -> NewsViewType.ARTICLE
            1 -> NewsViewType.OPENER
            2 -> NewsViewType.FINANCE
            3 -> NewsViewType.GALLERY
            4 -> NewsViewType.TEASER_N_IN_1
            5 -> NewsViewType.AD
            6 -> NewsViewType.NEWSTICKER_GALLERY
            7 -> NewsViewType.WEEKEND_STAGE
            8 -> NewsViewType.SPECIAL_STAGE
            9 -> NewsViewType.MARKET_WEEK_STAGE
            10 -> NewsViewType.COACH_STAGE
            else -> null
        }
    }

    /**
     * Converts a nullable [NewsItem] to a nullable [NewsItemType].
     * - Returns `null` if the input is `null`.
     * - Returns `null` if the parsing fails.
     * - Returns `null` if the parsed data is `null`.
     * - Returns the mapped [NewsItemType].
     */
    fun toNewsItemType(newsItem: NewsItem?): NewsItemType? {
        if (newsItem == null) {
            Logger.e("Failed to create NewsItemType because NewsItem was null.")
            return null
        }

        // Each branch sets this before decoding, so the catch block can log which type failed;
        // unknown view types keep the placeholder but return null without throwing.
        var parsedType = "no_type_matched"
        Logger.d("Creating NewsItemType from NewsItem with viewType: ${newsItem.viewType} and data: ${newsItem.data}")
        try {
            // fromJsonValue decodes the already-parsed data object rather than a JSON string, and
            // its result is nullable, so any branch may yield null.
            return when (toNewsViewType(newsItem.viewType)) {
                NewsViewType.ARTICLE -> {
                    parsedType = NewsViewType.ARTICLE.toString()
                    decoder.adapter(TeaserArticle::class.java).fromJsonValue(newsItem.data)
                }

                NewsViewType.OPENER -> {
                    parsedType = NewsViewType.OPENER.toString()
                    decoder.adapter(TeaserOpenerVO::class.java).fromJsonValue(newsItem.data)
                }

                NewsViewType.FINANCE -> {
                    parsedType = NewsViewType.FINANCE.toString()
                    decoder.adapter(StocksVO::class.java).fromJsonValue(newsItem.data)
                }

                NewsViewType.GALLERY -> {
                    parsedType = NewsViewType.GALLERY.toString()
                    decoder.adapter(TeaserGalleryVO::class.java).fromJsonValue(newsItem.data)
                }

                NewsViewType.NEWSTICKER_GALLERY -> {
                    parsedType = NewsViewType.NEWSTICKER_GALLERY.toString()
                    decoder.adapter(TeaserNewstickerGalleryVO::class.java).fromJsonValue(newsItem.data)
                }

                NewsViewType.TEASER_N_IN_1 -> {
                    parsedType = NewsViewType.TEASER_N_IN_1.toString()
                    decoder.adapter(TeaserNin1VO::class.java).fromJsonValue(newsItem.data)
                }

                NewsViewType.AD -> {
                    parsedType = NewsViewType.AD.toString()
                    // With ressort ads off, the data is never decoded and the entry maps to null;
                    // otherwise the AdVO fields are copied into a TeaserAdVO whose first three
                    // arguments are fixed.
                    if (adMobHelper.showRessortAds()) {
                        decoder.adapter(AdVO::class.java).fromJsonValue(newsItem.data)?.let { ad ->
                            TeaserAdVO("", "", 0, ad.adUnitId, ad.targeting, ad.sizes, ad.contentUrl)
                        }
                    } else {
                        null
                    }
                }

                NewsViewType.WEEKEND_STAGE -> {
                    parsedType = NewsViewType.WEEKEND_STAGE.toString()
                    null
                }

                NewsViewType.SPECIAL_STAGE -> {
                    parsedType = NewsViewType.SPECIAL_STAGE.toString()
                    // Special, coach and market-week stages share the WeekendOrSpecialStageVO
                    // payload and differ only in TeaserStageVO.Type; viewType 10 decodes like 8
                    // but is tagged COACH.
                    decoder.adapter(WeekendOrSpecialStageVO::class.java).fromJsonValue(newsItem.data)
                        ?.let { vo -> TeaserStageVO(TeaserStageVO.Type.SPECIAL, "", "", 0, vo) }
                }

                NewsViewType.COACH_STAGE -> {
                    parsedType = NewsViewType.COACH_STAGE.toString()
                    decoder.adapter(WeekendOrSpecialStageVO::class.java).fromJsonValue(newsItem.data)
                        ?.let { vo -> TeaserStageVO(TeaserStageVO.Type.COACH, "", "", 0, vo) }
                }

                NewsViewType.MARKET_WEEK_STAGE -> {
                    parsedType = NewsViewType.MARKET_WEEK_STAGE.toString()
                    decoder.adapter(WeekendOrSpecialStageVO::class.java).fromJsonValue(newsItem.data)
                        ?.let { vo -> TeaserStageVO(TeaserStageVO.Type.MARKET_WEEK, "", "", 0, vo) }
                }
                else -> null
            }
        } catch (e: Exception) {
            // Catches any failure in the try, whether from decoding or from the AdMobHelper call,
            // so one bad entry yields null instead of throwing.
            Logger.e("Failed to create NewsItemType($parsedType) from Json: $e")
            return null
        }
    }

    /**
     * Input is non-null here, so only unknown types, null decodes and caught exceptions give null.
     */
    override fun map(input: NewsItem): NewsItemType? = toNewsItemType(input)

    /**
     * Converts the given [Int] to the matching [DocumentType] enum. If the given [Int] does not
     * match a [DocumentType], it will default to [DocumentType.ARTICLE].
     */
    @Suppress("MagicNumber")
    fun toDocumentType(docType: Int): DocumentType {
        // Unknown ids fall back to ARTICLE rather than null, so 0 and 6 both give ARTICLE.
        return when (docType) {
            0 -> DocumentType.ARTICLE
            1 -> DocumentType.VIDEO
            2 -> DocumentType.AUDIO_PODCAST
            3 -> DocumentType.IMAGE_GALLERY
            4 -> DocumentType.CHART_GALLERY
            5 -> DocumentType.INFOGRAPHIC
            else -> DocumentType.ARTICLE
        }
    }
}
