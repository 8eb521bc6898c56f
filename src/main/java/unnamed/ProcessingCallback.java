/*
 * Visitor with one callback for delete events and one for update events.
 */
package unnamed;

public interface ProcessingCallback {
    void visitDelete(DeleteEvent event);

    void visitUpdate(UpdateEvent event);
}
