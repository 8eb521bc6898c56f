/*
 * Declares a request executor that exposes defaults, an optional memory cache, a dispatcher and
 * components, together with a chained builder, Instance, that assembles a u24. Each setter stores
 * a value or a lazy initializer and returns the same builder. build fills every unset piece with a
 * lazy default, so a default object is only created when its Lazy is first read, and then passes
 * everything through u24.a.
 */
package unnamed

import android.content.Context

/**
 * Executes [s62]s and returns the resulting [y62].
 */
interface ServiceHelper {

    /**
     * Contains the default values for all requests.
     */
    val defaults: s62.b

    /**
     * Caches values associated with the image request.
     */
    val memoryCache: n53?

    val dispatcher: c51

    /**
     * Contains the components used to fulfill requests.
     */
    val components: gf0

    /**
     * The entry point for enqueuing [s62]s.
     */
    fun enqueue(request: s62): p51

    /**
     * Executes [request] and returns the resulting [y62].
     */
    suspend fun execute(request: s62): y62

    class Instance(context: Context) {
        private val context = lm0.b(context)
        val extras = fi1.a()
        private var defaults = s62.b.p
        private var lazyRegistry = null as Lazy<out rn0>?
        private var lazyMemoryCache = null as Lazy<out n53>?
        private var lazyDispatcher = null as Lazy<out c51>?
        private var eventListener = null as yd1.c?
        private var components = null as gf0?

        fun setComponents(components: gf0): Instance {
            // A components value left null here becomes a fresh gf0() in build.
            this.components = components
            return this
        }

        fun setMemoryCache(initializer: () -> n53): Instance {
            // The initializer does not run until the Lazy is read; a second call replaces the
            // earlier initializer.
            this.lazyMemoryCache = lazy(initializer)
            return this
        }

        fun setDispatcher(initializer: () -> c51): Instance {
            this.lazyDispatcher = lazy(initializer)
            return this
        }

        fun build(): ServiceHelper {

            return u24(
                u24.a(
                    context,
                    defaults.b(extras = extras.a()),
                    lazyRegistry
                        ?: lazy {
                            createFileSystem()
                        },
                    lazyMemoryCache
                        ?: lazy {
                            // Here this is the Instance, so the default cache is built from the
                            // builder's stored context.
                            createMemoryCache(
                                this
                            )
                        },
                    lazyDispatcher
                        ?: lazy {
                            // Used only when setDispatcher was never called.
                            createDispatcher()
                        },
                    eventListener
                        ?: yd1.c.f6,
                    components
                        ?: gf0(),
                    null
                ),
            )
        }

        companion object {

            private fun createFileSystem(): q03 {
                return l51.c().n0()
            }

            private fun createMemoryCache(instance: Instance): n53 {
                return n53.a().g(instance.context).c()
            }

            private fun createDispatcher(): c51 {
                return go5.d()
            }
        }
    }
}
