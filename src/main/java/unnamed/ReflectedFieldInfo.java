/*
 * FieldInfoBase subclass that only passes name, type, flag and index to the superclass
 * constructor.
 */
package unnamed;

public final class ReflectedFieldInfo extends FieldInfoBase {
    public ReflectedFieldInfo(String name, Class type, boolean flag, int index) {
        super(name, type, flag, index);
    }
}
