/*
 * Installs a DelegatingWebViewClient on its WebView: mode 0 does it on the current thread, any
 * other mode hands a mode-0 installer to the host's executor.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class WebViewClientInstaller implements Runnable {

    public final int mode;
    public final DelegatingWebViewClient host;

    public WebViewClientInstaller(DelegatingWebViewClient webview, int m) {
        this.mode = m;
        this.host = webview;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        DelegatingWebViewClient webViewInstance = this.host;
        switch (mode) {
            case 0:
                WebView wv = webViewInstance.webView;
                WebViewClient targetClient = null;
                try {
                    ClientUtils ctx = AppContext.instance.utils;
                    targetClient = wv.getWebViewClient();
                } catch (IllegalStateException ignored) {
                    return;
                }
                // Already installed: returning here keeps the client from becoming its own
                // delegate.
                if (targetClient == webViewInstance) return;
                // An existing client is kept as the delegate; when there is none, the previous
                // delegate is left as it was.
                if (targetClient != null) {
                    webViewInstance.delegate = targetClient;
                }
                wv.setWebViewClient(webViewInstance);
                webViewInstance.onAttached();
                break;
            default:
                Runnable r = new WebViewClientInstaller(webViewInstance, 0);
                webViewInstance.executor.execute(r);
                break;
        }
    }
}
