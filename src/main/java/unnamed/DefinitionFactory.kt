package unnamed

/**
 * Factory that creates a new instance on each resolution
 */
class DefinitionFactory<T>(
    beanDefinition: BeanDefinition<T>
): DefinitionBase<T>(beanDefinition){

    /**
     * Never caches: every call builds a fresh instance from the context.
     */
    override fun resolve(context: InstanceContext): T {
        return createInstance(context)
    }

}
