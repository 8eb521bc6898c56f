/*
 * Registers the default mappers, keyers and fetcher factories on an image components builder. When
 * discoversComponents accepts the options, it also adds module lists that are collected later from
 * ModuleRegistry. The main list is sorted by priority and turned into factory-to-type pairs. It
 * also builds a work scope from a new job and an error handler.
 */
package unnamed

import android.graphics.Bitmap
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

object RegistryFactory {

    @JvmStatic
    fun getGlideModules(): MutableList<Any?> {
      return collectGlideModules()
    }

    @JvmStatic
    fun getLibraryGlideModules(): MutableList<Any?>? {
      return collectLibraryGlideModules()
    }

    @JvmStatic
    fun ImageComponents.Builder.registerDefaults(): ImageComponents.Builder {
        // Each call returns the builder, so the registrations chain. ImageUri gets two keyers and
        // two fetcher factories, and they are added in this order.
        return addMapper(TempBuilder(), String::class)
                .addMapper(PathMapper(), FilePath::class)
                .addKeyer(FileUriKeyer(), ImageUri::class)
                .addKeyer(UriKeyer(), ImageUri::class)
                .addFactory(UriFileSource.Factory(), ImageUri::class)
                .addFactory(ByteArraySource.WrapperFactory(), ByteArray::class)
                .addFactory(UriDataSource.Factory(), ImageUri::class)
                .addFactory(BitmapImageFetcher.BitmapFetcherFactory(), Bitmap::class)
   }

    @JvmStatic
    fun ImageComponents.Builder.registerOptions(options: LoaderSetup.Options): ImageComponents.Builder {
        // The registered entries are only collected when first needed
        if (discoversComponents(options)) {
            addGlideModules { getGlideModules() }
            addLibraryGlideModules { getLibraryGlideModules() }
        }
        return this
    }

    // Highest priority first; entries without a factory or a type are skipped.
    private fun collectGlideModules(): MutableList<Any?> {
      val moduleFactories = ModuleRegistry.glideModules().sortedWith(PriorityComparator())
      return collectRegisterGlideModules(moduleFactories)
        }

    private fun collectLibraryGlideModules(): MutableList<Any?>? {
            val moduleFactories = ModuleRegistry.libraryGlideModules().sortedWith(NonComparableComparator())
            val modules: MutableList<Any?> = ArrayList()
            // An empty library list yields a new empty mutable list.
            if (moduleFactories.size <= 0) {
                return modules
            }
            moduleFactories[0]
            Unreachable.raise()
            return null
    }

    private fun collectRegisterGlideModules(moduleFactories: List<RegisterGlideModuleItem>): MutableList<Any?> {
      val modules: MutableList<Any?> = ArrayList()
      for (i in moduleFactories.indices) {
        val moduleFactory = moduleFactories[i]
        // The type is read only when the factory is non-null, and `to` builds the pair. For
        // example, factory F with type T adds Pair(F, T), while F with a null type adds nothing.
        val moduleEntry = moduleFactory.factory()?.to(moduleFactory.type() ?: continue) ?: continue
                modules.add(moduleEntry)
      }
      return modules
    }

  @JvmStatic
  fun createScope(logger: AppLogger?): WorkScope {
    return createExceptionScope(logger)
  }

  private fun createExceptionScope(logger: AppLogger?): WorkScope {
    // The job and the handler below together form the context passed to scopeOf.
    val job = createJob()

    // Uncaught failures of the scope's coroutines are ignored
    val handler = object : AbstractCoroutineContextElement(CoroutineErrorHandler), CoroutineErrorHandler {

      override fun handleException(context: CoroutineContext, exception: Throwable) {
      }

    }

    return scopeOf(job + handler)
  }
}
