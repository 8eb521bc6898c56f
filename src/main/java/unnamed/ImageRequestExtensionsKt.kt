/*
 * Adds typed extra options to image requests and their builders. Each private key is built with a
 * default value, the getters read those keys from a request, and the builder extensions set
 * crossfade and transformations.
 */
package unnamed

private val TransformationsKey = fi1.c<List<be5>>(emptyList())

/**
 * The default maximum bitmap size is 4096 by 4096.
 */
private val MaxBitmapSizeKey = fi1.c<hr4>(ir4.a(4096, 4096))

private val AddLastModifiedKey = fi1.c(false)

private val AllowConversionKey = fi1.c(true)

/**
 * Passes 200 when enabled and 0 when disabled.
 */
fun m62.a.setCrossfadeForRequest(enable: Boolean): m62.a =
    x62.e(this, if (enable) 200 else 0)

fun s62.a.setCrossfadeForImage(enable: Boolean): s62.a =
    x62.f(this, if (enable) 200 else 0)

val kj3.addLastModifiedToFileCacheKey: Boolean get() = gi1.b(this, AddLastModifiedKey)

val s62.allowConversionToBitmap: Boolean get() = gi1.a(this, AllowConversionKey)

val s62.maxBitmapSize: hr4 get() = gi1.a(this, MaxBitmapSizeKey)

val kj3.maxBitmapSize: hr4 get() = gi1.b(this, MaxBitmapSizeKey)

val s62.transformations: List<be5> get() = gi1.a(this, TransformationsKey)

fun s62.a.setTransformations(transformations: List<be5>) = apply {
    f().b(TransformationsKey, lc0.c(transformations))
    // Each entry is prefixed with its position in the list.
    var index = 0
    // For two transformations whose a() returns x and y, the stored value is "0:x, 1:y".
    i("coil#transformations", transformations.joinToString { "${index++}:${it.a()}" })
}

fun s62.a.setTransformationsVararg(
    vararg transformations: be5,
) = setTransformations(transformations.toList())
