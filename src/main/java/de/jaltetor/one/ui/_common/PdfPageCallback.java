/*
 * Forwards each page number from PdfPageListener, with the PdfStreamActivity captured at
 * construction, to a static page handler.
 */
package de.jaltetor.one.ui._common;

import unnamed.PdfPageListener;

public final class PdfPageCallback implements PdfPageListener {
    public final PdfStreamActivity activity;

    public PdfPageCallback(PdfStreamActivity pdfStreamActivity) {
        this.activity = pdfStreamActivity;
    }

    @Override
    public final void onPage(int i) {
        PdfStreamActivity$PdfViewerCallbacks.handlePage(this.activity, i);
    }
}
