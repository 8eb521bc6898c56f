/*
 * Declares a two-way conversion between a notification-field string and a Template, with parse
 * reading in and hydrate writing out. A factory chooses the implementation by template type.
 */
package com.salesforce.marketingcloud.pushmodels.rich

import com.salesforce.marketingcloud.pushmodels.data.Template
import com.salesforce.marketingcloud.pushmodels.exceptions.MissingFieldException
import com.salesforce.marketingcloud.pushmodels.exceptions.UnsupportedWidgetException
import com.salesforce.marketingcloud.pushmodels.rich.buttons.RichButtonsParser
import com.salesforce.marketingcloud.pushmodels.rich.carousel.CarouselParser
import org.json.JSONException

interface TemplateParser<out T : Template> {
    @Throws(MissingFieldException::class, UnsupportedWidgetException::class, JSONException::class)
    fun parse(notificationFields: String?): T?

    @Throws(UnsupportedWidgetException::class, JSONException::class)
    fun hydrate(template: Template): String?

    class Factory {
        companion object {
            /**
             * Only RichButtons and CarouselFull have parsers. Any other type yields null, so
             * callers must handle a missing parser.
             */
            fun create(type: Template.Type): TemplateParser<Template>? {
                return when (type) {
                    Template.Type.RichButtons -> RichButtonsParser()
                    Template.Type.CarouselFull -> CarouselParser()
                    else -> null
                }
            }
        }
    }
}
