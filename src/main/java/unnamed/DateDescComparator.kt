/*
 * Orders podcasts newest first, since swapping the arguments to compareValues reverses timestamp
 * order.
 */
package unnamed

import de.jaltetor.one.data.models.helpscout.PodcastUiVO

class DateDescComparator : Comparator<PodcastUiVO> {
    override fun compare(o1: PodcastUiVO, o2: PodcastUiVO): Int {
        return compareValues(o2.timestamp, o1.timestamp)
    }
}
