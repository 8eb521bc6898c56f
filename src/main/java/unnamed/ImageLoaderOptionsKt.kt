package unnamed

import android.graphics.Bitmap
import android.graphics.ColorSpace
import android.widget.ImageView
import androidx.lifecycle.Lifecycle

/**
 * These keys are private, so the extensions in this file are the only way to read or write these
 * entries, apart from the two keys exposed through Extras.Key.Companion.
 */
private val transitionFactoryKey = Extras.Key<Transition.Factory>(Transition.Factory.NONE)
private val bitmapConfigKey = Extras.Key(BitmapDefaults.defaultBitmapConfig())
private val colorSpaceKey = Extras.Key(BitmapDefaults.defaultColorSpace())
private val premultipliedAlphaKey = Extras.Key(true)
private val lifecycleKey = Extras.Key<Lifecycle?>(null)
private val allowHardwareKey = Extras.Key(true)
private val allowRgb565Key = Extras.Key(false)

/**
 * Use the drawable resource [drawableResId] as the error image of this request.
 */
fun ActionTarget.Builder.error(drawableResId: Int): ActionTarget.Builder {
  return error { request -> drawableToPainter(DrawableResolver.getDrawable(request.getContext(), drawableResId)) }
}

/**
 * Use the drawable resource [drawableResId] as the placeholder image of this request.
 */
fun ActionTarget.Builder.placeholder(drawableResId: Int): ActionTarget.Builder {
  return placeholder { request -> drawableToPainter(DrawableResolver.getDrawable(request.getContext(), drawableResId)) }
}

/**
 * Load the result of this request into [imageView].
 */
fun ActionTarget.Builder.target(imageView: ImageView): ActionTarget.Builder {
  return target(ImageViewTarget(imageView))
}

/**
 * Set if the target [RasterImage] can be a hardware bitmap.
 */
fun ActionTarget.Builder.allowHardware(enable: Boolean): ActionTarget.Builder {
  // Stored in the request's extras and read back through ActionTarget.allowHardware.
  getExtras().set(allowHardwareKey, enable)
  return this
}

val ActionTarget.allowHardware: Boolean
  @JvmName("allowHardware") get() = getExtra(allowHardwareKey)

val Extras.Key.Companion.ALLOW_RGB_565_KEY: Extras.Key<Boolean> get() = allowRgb565Key

/**
 * Whether opaque bitmaps may be decoded using [Bitmap.Config.RGB_565].
 */
val ActionTarget.isAllowRgb565: Boolean
  @JvmName("allowRgb565") get() = getExtra(allowRgb565Key)

/**
 * Reads the same key as ActionTarget.isAllowRgb565, so both receivers report the same setting when
 * given the same extras.
 */
val Options.isAllowRgb565: Boolean
  @JvmName("allowRgb565") get() = getExtra(allowRgb565Key)

val Extras.Key.Companion.BITMAP_CONFIG_KEY: Extras.Key<Bitmap.Config> get() = bitmapConfigKey

fun ImageLoader.Builder.bitmapConfig(config: Bitmap.Config): ImageLoader.Builder {
  // Set on the loader builder; ActionTarget.bitmapConfig and Options.bitmapConfig both read this
  // key.
  getExtras().set(bitmapConfigKey, config)
  return this
}

val ActionTarget.bitmapConfig: Bitmap.Config
  @JvmName("bitmapConfig") get() = getExtra(bitmapConfigKey)

val Options.bitmapConfig: Bitmap.Config
  @JvmName("bitmapConfig") get() = getExtra(bitmapConfigKey)

val Options.colorSpace: ColorSpace
  @JvmName("colorSpace") get() = getExtra(colorSpaceKey)

val ActionTarget.lifecycle: Lifecycle?
  @JvmName("lifecycle") get() = getExtra(lifecycleKey)

val Options.isPremultipliedAlpha: Boolean
  @JvmName("premultipliedAlpha") get() = getExtra(premultipliedAlphaKey)

val ActionTarget.transitionFactory: Transition.Factory
  @JvmName("transitionFactory") get() = getExtra(transitionFactoryKey)

fun ImageLoader.Builder.transitionFactory(factory: Transition.Factory): ImageLoader.Builder {
  // The loader builder and the request builder write the same key.
  getExtras().set(transitionFactoryKey, factory)
  return this
}

fun ActionTarget.Builder.transitionFactory(factory: Transition.Factory): ActionTarget.Builder {
  getExtras().set(transitionFactoryKey, factory)
  return this
}

/**
 * Set a crossfade transition with the given duration in millis.
 * A duration of 0 or less disables the transition.
 */
fun ImageLoader.Builder.crossfade(durationMillis: Int): ImageLoader.Builder {
  // Shares crossfadeFactory with the request builder, so both levels treat durations the same way.
  return transitionFactory(crossfadeFactory(durationMillis))
}

/**
 * Set a crossfade transition with the given duration in millis.
 * A duration of 0 or less disables the transition.
 */
fun ActionTarget.Builder.crossfade(durationMillis: Int): ActionTarget.Builder {
  return transitionFactory(crossfadeFactory(durationMillis))
}

/**
 * A duration of 300 gives a 300 ms crossfade. A duration of 0 or -1 gives Transition.Factory.NONE
 * rather than a zero-length crossfade.
 */
private fun crossfadeFactory(durationMillis: Int): Transition.Factory {
  return if (durationMillis > 0) {
    CrossfadeTransition.Factory(durationMillis)
  } else {
    Transition.Factory.NONE
  }
}
