/*
 * Declares an abstract holder type that extends BaseComposeHolder and adds no members.
 */
package unnamed

abstract class BaseAbstractHolder : BaseComposeHolder() {

}
