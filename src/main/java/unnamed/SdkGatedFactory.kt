package unnamed

internal open class SdkGatedFactory : BaseFactory() {
  private fun sdkAtLeast(version: Int): Boolean {
    val sdkInt = SdkVersion.sdkInt
    // A null SDK level counts as new enough, so off Android every gated check passes.
    return sdkInt == null || sdkInt >= version
  }

  override fun createStep(): Step {
    // SDK 34 and above get ModernStep; older versions fall back to the base step.
    return if (sdkAtLeast(34)) ModernStep() else super.createStep()
  }

  object SdkVersion {
    // Read reflectively so this also works off Android; null when unavailable or not positive.
    @JvmField
    val sdkInt: Int? = try {
      Class.forName("android.os.Build\$VERSION").getField("SDK_INT").get(null) as? Int
    } catch (e: Throwable) {
      null
    }?.takeIf { it > 0 }
  }
}
