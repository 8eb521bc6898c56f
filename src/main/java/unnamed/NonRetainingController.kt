/*
 * BaseController specialised to TimedTask, passing false to its constructor.
 */
package unnamed

class NonRetainingController : BaseController<TimedTask>(false)
