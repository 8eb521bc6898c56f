/*
 * Pairs an IoChannel with a coroutine Job and exposes that job through JobHolder.
 */
package unnamed

import kotlinx.coroutines.Job

class ChannelJob(
    val channel: IoChannel,
    override val job: Job,
) : JobHolder
