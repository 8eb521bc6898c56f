/*
 * Click listener tied to one WiWoWebViewActivity, with kind choosing the action: 0 calls goBack
 * and any other value calls goForward, each given the activity and the clicked view.
 */
package unnamed;

import android.view.View;

import de.jaltetor.one.ui._common.WiWoWebViewActivity;

public final class WebViewClickListener implements View.OnClickListener {
    public final WiWoWebViewActivity activity;
    /**
     * 0 means back and every other value means forward; it is fixed at construction.
     */
    public final int kind;

    public WebViewClickListener(WiWoWebViewActivity wiWoWebViewActivity, int i) {
        this.kind = i;
        this.activity = wiWoWebViewActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        WiWoWebViewActivity wiWoWebViewActivity = this.activity;
        switch (i) {
            case 0:
                WiWoWebViewActivity.goBack(wiWoWebViewActivity, view);
                return;
            default:
                WiWoWebViewActivity.goForward(wiWoWebViewActivity, view);
                return;
        }
    }
}
