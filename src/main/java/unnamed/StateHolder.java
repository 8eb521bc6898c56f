/*
 * Contract for reading, replacing and resetting a HolderState and setting a StateObserver.
 */
package unnamed;

public interface StateHolder {
    HolderState getState();

    void reset();

    void setListener(StateObserver listener);

    void setState(HolderState state);
}
