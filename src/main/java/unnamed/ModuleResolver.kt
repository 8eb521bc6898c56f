/*
 * Gathers modules reachable through include links into one insertion-ordered set, using a
 * depth-first stack. It also raises Koin's override exception naming the type and mapping.
 */
package unnamed

import org.koin.core.error.DefinitionOverrideException

object ModuleResolver {
    @JvmStatic
    fun resolveModules(modules: List<MessageValue>): Set<MessageValue> {
        val result = LinkedHashSet<MessageValue>()
        val stack = ArrayDeque(yb0.X(modules))
        while (stack.isNotEmpty()) {
            val module = stack.removeLast()
            // add returns false for a module already visited, so cycles and duplicates are never
            // expanded twice.
            if (!result.add(module))
                continue
            for (included in yb0.Y(module.includes)) {
                if (!result.contains(included)) {
                    stack.addLast(included)
                }
            }
        }
        return result
    }

    @JvmStatic
    fun throwOverrideError(factory: BeanDefinition<*>, mapping: String): Nothing {
        throw DefinitionOverrideException("Already existing definition for ${factory.primaryType} at $mapping")
    }
}
