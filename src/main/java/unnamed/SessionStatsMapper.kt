/*
 * Builds a TemplateSessionStats from this SessionStats's a(), b() and c() values, in that order.
 */
package unnamed

import io.piano.android.composer.model.SessionStats
import io.piano.android.composer.model.TemplateSessionStats

fun SessionStats.toTemplateSessionStats(): TemplateSessionStats =
    TemplateSessionStats(
        a(),
        b(),
        c()
    )
