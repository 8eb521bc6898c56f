/*
 * Dispatches one callback argument to one of seventeen handlers selected by kind, passing along
 * the single captured target. Kinds 0 to 15 each have a branch, and any other value uses the last
 * one, so an unexpected kind silently reaches that handler. Depending on the branch, the argument
 * is cast to a Set, a WebView or a TextureView.SurfaceTextureListener, or left as Object. A
 * mismatch throws ClassCastException only when a runs.
 */
package unnamed;

import android.view.TextureView;
import android.webkit.WebView;

import java.util.Set;

import p.haeg.adnetwork.k8;

public final class SwitchingCallback implements p.haeg.w.qt {
    public final int kind;
    public final Object target;

    public SwitchingCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void a(Object obj) {
        int i = this.kind;
        Object obj2 = this.target;
        switch (i) {
            case 0:
                // Kinds 0, 3, 11 and 15 expect a Set argument.
                p.haeg.w.au.a((p.haeg.w.au) obj2, (Set) obj);
                return;
            case 1:
                ((p.haeg.w.yh) obj2).a((WebView) obj);
                return;
            case 2:
                p.haeg.w.e1.o((p.haeg.w.e1) obj2, obj);
                return;
            case 3:
                p.haeg.w.ep.a((p.haeg.w.ep) obj2, (Set) obj);
                return;
            case 4:
                p.haeg.w.gd.g((p.haeg.w.gd) obj2, (WebView) obj);
                return;
            case 5:
                // Kind 5 and the default branch take a SurfaceTextureListener.
                p.haeg.w.i1.g((p.haeg.w.i1) obj2, (TextureView.SurfaceTextureListener) obj);
                return;
            case 6:
                p.haeg.w.k6.a((p.haeg.w.k6) obj2, (WebView) obj);
                return;
            case 7:
                k8.a((k8) obj2, obj);
                return;
            case 8:
                ((p.haeg.w.kh) obj2).a((WebView) obj);
                return;
            case 9:
                p.haeg.w.md.a((p.haeg.w.md) obj2, (WebView) obj);
                return;
            case 10:
                // Kind 10 casts the target to Callback before passing it to the nn helper.
                p.haeg.w.nn.a((Callback) obj2, (WebView) obj);
                return;
            case 11:
                p.haeg.w.np.a((p.haeg.w.np) obj2, (Set) obj);
                return;
            case 12:
                p.haeg.w.o1.a((p.haeg.w.o1) obj2, (WebView) obj);
                return;
            case 13:
                p.haeg.w.qx.a((p.haeg.w.qx) obj2, (WebView) obj);
                return;
            case 14:
                p.haeg.w.ud.p((p.haeg.w.ud) obj2, obj);
                return;
            case 15:
                p.haeg.w.wi$b.a((p.haeg.w.wi$b) obj2, (Set) obj);
                return;
            default:
                p.haeg.w.xd.g((p.haeg.w.xd) obj2, (TextureView.SurfaceTextureListener) obj);
                return;
        }
    }
}
