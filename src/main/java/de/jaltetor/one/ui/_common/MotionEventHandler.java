/*
 * Adapts MotionEventListener by passing each motion event to a static PdfStreamActivity handler
 * and returning that handler's boolean.
 */
package de.jaltetor.one.ui._common;

import android.view.MotionEvent;

import unnamed.MotionEventListener;

public final class MotionEventHandler implements MotionEventListener {
    @Override
    public final boolean onMotionEvent(MotionEvent motionEvent) {
        return PdfStreamActivity$PdfViewerCallbacks.handleMotionEvent(motionEvent);
    }
}
