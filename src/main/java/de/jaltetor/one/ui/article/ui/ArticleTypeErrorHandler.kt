/*
 * Logs a throwable from the article type flow with a fixed message.
 */
package de.jaltetor.one.ui.article.ui

import unnamed.Logger2

internal class ArticleTypeErrorHandler {
    fun invoke(error: Throwable) {
        Logger2.e(error, "Error in articleState flow")
    }
}
