/*
 * Abstract base for link types that adds nothing to AbstractTypeBase.
 */
package unnamed

abstract class AbstractLinkTypeBase : AbstractTypeBase()
