package de.jaltetor.one

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.test.core.app.ApplicationProvider
import coil3.ImageLoader
import coil3.SingletonImageLoader
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import java.io.File

/**
 * The start command (not a test: surefire's default includes skip it). With the gateway stand-in running
 * (GatewayApp) and the Marketing Cloud stand-in serving its in-app messages (StartApp), starts the launcher activity, or what
 * -Dstart names (an activity class, or a deep link / URL opened as ACTION_VIEW), with -Dextras=key=value,...,
 * lets it settle, then writes target/screen/<name>.png and target/screen/<name>.txt (views, texts and
 * Compose semantics); the same for each activity of the app it started meanwhile. See the README.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = LaunchApp.StartApp::class)
class LaunchApp {
    @After
    fun tearDown() {
        stopKoin()
        GatewayApp.stopGateway()
    }

    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // An empty or absent -Dstart opens the launcher activity.
        val start = System.getProperty("start").orEmpty()
        val intent = when {
            start.isEmpty() -> app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            // Any value containing ':' is treated as a URI opened with ACTION_VIEW; anything else
            // is treated as an activity class name.
            start.contains(":") -> Intent(Intent.ACTION_VIEW, Uri.parse(start)).setPackage(app.packageName)
            else -> Intent().setClassName(app, start)
        }
        // -Dextras=a=1,b=2 adds the string extras a="1" and b="2". Items without '=' are dropped,
        // and a value keeps any further '=' characters: "k=x=y" gives k="x=y".
        System.getProperty("extras").orEmpty().split(',').filter { '=' in it }
            .forEach { intent.putExtra(it.substringBefore('='), it.substringAfter('=')) }
        // ACTION_VIEW intents carry no component, so it is resolved to an activity of the app;
        // show needs the class name to build it.
        if (intent.component == null) {
            val info = app.packageManager.resolveActivity(intent, 0) ?: error("nothing in the app opens $intent")
            intent.setClassName(app, info.activityInfo.name)
        }
        // Loading indicators animate without end; frames then run only as the clock moves (idleFor below).
        ShadowChoreographer.setPaused(true)
        // Images decode on the main thread: native graphics aborts (JniConstants "Class not found: java/nio/...")
        // when Coil decodes on its worker threads.
        SingletonImageLoader.setUnsafe(ImageLoader.Builder(app).decoderCoroutineContext(Dispatchers.Main.immediate).build())
        show(intent)
        // What the app started meanwhile (an in-app message on its trigger) comes up on top, as on a device.
        generateSequence { shadowOf(app).nextStartedActivity }.toList()
            .filter { it.component?.packageName == app.packageName }
            .forEach { show(it) }
    }

    private fun show(intent: Intent) {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        // visible() attaches the window, so the root gets a real size for drawing.
        val activity = Robolectric.buildActivity(cls, intent).setup().visible().get()
        val root = activity.window.decorView
        // Created lazily, after setup has given the root its size, and then reused for every step.
        val frame by lazy { Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888) }
        // The gateway answers on its own threads in real time: the clock moves while they arrive.
        repeat(60) {
            // 60 turns of 100 ms move the clock 6 s in total, alongside about 3 s of real
            // sleeping.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            // Robolectric's traversals draw nothing, and Compose lays out what it recomposed when it is drawn:
            // draw each step, as a device does each frame.
            root.draw(Canvas(frame))
            // Real time passes here so the gateway's threads can answer.
            Thread.sleep(50)
        }
        val text = StringBuilder("=== ${cls.name} $intent title='${activity.title}'\n")
        dump(root, "", text)
        val name = cls.simpleName
        val out = File("target/screen").apply { mkdirs() }
        File(out, "$name.txt").writeText(text.toString())
        print(text)
        // A fresh bitmap, drawn after everything has settled, is what gets written to the file.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // PNG is lossless, so the quality value of 100 has no effect.
        File(out, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: ${File(out, "$name.png").absolutePath} and $name.txt")
    }

    private fun dump(v: View, indent: String, out: StringBuilder) {
        // Invisible and gone subtrees are left out of the dump entirely.
        if (v.visibility != View.VISIBLE) return
        val text = (v as? TextView)?.text?.let { " text='$it'" } ?: ""
        // Ids without a resource entry, such as generated ones, make getResourceEntryName throw;
        // those views are listed without an id.
        val id = if (v.id != View.NO_ID) runCatching { " id=" + v.resources.getResourceEntryName(v.id) }.getOrDefault("") else ""
        out.append("$indent${v.javaClass.simpleName}$id$text [${v.width}x${v.height}]\n")
        // Compose hosts expose their merged semantics nodes in place of child views.
        if (v is ViewRootForTest) {
            v.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true).forEach { node ->
                val c = node.config
                val texts = (c.getOrElseNullable(SemanticsProperties.Text) { null }.orEmpty().map { it.text } +
                        c.getOrElseNullable(SemanticsProperties.ContentDescription) { null }.orEmpty()).joinToString(" | ")
                // Nodes that have neither text nor a content description are skipped.
                if (texts.isNotEmpty()) out.append("$indent  [compose] $texts ${node.boundsInRoot}\n")
            }
        }
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), "$indent  ", out)
    }

    class StartApp : GatewayApp() {
        override fun marketingCloudData() = File("stubs/marketing-cloud/data/inapp-messages.json")
    }

    companion object {
        /** `mvn -q test-compile exec:exec@launch -Dstart=...` runs this without a test report. */
        @JvmStatic
        fun main(args: Array<String>) {
            // Runs the class through JUnitCore, so no surefire report is written.
            val result = JUnitCore().run(LaunchApp::class.java)
            result.failures.forEach { println(it.trace) }
            // The exit status is 0 only when the run succeeded, and 1 otherwise.
            System.exit(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
