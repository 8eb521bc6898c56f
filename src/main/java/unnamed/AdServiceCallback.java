/*
 * Ad control interface over Android's IInterface: getAdObject yields a WrappedObject for a URL,
 * which the other methods show, pause, resume, re-target, size by window state or destroy.
 */
package unnamed;

import android.os.IInterface;

public interface AdServiceCallback extends IInterface {

    public void setCallback(final AdServiceListener listener);

    public void showAd(WrappedObject ad);

    public void setWindowState(WrappedObject ad, final int windowState);

    public void release();

    public WrappedObject getAdObject(final String url);

    public void pauseAd(WrappedObject ad);

    public void resumeAd(WrappedObject ad);

    public void setAdUrl(WrappedObject ad, final String url);

    public void destroyAd(WrappedObject ad);
}
