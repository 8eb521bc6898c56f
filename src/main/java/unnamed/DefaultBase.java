/*
 * Final subclass of BaseController that declares no members of its own.
 */
package unnamed;

public final class DefaultBase extends BaseController {}
