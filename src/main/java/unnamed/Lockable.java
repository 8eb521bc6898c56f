/*
 * Declares a lock and unlock pair with no arguments or results.
 */
package unnamed;

public interface Lockable {
    void lock();

    void unlock();
}
