/*
 * Holds one teaser article's fields and copies them into an Android Parcel and back, so the object
 * can be passed between components. writeToParcel writes the fields in a fixed order, and
 * CREATOR.createFromParcel reads them back in exactly that order. A Parcel stores no field names,
 * so both sides must change together. The author list is stored as a count followed by each entry.
 * Each nullable nested object is stored as a 0/1 marker, followed by its record only when present.
 */
package de.jaltetor.one.data.models.content

import android.os.Parcel
import android.os.Parcelable

import de.jaltetor.one.data.models.helpscout.ArticleTypeVO
import de.jaltetor.one.data.models.helpscout.NewsItemTypeVO

data class TeaserArticleVO(
    override val cmsId: String,
    override val docType: Int,
    override val publishDate: String,
    override val updateDate: String,
    override val sources: String?,
    override val authors: List<AuthorVO> = ArrayList<AuthorVO>(),
    override val authorName: String?,
    override val imageUrl: String?,
    override val image: ImageVO?,
    override val imageCredit: String?,
    override val imageSubtitle: String?,
    override val subtitle: String,
    override val title: String,
    override val teaserText: String,
    override val documentUrl: String,
    override val detail: ArticleDetailVO?,
    override val timestamp: Long,
    override val ressort: String?,
    override val premium: Boolean,
    override val descriptionHtml: String?,
): NewsItemTypeVO, ArticleTypeVO, Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<TeaserArticleVO> = object : Parcelable.Creator<TeaserArticleVO> {
            override fun createFromParcel(parcel: Parcel): TeaserArticleVO {
                // The !! holds because writeToParcel always writes a non-null value here. A null
                // read would mean the read order has drifted from the write order.
                val cmsId = parcel.readString()!!
                val docType = parcel.readInt()
                val publishDate = parcel.readString()!!
                val updateDate = parcel.readString()!!
                val sources = parcel.readString()
                val authorsCount = parcel.readInt()
                val authors = ArrayList<AuthorVO>(authorsCount)
                for (i in 0 until authorsCount) {
                    authors.add(AuthorVO.CREATOR.createFromParcel(parcel))
                }
                val authorName = parcel.readString()
                val imageUrl = parcel.readString()
                // A marker of 0 means no image record follows. Any other value means ImageVO reads
                // its own record next.
                val image = if (parcel.readInt() == 0) {
                    null
                } else ImageVO.CREATOR.createFromParcel(parcel)
                val imageCredit = parcel.readString()
                val imageSubtitle = parcel.readString()
                val subtitle = parcel.readString()!!
                val title = parcel.readString()!!
                val teaserText = parcel.readString()!!
                val documentUrl = parcel.readString()!!
                // This uses the same marker scheme as the image: 0 means null, otherwise an
                // ArticleDetailVO record follows.
                val detail = if (parcel.readInt() == 0) {
                    null
                } else ArticleDetailVO.CREATOR.createFromParcel(parcel)
                val timestamp = parcel.readLong()
                val ressort = parcel.readString()
                val premium = parcel.readInt() != 0
                val descriptionHtml = parcel.readString()
                return TeaserArticleVO(cmsId, docType, publishDate, updateDate, sources,
                    authors, authorName, imageUrl, image,
                    imageCredit, imageSubtitle, subtitle, title,
                    teaserText, documentUrl, detail,
                    timestamp, ressort, premium, descriptionHtml
                )
            }

            // The array starts all null, so callers fill it themselves.
            override fun newArray(size: Int): Array<TeaserArticleVO?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Returns 0 because the written content holds no file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(cmsId)
        dest.writeInt(docType)
        dest.writeString(publishDate)
        dest.writeString(updateDate)
        dest.writeString(sources)
        // The size goes first, so the reader knows how many AuthorVO records to read before
        // authorName.
        dest.writeInt(authors.size)
        authors.forEach { it.writeToParcel(dest, flags) }
        dest.writeString(authorName)
        dest.writeString(imageUrl)
        // The 1/0 marker tells the reader whether an ImageVO record follows. Skipping it would
        // shift every later read.
        if (image != null) {
            dest.writeInt(1)
            image.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(imageCredit)
        dest.writeString(imageSubtitle)
        dest.writeString(subtitle)
        dest.writeString(title)
        dest.writeString(teaserText)
        dest.writeString(documentUrl)
        if (detail != null) {
            dest.writeInt(1)
            detail.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }
        dest.writeLong(timestamp)
        dest.writeString(ressort)
        dest.writeInt(if (premium) 1 else 0)
        dest.writeString(descriptionHtml)
    }
}
