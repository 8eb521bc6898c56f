/*
 * Listener contract with three no-argument hooks, onDestroy, onPause and onResume, that every
 * implementer must supply.
 */
package unnamed;

public interface LifecycleCallbacks2 {
    void onDestroy();

    void onPause();

    void onResume();
}
