/*
 * Turns JSON objects and arrays from an in-app message payload into InAppMessage model objects
 * through extension functions. Each function reads keys with opt accessors, turns empty strings
 * into null, and maps enum names with valueOf; a missing or unrecognized name becomes either null
 * or a fixed default, depending on the field. Composite parsers for buttons, media and text fields
 * hand nested "font", "border", "margin", "additionalMargin" and "shadow" objects to the smaller
 * parsers. Required keys are read with getString and throw JSONException when absent. Only
 * asButtonList catches that, per button; the other functions let it propagate to the caller.
 */
package com.salesforce.marketingcloud.inappmessaging.models

import com.salesforce.marketingcloud.sfmcsdk.util.SFMCExtension.nullIfEmpty
import org.json.JSONArray
import org.json.JSONObject

private const val TAG = "InAppMessage"

/**
 * A missing or unrecognized "type" leaves the animation type null rather than defaulting it.
 * "duration" falls back to 450 when absent or not numeric, so {"type":""} yields Animation(null,
 * 450).
 */
internal fun JSONObject.asAnimation(): InAppMessage.Animation {
   return InAppMessage.Animation(
      optString("type").takeIf { it.isNotEmpty() }?.let {
         try {
            InAppMessage.Animation.AnimationType.valueOf(it)
         } catch (e: IllegalArgumentException) {
            null
         }
      },
      optInt("duration", 450)
   )
}

/**
 * Unlike most parsers here, the catch returns Size.s directly, so an absent, empty or unrecognized
 * width all end up as Size.s.
 */
internal fun JSONObject.asBorder(): InAppMessage.Border {
   return InAppMessage.Border(optString("width").takeIf { it.isNotEmpty() }?.let {
      try {
         InAppMessage.Size.valueOf(it)
      } catch (e: IllegalArgumentException) {
         InAppMessage.Size.s
      }
   }
      ?: InAppMessage.Size.s, optString("color").nullIfEmpty())
}


/**
 * An unrecognized length stays null here, with no Size.s fallback as in asBorder.
 */
internal fun JSONObject.asShadow(): InAppMessage.Shadow {
   return InAppMessage.Shadow(
      optString("length").takeIf { it.isNotEmpty() }?.let {
         try {
            InAppMessage.Size.valueOf(it)
         } catch (e: IllegalArgumentException) {
            null
         }
      },
      optString("color").nullIfEmpty()
   )
}

/**
 * getJSONObject runs outside the try, so an element that is not an object throws out of the whole
 * function instead of being skipped.
 */
internal fun JSONArray.asButtonList(): List<InAppMessage.Button> {
   return (0 until length()).map { getJSONObject(it) }.mapNotNull { item ->
      try {
         InAppMessage.Button(
            item.getString("id"),
            item.optInt("index", 0),
            item.getString("text"),
            item.optString("actionType")
               .takeIf { it.isNotEmpty() }?.let { typeString ->
                  try {
                     // A missing or unrecognized actionType falls back to close via the elvis
                     // below.
                     InAppMessage.Button.ActionType.valueOf(typeString)
                  } catch (e: IllegalArgumentException) {
                     null
                  }
               }
               ?: InAppMessage.Button.ActionType.close,
            item.optString("actionAndroid").nullIfEmpty(),
            item.optString("backgroundColor").nullIfEmpty(),

            item.optString("cornerRadius")
               .takeIf { it.isNotEmpty() }?.let { radiusString ->
                  try {
                     // Corner radius defaults to Size.s when absent or unrecognized.
                     InAppMessage.Size.valueOf(radiusString)
                  } catch (e: IllegalArgumentException) {
                     null
                  }
               }
               ?: InAppMessage.Size.s,
            item.optJSONObject("font")?.asFont(),
            item.optJSONObject("border")?.asBorder(),
            item.optJSONObject("margin")?.asMargin(),
            item.optJSONObject("additionalMargin")?.asMargin(),
            item.optString("textAlignment")
               .takeIf { it.isNotEmpty() }?.let { alignString ->
                  try {
                     // Text alignment defaults to center when absent or unrecognized.
                     InAppMessage.TextAlignment.valueOf(alignString)
                  } catch (e: IllegalArgumentException) {
                     null
                  }
               }
               ?: InAppMessage.TextAlignment.center,
            item.optJSONObject("shadow")?.asShadow(),
         )
      } catch (e: Exception) {
         // Any exception while building one button, such as a missing "id" or "text", drops only
         // that button through mapNotNull. The rest of the list is kept, so the result can be
         // shorter than the array.
         null
      }
   }
}

/**
 * Alignment defaults to end, the only parser here that uses that default. The colors and margin
 * stay null when absent.
 */
internal fun JSONObject.asCloseButton(): InAppMessage.CloseButton {
   return InAppMessage.CloseButton(
      optString("alignment")
         .takeIf { it.isNotEmpty() }?.let {
            try {
               InAppMessage.Alignment.valueOf(it)
            } catch (e: IllegalArgumentException) {
               null
            }
         }
         ?: InAppMessage.Alignment.end,
      optString("iconColor").nullIfEmpty(),
      optString("backgroundColor").nullIfEmpty(),
      optJSONObject("additionalMargin")?.asMargin()
   )
}

/**
 * Size defaults to Size.s, while an absent or unrecognized style stays null.
 */
internal fun JSONObject.asFont(): InAppMessage.Font {
   return InAppMessage.Font(
      optString("size").takeIf { it.isNotEmpty() }?.let {
         try {
            InAppMessage.Size.valueOf(it)
         } catch (e: IllegalArgumentException) {
            null
         }
      }
         ?: InAppMessage.Size.s,
      optString("color").nullIfEmpty(),
      optString("style").takeIf { it.isNotEmpty() }?.let {
         try {
            InAppMessage.Font.FontStyle.valueOf(it)
         } catch (e: IllegalArgumentException) {
            null
         }
      },
      optString("fontFamilyAndroid").nullIfEmpty()
   )
}

/**
 * Each side is parsed on its own and stays null when absent or unrecognized; no default size is
 * applied.
 */
internal fun JSONObject.asMargin(): InAppMessage.Margin {
   return InAppMessage.Margin(
      optString("top").takeIf { it.isNotEmpty() }?.let {
         try {
            InAppMessage.Size.valueOf(it)
         } catch (e: IllegalArgumentException) {
            null
         }
      },
      optString("bottom").takeIf { it.isNotEmpty() }?.let {
         try {
            InAppMessage.Size.valueOf(it)
         } catch (e: IllegalArgumentException) {
            null
         }
      },
      optString("left").takeIf { it.isNotEmpty() }?.let {
         try {
            InAppMessage.Size.valueOf(it)
         } catch (e: IllegalArgumentException) {
            null
         }
      },
      optString("right").takeIf { it.isNotEmpty() }?.let {
         try {
            InAppMessage.Size.valueOf(it)
         } catch (e: IllegalArgumentException) {
            null
         }
      }
   )
}

/**
 * "url" is required and throws JSONException when missing. Defaults are e2e for size, Size.s for
 * corner radius, fill for contentMode, and the literal "16:9" for aspectRatio when that key is
 * absent. insetSize has no default.
 */
internal fun JSONObject.asMedia(): InAppMessage.Media {
   return InAppMessage.Media(
      getString("url"),
      optString("size").takeIf { it.isNotEmpty() }?.let {
         try {
            InAppMessage.Media.ImageSize.valueOf(it)
         } catch (e: IllegalArgumentException) {
            null
         }
      } ?: InAppMessage.Media.ImageSize.e2e,
      optString("altText").nullIfEmpty(),
      optString("cornerRadius").takeIf { it.isNotEmpty() }?.let {
         try {
            InAppMessage.Size.valueOf(it)
         } catch (e: IllegalArgumentException) {
            null
         }
      } ?: InAppMessage.Size.s,
      optString("altMedia").nullIfEmpty(),
      optString("insetSize").takeIf { it.isNotEmpty() }?.let {
         try {
            InAppMessage.Size.valueOf(it)
         } catch (e: IllegalArgumentException) {
            null
         }
      },
      optJSONObject("border")?.asBorder(),
      optJSONObject("shadow")?.asShadow(),
      optJSONObject("margin")?.asMargin(),
      optJSONObject("additionalMargin")?.asMargin(),
      optString("aspectRatio", "16:9"),
      optString("contentMode").takeIf { it.isNotEmpty() }?.let {
         try {
            InAppMessage.ContentMode.valueOf(it)
         } catch (e: IllegalArgumentException) {
            null
         }
      } ?: InAppMessage.ContentMode.fill
   )
}

/**
 * "text" is required and throws when missing. Alignment defaults to center.
 */
internal fun JSONObject.asTextField(): InAppMessage.TextField {
   return InAppMessage.TextField(
      getString("text"),
      optString("alignment").takeIf { it.isNotEmpty() }?.let {
         try {
            InAppMessage.Alignment.valueOf(it)
         } catch (e: IllegalArgumentException) {
            null
         }
      } ?: InAppMessage.Alignment.center,
      optJSONObject("font")?.asFont(),
      optJSONObject("margin")?.asMargin(),
      optJSONObject("additionalMargin")?.asMargin()
   )
}

/**
 * Same fields as asTextField plus hyperlinks and linkColor. An absent "hyperlinks" array gives a
 * null list rather than an empty one.
 */
internal fun JSONObject.asTertiaryTextField(): InAppMessage.TertiaryTextField {
   return InAppMessage.TertiaryTextField(
      getString("text"),
      optString("alignment").takeIf { it.isNotEmpty() }?.let {
         try {
            InAppMessage.Alignment.valueOf(it)
         } catch (e: IllegalArgumentException) {
            null
         }
      } ?: InAppMessage.Alignment.center,
      optJSONObject("font")?.asFont(),
      optJSONObject("margin")?.asMargin(),
      optJSONObject("additionalMargin")?.asMargin(),
      optJSONArray("hyperlinks")?.let { array ->
         (0 until array.length()).map {
            // getString throws JSONException, which leaves the function, if an entry cannot be
            // read as a string.
            array.getString(it)
         }
      },
      optString("linkColor").nullIfEmpty(),
   )
}
