/*
 * Creates a j73 with createdAtStart, runs moduleDeclaration on it, then returns it.
 */
package unnamed

fun createModule(
    createdAtStart: Boolean = false,
    moduleDeclaration: (j73) -> Unit
) =
    j73(createdAtStart).apply { moduleDeclaration(this) }
