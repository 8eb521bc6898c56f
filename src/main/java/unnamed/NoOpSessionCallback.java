/*
 * SessionCallbackBase that ignores every call: all void overrides have empty bodies, and
 * findByName always returns null.
 */
package unnamed;

public final class NoOpSessionCallback extends SessionCallbackBase {
    @Override
    public final void setCallback(CallbackParcel callback) {
    }

    @Override
    public final void attach(WrappedObject object) {
    }

    @Override
    public final void attachWithFlags(WrappedObject object, int flags) {
    }

    @Override
    public final void release() {
    }

    /**
     * Callers must handle null here, since no lookup takes place.
     */
    @Override
    public final WrappedObject findByName(String name) {
        return null;
    }

    @Override
    public final void detach(WrappedObject object) {
    }

    @Override
    public final void pause(WrappedObject object) {
    }

    @Override
    public final void attachWithTag(WrappedObject object, String tag) {
    }

    /**
     * Still takes the lock on this object, even though the body is empty.
     */
    @Override
    public final synchronized void resume(WrappedObject object) {
    }
}
