/*
 * Runnable that applies one call to an AdView, chosen by the integer action code fixed at
 * construction, so one class can be posted for several operations.
 */
package unnamed;

import androidx.collection.ArrayMap;

public final class AdViewTask implements Runnable {
    public final int action;
    public final AdView view;

    public AdViewTask(AdView view, int i) {
        this.action = i;
        this.view = view;
    }

    @Override
    public final void run() {
        // Codes 0, 1, 4 and 6 all destroy the view, 2 pauses it, 3 resumes it and 5 dispatches
        // onSdkImpression with an empty map. Any other code, negatives included, runs
        // performDefaultAction.
        switch (this.action) {
            case 0:
                this.view.destroy();
                return;
            case 1:
                this.view.destroy();
                return;
            case 2:
                this.view.onPause();
                return;
            case 3:
                this.view.onResume();
                return;
            case 4:
                this.view.destroy();
                return;
            case 5:
                this.view.dispatchEvent("onSdkImpression", new ArrayMap<>());
                return;
            case 6:
                this.view.destroy();
                return;
            default:
                this.view.performDefaultAction();
                return;
        }
    }
}
