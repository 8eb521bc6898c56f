/*
 * Adds a VAST ClickThrough element, built from the native link url, to the VAST tag of the first
 * video asset in an ad's JSON data. enrich wraps injectClickThroughTag in a CONTENT task and hands
 * it to enqueueEnrichment from the base class. The JSON tree is changed in place and the same
 * object is returned, so any missing piece or parse error simply leaves the data unchanged.
 */
package p.haeg.adnetwork

import android.text.TextUtils
import org.json.JSONException
import org.json.JSONObject
import unnamed.AuthorEntryFactory
import unnamed.TaskDispatcher
import unnamed.TaskDispatchers

internal class VastClickThroughEnricher(
    coroutineDispatcher: TaskDispatcher = TaskDispatchers.defaultDispatcher()
) : DataEnricher(coroutineDispatcher), DataEnricher3 {

    fun injectClickThroughTag(jsonData: JSONObject?): JSONObject? {
        if (jsonData == null) return null
        try {
            // Each missing step in the path ah_meta_data.native.link.url or native.assets returns
            // the input untouched, as does an empty url.
            val ahMetaData = jsonData.optJSONObject("ah_meta_data") ?: return jsonData
            val native = ahMetaData.optJSONObject("native") ?: return jsonData
            val url = native.optJSONObject("link")?.let {
                if (it.has("url")) {
                    it.getString("url") }
                else null
            } ?: return jsonData
            if (TextUtils.isEmpty(url)) return jsonData

            val assets = native.optJSONArray("assets") ?: return jsonData

            var video: JSONObject? = null
            // Only the first asset holding a video object is used. A non-object entry throws
            // JSONException, which is caught below.
            for (i in 0 until assets.length()) {
                val jsonObject = assets.getJSONObject(i)
                if (jsonObject.has("video")) {
                    video = jsonObject.getJSONObject("video")
                    break
                }
            }

            video?.let {
                if (it.has("vasttag")) {
                    val vastTag = it.getString("vasttag")

                    if (vastTag.contains("<ClickThrough")) {
                        // Already existing no need to put it
                        return jsonData
                    }

                    // The url goes in a CDATA section, so characters such as & need no escaping
                    // inside the XML.
                    val webUrl = "<ClickThrough><![CDATA[$url]]></ClickThrough>"
                    // inserting the click-through tag into the vast xml
                    val sb = StringBuilder()
                    when {
                        // Example with url U: a tag containing
                        // <VideoClicks><ClickTracking/></VideoClicks> becomes
                        // <VideoClicks><ClickTracking/><ClickThrough><![CDATA[U]]></ClickThrough></VideoClicks>,
                        // with the rest of the tag kept as is.
                        vastTag.contains("</VideoClicks>") -> {
                            // split stops at the first match, so the rest of the tag, any later
                            // matches included, stays in the second piece.
                            val archedTags = vastTag.split("</VideoClicks>", limit = 2)

                            if (archedTags.size < 2) return jsonData
                            sb.append(archedTags[0])
                                .append(webUrl)
                                .append("</VideoClicks>")
                                .append(archedTags[1])
                        }
                        else -> {
                            // Without a VideoClicks block, a new one is placed just before the
                            // first MediaFiles element, or failing that, just before the first
                            // </Linear>.
                            val videoClickTag = "<VideoClicks>$webUrl</VideoClicks>"
                            when {
                                vastTag.contains("<MediaFiles") -> {
                                    val archedTags = vastTag.split("<MediaFiles", limit = 2)

                                    if (archedTags.size < 2) return jsonData
                                    sb.append(archedTags[0])
                                        .append(videoClickTag)
                                        .append("<MediaFiles")
                                        .append(archedTags[1])
                                }
                                else -> {
                                    val archedTags = vastTag.split("</Linear>", limit = 2)

                                    // This branch does not check for </Linear> first, so a tag
                                    // without it splits into one piece and is returned unchanged.
                                    if (archedTags.size < 2) return jsonData
                                    sb.append(archedTags[0])
                                        .append(videoClickTag)
                                        .append("</Linear>")
                                        .append(archedTags[1])
                                }
                            }
                        }
                    }
                    // Because optJSONObject returns the nested object itself, this put updates
                    // jsonData directly.
                    it.put("vasttag", sb.toString())
                }
            }
        } catch (e: JSONException) {
            // On a JSON error, the data is returned with no tag added.
            e.printStackTrace()
        }
        return jsonData
    }

    override fun enrich(adDataParams: AdDataParams, dataEnricherCallback: DataEnricherCallback) {
        val task = AuthorEntryFactory.of(ContentType.CONTENT) {
            // returning modified object
            injectClickThroughTag(adDataParams.getJsonData())
        }

        enqueueEnrichment(adDataParams, dataEnricherCallback, task)
    }
}
