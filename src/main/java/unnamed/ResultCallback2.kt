package unnamed

/**
 * Receives the images of a load; every callback does nothing by default.
 */
public interface ResultCallback2 {
    /**
     * Every image argument may be null, so implementers override only the callbacks they need.
     */
    public fun onResult(result: RasterImage?): Unit = Unit

    public fun onError(error: RasterImage?): Unit = Unit

    public fun onPlaceholder(placeholder: RasterImage?): Unit = Unit
}
