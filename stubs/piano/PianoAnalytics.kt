// Stand-in for the Piano Analytics SDK (io.piano.android.analytics is not served here), with the
// members the app's PianoAnalyticsTracker calls: initialise with a collect domain and site id,
// keep persistent properties, record each event in the SDK's events database (EventDatabaseHelper,
// events.db) and send the unsent ones as JSON to the collector over HTTP
// (POST <collect domain>/event?s=<site>&idclient=<visitor id>; a bare host gets https://), marking
// them sent once the collector took them; report each processed event to the listener, and audio
// streams that send their play events the same way. Only a loopback collector is contacted: events
// for any other host are recorded and reported but not posted. The visitor id is Piano's device id
// (DeviceIdStore).
package unnamed

import android.content.Context
import android.util.SparseLongArray
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.URL
import java.util.Date
import java.util.concurrent.Executors

class PianoSdk private constructor(context: Context, private val config: TrackerConfig) {

    fun interface PianoSdkEventListener {
        fun onEventsProcessed(events: List<TrackingEvent>)
    }

    private val visitorId: String = DeviceIdStore(context).deviceId
    private val properties = PropertiesManager()
    private val executor = Executors.newSingleThreadExecutor()
    private val database = EventDatabaseHelper(context, DataEncoder())

    @Volatile
    private var eventListener: PianoSdkEventListener? = null

    fun pianoId(): String = visitorId

    fun setEventListener(listener: PianoSdkEventListener) {
        eventListener = listener
    }

    fun propertiesManager(): PropertiesManager = properties

    fun createStream(contentId: String, sessionId: String): AudioStream = AudioStream(this, contentId, sessionId)

    /**
     * The event's own properties win over stored ones with the same key; stored properties that
     * are not persistent apply to this event only.
     */
    fun send(event: TrackingEvent?) {
        if (event == null) return
        val data = JSONObject()
        for (property in properties.consume() + event.properties) {
            val value = property.value
            data.put(property.key, if (value is Date) value.time / 1000 else value)
        }
        database.save(EventRecord(JSONObject().put("name", event.name).put("data", data).toString()))
        eventListener?.onEventsProcessed(listOf(event))
        executor.execute { sendStored() }
    }

    /** Posts the recorded events not sent yet in one batch and marks them sent once the collector took them. */
    private fun sendStored() {
        val records = database.queryEvents(where = "isSent = ?", selectionArgs = arrayOf("0"))
        if (records.isEmpty()) return
        val events = JSONArray()
        records.forEach { events.put(JSONObject(it.data)) }
        if (post(JSONObject().put("events", events).toString())) {
            records.forEach { database.save(it.copy(isSent = true)) }
        }
    }

    private fun post(body: String): Boolean {
        val base = if (config.collectDomain.contains("://")) config.collectDomain else "https://${config.collectDomain}"
        try {
            val url = URL("$base/event?s=${config.siteId}&idclient=$visitorId")
            // Only "localhost" and address literals are checked, so no name is looked up.
            val isLiteral = url.host.startsWith("[") || url.host.all { it.isDigit() || it == '.' }
            // Events for any host other than this machine stay unsent and are retried with each
            // later send, unlike the Piano Analytics SDK, which posts to whatever collect domain
            // is configured.
            if (url.host != "localhost" && !(isLiteral && InetAddress.getByName(url.host).isLoopbackAddress)) {
                Timber.d("Piano collector ${url.host} is not on this machine; event not posted")
                return false
            }
            val connection = url.openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toByteArray()) }
            val sent = connection.responseCode in 200..299
            connection.disconnect()
            return sent
        } catch (e: Exception) {
            Timber.w(e, "Piano collector not reached")
            return false
        }
    }

    companion object {
        @Volatile
        private var instance: PianoSdk? = null

        fun initialize(context: Context, config: TrackerConfig) {
            instance = PianoSdk(context.applicationContext, config)
        }

        fun getInstance(): PianoSdk =
            instance ?: throw IllegalStateException("PianoSdk.initialize must be called first")
    }
}

class TrackerConfig private constructor(val collectDomain: String, val siteId: Int) {

    class TrackerConfigBuilder {
        private var collectDomain = ""
        private var siteId = 0

        fun setCollectDomain(collectDomain: String) = apply { this.collectDomain = collectDomain }

        fun setSiteId(siteId: Int) = apply { this.siteId = siteId }

        fun build() = TrackerConfig(collectDomain, siteId)
    }
}

class PropertyName(private val key: String) {
    override fun equals(other: Any?) = other is PropertyName && other.key == key
    override fun hashCode() = key.hashCode()
    override fun toString() = key
}

fun String.toKey(): PropertyName = PropertyName(this)

class TrackingProperty(key: PropertyName, val value: Any, val type: PropertyType? = null) {
    val key: String = key.toString()

    enum class PropertyType {
        DATE
    }

    override fun equals(other: Any?) =
        other is TrackingProperty && other.key == key && other.value == value && other.type == type

    override fun hashCode() = (key.hashCode() * 31 + value.hashCode()) * 31 + (type?.hashCode() ?: 0)
}

class PropertySetUpdate(val properties: Set<TrackingProperty>, val persistent: Boolean)

class PropertiesManager {
    private val stored = LinkedHashMap<String, Pair<TrackingProperty, Boolean>>()

    @Synchronized
    fun clear() = stored.clear()

    @Synchronized
    fun add(update: PropertySetUpdate) {
        update.properties.forEach { stored[it.key] = it to update.persistent }
    }

    @Synchronized
    fun delete(key: PropertyName) {
        stored.remove(key.toString())
    }

    @Synchronized
    internal fun consume(): List<TrackingProperty> {
        val current = stored.values.map { it.first }
        stored.entries.removeAll { !it.value.second }
        return current
    }
}

/**
 * Heartbeats are kept as given; the stand-in sends only the events the app triggers.
 */
class AudioStream internal constructor(
    private val sdk: PianoSdk,
    private val contentId: String,
    private val sessionId: String
) {
    private var heartbeat = SparseLongArray()
    private var bufferHeartbeat = SparseLongArray()

    fun setHeartbeat(heartbeat: SparseLongArray) = apply { this.heartbeat = heartbeat }

    fun setBufferHeartbeat(bufferHeartbeat: SparseLongArray) = apply { this.bufferHeartbeat = bufferHeartbeat }

    fun trackStart(position: Int, vararg properties: TrackingProperty) = track("av.play", position, properties)

    fun trackUpdate(position: Int, vararg properties: TrackingProperty) = track("av.resume", position, properties)

    fun trackEvent(position: Int, vararg properties: TrackingProperty) = track("av.pause", position, properties)

    fun trackStop(position: Int, vararg properties: TrackingProperty) = track("av.stop", position, properties)

    fun trackProgress(position: Int, vararg properties: TrackingProperty) = track("av.heartbeat", position, properties)

    private fun track(name: String, position: Int, properties: Array<out TrackingProperty>) {
        val media = setOf(
            TrackingProperty("av_content_id".toKey(), contentId),
            TrackingProperty("av_session_id".toKey(), sessionId),
            TrackingProperty("av_position".toKey(), position)
        )
        sdk.send(TrackingEvent.TrackingEventBuilder(name, (media + properties).toMutableSet()).build())
    }
}

internal fun fail(message: String) {
    Timber.e(message)
}
