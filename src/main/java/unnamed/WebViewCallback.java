/*
 * Bridges a web view consumer to a static handler. Each accepted value is cast to WebView and
 * passed, together with the adapter, code and data fixed at construction, to the adapter class's
 * handleWebView.
 */
package unnamed;

import android.webkit.WebView;

import p.haeg.adnetwork.IronSourceBannerAdapter2;
import p.haeg.adnetwork.WebViewAction;

public final class WebViewCallback implements WebViewAction {
   public final IronSourceBannerAdapter2 adapter;
   public final int code;
   public final Object data;

   public WebViewCallback(IronSourceBannerAdapter2 adapter, int code, Object data) {
      this.adapter = adapter;
      this.code = code;
      this.data = data;
   }

   @Override
   public final void accept(Object view) {
      Object data = this.data;
      WebView webView = (WebView)view;
      IronSourceBannerAdapter2.handleWebView(this.adapter, this.code, data, webView);
   }
}
