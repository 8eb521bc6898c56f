/*
 * Builder that adds no members and hands its starting message to the superclass constructor.
 */
package unnamed;

public final class ProtoMessageBuilder extends o29 {

    public ProtoMessageBuilder(r29 message) {
        super(message);
    }
}
