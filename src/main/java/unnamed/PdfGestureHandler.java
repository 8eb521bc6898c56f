/*
 * Turns raw touch events on a PDFView into zoom, scroll, fling and tap actions. The constructor
 * registers this object as the view's touch listener. onTouch then feeds every event to a scale
 * detector and a gesture detector, which call back into the listener methods here. Those methods
 * move the view directly or start animations on the shared ScrollState. The scrolling and scaling
 * flags carry state between callbacks, and on finger-up onTouch uses them to finish a drag and
 * decide whether to call t.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.OverScroller;

import com.github.evrirex.pdfviewer.PDFView;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.util.SizeF;

import java.util.List;

public final class PdfGestureHandler
        implements GestureDetector.OnGestureListener,
        GestureDetector.OnDoubleTapListener,
        ScaleGestureDetector.OnScaleGestureListener,
        View.OnTouchListener {

    public final PDFView pdfView;

    /**
     * Both detectors are built with this object as their listener, so their callbacks arrive at
     * the methods below.
     */
    public final GestureDetector gestureDetector;
    public final ScaleGestureDetector scaleDetector;

    /**
     * The ScrollState owns the OverScroller and the flinging and pageFlinging flags that onDown,
     * onFling and onTouch read and reset.
     */
    public final ScrollState scroller;

    /**
     * Set by onScroll and cleared on finger-up, so that the end-of-drag work in onTouch runs only
     * after a real drag.
     */
    public boolean scrolling = false;
    /**
     * True between onScaleBegin and onScaleEnd. While set, onScroll skips its m call.
     */
    public boolean scaling = false;
    /**
     * Starts false, and onTouch ignores every event until it is set to true.
     */
    public boolean touchEnabled = false;

    public PdfGestureHandler(PDFView pdfView, ScrollState scroller) {
        this.pdfView = pdfView;
        this.scroller = scroller;
        gestureDetector = new GestureDetector(pdfView.getContext(), this);
        scaleDetector = new ScaleGestureDetector(pdfView.getContext(), this);
        // Registering here means the view delivers its events to onTouch as soon as the handler
        // exists.
        pdfView.setOnTouchListener(this);
    }

    @Override
    public final boolean onDoubleTap(MotionEvent event) {
        PDFView pdfView = this.pdfView;
        // Animations here go through the view's own e scroller, not through the scroller field.
        ScrollState scroller = pdfView.e;

        // Returning false leaves the double tap unconsumed when m is off.
        if (!pdfView.m) {
            return false;
        }

        // Zoom steps up in two stages and then resets. For example, with mid 1.75 and max 3: zoom
        // 1 animates to 1.75, zoom 2 animates to 3, and zoom 3 calls q instead. Each animation
        // starts from L and is centred on the tap point.
        if (pdfView.getZoom() < pdfView.getMidZoom()) {
            scroller.startZoomAnimation(event.getX(), event.getY(), pdfView.L, pdfView.getMidZoom());
        } else if (pdfView.getZoom()<pdfView.getMaxZoom()) {
            scroller.startZoomAnimation(event.getX(), event.getY(), pdfView.L, pdfView.getMaxZoom());
        } else {
            // At or above the max zoom, no animation runs; the q call handles it instead.
            pdfView.q();
        }
        return true;
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    /**
     * Any new touch halts a running fling at once. Returning true makes the gesture detector
     * report this down event as handled, so onTouch returns true and the view keeps receiving the
     * rest of the gesture.
     */
    @Override
    public final boolean onDown(MotionEvent event) {
        ScrollState scroller = this.scroller;
        scroller.flinging = false;
        ((OverScroller) scroller.overScroller).forceFinished(true);
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent firstEvent, MotionEvent lastEvent, float velocityX, float velocityY) {
        PDFView pdfView = this.pdfView;
        // Flings are ignored entirely unless q is set.
        if (!pdfView.q) {
            return false;
        }

        // With B set, flings move in page steps. Without it, the else branch runs a free fling
        // bounded by the whole document.
        if (pdfView.B) {
            Log.d("", "isPageFlingEnabled");

            float previousPageOffset;
            float currentPageOffset;

            // Offsets are negated, so the page start is at or below zero and its end lies further
            // negative. For example, page offset 1000 and length 800 give a start of -1000 and an
            // end of -1800.
            if (!pdfView.u) {
                previousPageOffset = -pdfView.c.getPageOffset(pdfView.getZoom(), pdfView.getCurrentPage());
                currentPageOffset = previousPageOffset -
                        pdfView.c.getPageLength(pdfView.getZoom(), pdfView.getCurrentPage());
            } else {
                // When u is set, pages count in pairs. With s, an odd page pairs with the next one
                // and an even page pairs with the one before. For example, pages 3 and 4 both span
                // from page 3's offset across both lengths.
                if (pdfView.s) {
                    if (pdfView.getCurrentPage() % 2 != 0)
                        previousPageOffset = -pdfView.c.getPageOffset(pdfView.getZoom(), pdfView.getCurrentPage());
                    else
                        previousPageOffset = -pdfView.c.getPageOffset(pdfView.getZoom(), pdfView.getCurrentPage() - 1);

                    if (pdfView.getCurrentPage() % 2 != 0)
                        currentPageOffset = previousPageOffset - (
                                pdfView.c.getPageLength(pdfView.getZoom(), pdfView.getCurrentPage()) +
                                        pdfView.c.getPageLength(pdfView.getZoom(), pdfView.getCurrentPage() + 1));
                    else
                        currentPageOffset = previousPageOffset - (
                                pdfView.c.getPageLength(pdfView.getZoom(), pdfView.getCurrentPage()) +
                                        pdfView.c.getPageLength(pdfView.getZoom(), pdfView.getCurrentPage() - 1));

                } else {
                    // Without s, the pairing flips: an even page pairs with the next one and an
                    // odd page pairs with the one before.
                    if (pdfView.getCurrentPage() % 2 == 0)
                        previousPageOffset = -pdfView.c.getPageOffset(pdfView.getZoom(), pdfView.getCurrentPage());
                    else
                        previousPageOffset = -pdfView.c.getPageOffset(pdfView.getZoom(), pdfView.getCurrentPage() - 1);

                    if (pdfView.getCurrentPage() % 2 == 0)
                        currentPageOffset = previousPageOffset - (
                                pdfView.c.getPageLength(pdfView.getZoom(), pdfView.getCurrentPage()) +
                                        pdfView.c.getPageLength(pdfView.getZoom(), pdfView.getCurrentPage() + 1));
                    else
                        currentPageOffset = previousPageOffset - (
                                pdfView.c.getPageLength(pdfView.getZoom(), pdfView.getCurrentPage()) +
                                        pdfView.c.getPageLength(pdfView.getZoom(), pdfView.getCurrentPage() - 1));
                }
            }

            // the current page reaches past both edges of the view: fling freely inside it
            boolean pageExceedsView;
            if (pdfView.J) {
                // For example, start -1000, end -1800, j -1100 and height 500: -1000 > -1100 and
                // -1800 < -1600, so the free-fling branch runs.
                pageExceedsView = previousPageOffset > pdfView.j &&
                        currentPageOffset < pdfView.j - pdfView.getHeight();
            } else {
                pageExceedsView = previousPageOffset > pdfView.i &&
                        currentPageOffset < pdfView.i - pdfView.getWidth();
            }

            if (pageExceedsView) {
                int xOffset = (int) pdfView.getCurrentXOffset();
                int yOffset = (int) pdfView.getCurrentYOffset();
                // The same page span is computed again, this time as the fling bounds.
                PdfPageLayout pdfFile = pdfView.c;

                float pageStart;
                float pageEnd;

                if (!pdfView.u) {
                    pageStart = -pdfFile.getPageOffset(pdfView.getZoom(), pdfView.getCurrentPage());
                    pageEnd = pageStart - pdfFile.getPageLength(pdfView.getZoom(), pdfView.getCurrentPage());
                } else {
                    if (pdfView.s) {
                        if (pdfView.getCurrentPage() % 2 != 0)
                            pageStart = -pdfFile.getPageOffset(pdfView.getZoom(), pdfView.getCurrentPage());
                        else
                            pageStart = -pdfFile.getPageOffset(pdfView.getZoom(), pdfView.getCurrentPage() - 1);

                        if (pdfView.getCurrentPage() % 2 != 0)
                            pageEnd = pageStart - (
                                    pdfFile.getPageLength(pdfView.getZoom(), pdfView.getCurrentPage()) +
                                            pdfFile.getPageLength(pdfView.getZoom(), pdfView.getCurrentPage() + 1));
                        else
                            pageEnd = pageStart - (
                                    pdfFile.getPageLength(pdfView.getZoom(), pdfView.getCurrentPage()) +
                                            pdfFile.getPageLength(pdfView.getZoom(), pdfView.getCurrentPage() - 1));
                    } else {
                        if (pdfView.getCurrentPage() % 2 == 0)
                            pageStart = -pdfFile.getPageOffset(pdfView.getZoom(), pdfView.getCurrentPage());
                        else
                            pageStart = -pdfFile.getPageOffset(pdfView.getZoom(), pdfView.getCurrentPage() - 1);

                        if (pdfView.getCurrentPage() % 2 == 0)
                            pageEnd = pageStart - (
                                    pdfFile.getPageLength(pdfView.getZoom(), pdfView.getCurrentPage()) +
                                            pdfFile.getPageLength(pdfView.getZoom(), pdfView.getCurrentPage() + 1));
                        else
                            pageEnd = pageStart - (
                                    pdfFile.getPageLength(pdfView.getZoom(), pdfView.getCurrentPage()) +
                                            pdfFile.getPageLength(pdfView.getZoom(), pdfView.getCurrentPage() - 1));
                    }
                }

                float minXOffset;
                float maxXOffset;
                float minYOffset;
                float maxYOffset;

                // The main axis is clamped to the page span. In the example above, Y runs from
                // -1800 + 500 = -1300 up to -1000. The cross axis is clamped to the widest or
                // tallest page scaled by L.
                if (pdfView.J) {
                    minXOffset = -(pdfFile.getMaxPageWidth() * pdfView.L - pdfView.getWidth());
                    maxXOffset = 0;
                    minYOffset = pageEnd + pdfView.getHeight();
                    maxYOffset = pageStart;
                } else {
                    minXOffset = pageEnd + pdfView.getWidth();
                    maxXOffset = pageStart;
                    minYOffset = -(pdfFile.getMaxPageHeight() * pdfView.L - pdfView.getHeight());
                    maxYOffset = 0;
                }

                // Other animations are stopped first. Setting flinging keeps onTouch's finger-up
                // handling from calling t while this fling runs.
                scroller.stopAll();
                scroller.flinging = true;
                ((OverScroller) scroller.overScroller).fling(xOffset, yOffset, (int) velocityX, (int) velocityY,
                        (int) minXOffset, (int) maxXOffset, (int) minYOffset, (int) maxYOffset);
                return true;
            }

            // A page step happens only when the main-axis speed beats the cross-axis speed.
            // Otherwise the fling is consumed without any movement.
            float absVelocityX = Math.abs(velocityX);
            float absVelocityY = Math.abs(velocityY);

            if ((pdfView.J && absVelocityY > absVelocityX) ||
                    (!pdfView.J && absVelocityX > absVelocityY)
            ) {
                int direction;

                // A positive velocity means the content is thrown forward, so the step goes toward
                // lower page numbers (-1). Zero or negative velocity steps to higher pages (+1).
                if ((pdfView.J && velocityY > 0)
                        || (!pdfView.J && velocityX > 0))
                    direction = -1;
                else
                    direction = 1;

                // delta is the finger travel along the main axis between the first and last events
                // of the swipe.
                float delta = pdfView.J ?
                        lastEvent.getY() - firstEvent.getY() :
                        lastEvent.getX() - firstEvent.getX();

                // Both current offsets are shifted back by delta times zoom before being passed to
                // h, so the page is looked up at the position the view had before this swipe moved
                // it.
                int currentPage = pdfView.h(
                        pdfView.getCurrentXOffset() - delta * pdfView.getZoom(),
                        pdfView.getCurrentYOffset() - delta * pdfView.getZoom());


                Log.d("", String.format("direction: %d", direction));
                Log.d("", String.format("Startingpage: %d", currentPage));


                int targetPage;
                int newPage;

                // With u and o set, steps go by two pages. A backward step from page 1 falls
                // through to the single-step branch and lands on page 0. A forward step from an
                // even page under s moves by one, to reach the first page of the next pair.
                if (pdfView.u && pdfView.o &&
                        direction == -1 && currentPage != 1
                ) {
                    targetPage = Math.max(0, Math.min(pdfView.getPageCount() - 1, currentPage - 2));
                    newPage = currentPage - 2;
                } else if (pdfView.u && pdfView.o &&
                        direction == 1 && currentPage % 2 == 0 && pdfView.s
                ) {
                    newPage = currentPage + 1;
                    targetPage = Math.max(0, Math.min(pdfView.getPageCount() - 1, newPage));
                } else if (pdfView.u && pdfView.o &&
                        direction == 1) {
                    newPage = currentPage + 2;
                    targetPage = Math.max(0, Math.min(pdfView.getPageCount() - 1, newPage));
                } else {
                    // Single step, clamped to the valid range. For example, page 5 of 6 moving +1
                    // gives 6, which clamps to 5. newPage is only used in logging here.
                    targetPage = Math.max(0, Math.min(pdfView.getPageCount() - 1, currentPage + direction));
                    newPage = currentPage - direction;
                }

                // Every target is clamped to 0 to pageCount - 1, so s and j always receive an
                // existing page index.
                float offset = pdfView.s(targetPage, pdfView.i(targetPage));

                Log.d("PAGE", String.format("Target Page: %d", targetPage));

                // In paired mode the offset is then shifted by fractions of the target page width:
                // minus 1.5 widths when stepping back from page 1 under s, plus half a width from
                // other pages. From page 0, the half-width shift is skipped only when s is set and
                // newPage is below 0.
                if (pdfView.u && pdfView.o &&
                        currentPage == 1 && direction == -1 &&
                        pdfView.s) {
                    offset -= 1.5 * pdfView.j(targetPage).getWidth();
                } else if (pdfView.u && pdfView.o &&
                        currentPage != 0
                ) {
                    offset += pdfView.j(targetPage).getWidth() / 2;
                } else if (pdfView.u && pdfView.o &&
                        currentPage == 0 &&
                        !(pdfView.s && newPage < currentPage)) {
                    offset += pdfView.j(targetPage).getWidth() / 2;
                }

                Log.d("", String.format("Offset after: %f", offset));
                Log.d("", String.format("New page is: %d", newPage));


                // The offset is negated before use, because view offsets grow more negative
                // further into the document.
                offset = -offset;

                PDFView view = (PDFView) scroller.pdfView;

                if (view.J) {
                    scroller.startYAnimation(view.getCurrentYOffset(), offset);
                } else {
                    scroller.startXAnimation(view.getCurrentXOffset(), offset);
                }

                // Marking a page fling makes onTouch skip its t call on finger-up. Since the
                // gesture detector runs onFling before that check, the flag is already set when
                // the check happens.
                scroller.pageFlinging = true;
            }
            return true;
        } else {
            int xOffset = (int) pdfView.getCurrentXOffset();
            int yOffset = (int) pdfView.getCurrentYOffset();
            PdfPageLayout pdfFile = pdfView.c;

            float minXOffset;
            float documentHeight;
            int height;

            // Both axes run from 0 down to minus the content size beyond the view. For example, a
            // document length of 5000 at zoom 1 with a height of 1000 gives a minimum Y of -4000
            // when J is set.
            if (pdfView.J) {
                minXOffset = -(pdfFile.getMaxPageWidth() * pdfView.L - pdfView.getWidth());
                documentHeight = pdfFile.documentLength * pdfView.getZoom();
                height = pdfView.getHeight();
            } else {
                minXOffset = -(pdfFile.documentLength * pdfView.getZoom() - pdfView.getWidth());
                documentHeight = pdfFile.getMaxPageHeight() * pdfView.L;
                height = pdfView.getHeight();
            }
            float minYOffset = -(documentHeight - height);

            scroller.stopAll();
            scroller.flinging = true;
            ((OverScroller) scroller.overScroller).fling(xOffset, yOffset, (int) velocityX, (int) velocityY,
                    (int) minXOffset, 0, (int) minYOffset, 0);
            return true;
        }
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        pdfView.b.getClass();
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        // The factor is clamped so the resulting zoom stays between min(1, minZoom) and min(30,
        // maxZoom). For example, at zoom 2 a factor of 20 would reach 40, so with a max zoom of at
        // least 30 the factor drops to 15 and the zoom lands on 30.
        float scaleFactor = detector.getScaleFactor();
        float dr = scaleFactor * pdfView.getZoom();

        float minZoom = Math.min(1f, pdfView.getMinZoom());
        float maxZoom = Math.min(30.0F, pdfView.getMaxZoom());

        if (dr < minZoom) {
            scaleFactor = minZoom / pdfView.getZoom();
        } else if (dr > maxZoom) {
            scaleFactor = maxZoom / pdfView.getZoom();
        }
        PointF focalPoint = new PointF(detector.getFocusX(), detector.getFocusY());
        // The clamped factor is applied to L, and the gesture's focal point is passed along with
        // it.
        pdfView.u(focalPoint, pdfView.L * scaleFactor);
        return true;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        scaling = true;
        return true;
    }

    /**
     * Clearing the flag here lets onScroll resume its m call once the pinch ends.
     */
    @Override
    public final void onScaleEnd(ScaleGestureDetector detector) {
        pdfView.n();
        pdfView.getScrollHandle();
        scaling = false;
    }

    @Override
    public final boolean onScroll(MotionEvent firstEvent, MotionEvent lastEvent, float distanceX, float distanceY) {
        scrolling = true;

        // Dragging moves the view only when L differs from x or q is set. Each call shifts i and j
        // by the negative scroll distances.
        if (pdfView.L != pdfView.x || pdfView.q) {
            pdfView.o(pdfView.i + -distanceX, pdfView.j + -distanceY);
        }

        // if there's a scale gesture, return.
        if (scaling) return true;

        // m runs only for plain drags. The scaling check above returns before this line during a
        // pinch.
        pdfView.m();
        return true;
    }

    @Override
    public final void onShowPress(MotionEvent e) {
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent event) {
        PDFView pdfView = this.pdfView;
        // The user tap listener, if present, is asked first. A true result counts as handled, just
        // like a tapped link.
        OnTapListener tapListener = (OnTapListener) pdfView.b.d;
        boolean foundLink = tapListener != null && tapListener.onTap(event);
        float x = event.getX();
        float y = event.getY();
        PdfPageLayout pdfFile = pdfView.c;

        if (pdfFile != null) {
            boolean linkTapped = false;

            // View coordinates become document coordinates by subtracting the current offsets,
            // which are at or below zero. For example, offset -300 and tap x 100 give 400.
            float pageX = -pdfView.getCurrentXOffset() + x;
            float pageY = -pdfView.getCurrentYOffset() + y;
            // The page is found along the main axis: Y when J is set, otherwise X.
            int page = pdfFile.getPageAtOffset(pdfView.J ? pageY : pageX,
                    pdfView.getZoom());

            SizeF mappedSize = pdfFile.getScaledPageSize(pdfView.getZoom(), page);
            int scaledX;
            int scaledY;
            // The page's origin in document space is taken from its main-axis offset plus its
            // secondary offset. This origin and the scaled page size are what each link rectangle
            // is mapped against.
            if (pdfView.J) {
                scaledX = (int) pdfFile.getSecondaryPageOffset(pdfView.getZoom(), page);
                scaledY = (int) pdfFile.getPageOffset(pdfView.getZoom(), page);
            } else {
                scaledY = (int) pdfFile.getSecondaryPageOffset(pdfView.getZoom(), page);
                scaledX = (int) pdfFile.getPageOffset(pdfView.getZoom(), page);
            }

            int documentPage = pdfFile.getDocumentPage(page);
            List<PdfDocument.Link> links = pdfFile.pdfiumCore.getPageLinks(pdfFile.pdfDocument, documentPage);

            for (PdfDocument.Link link : links) {
                RectF mapped = pdfFile.pdfiumCore.mapRectToDevice(pdfFile.pdfDocument, pdfFile.getDocumentPage(page), scaledX, scaledY, (int) mappedSize.getWidth(), (int) mappedSize.getHeight(), 0, link.getBounds());
                // sort orders the rectangle's left/right and top/bottom edges. Without it, a
                // flipped mapping could make contains fail for every point.
                mapped.sort();
                if (mapped.contains(pageX, pageY)) {
                    LinkClickHandler handler = (LinkClickHandler) pdfView.b.e;
                    if (handler != null) {
                        PDFView p = handler.pdfView;
                        String strUri = link.getUri();
                        Integer page1 = link.getDestPageIdx();

                        // A link with no URI jumps inside the document, through k, to its
                        // destination page if it has one. Otherwise the URI opens through an
                        // ACTION_VIEW intent, but only when some activity can resolve it; if none
                        // can, a warning is logged.
                        if (strUri == null || strUri.isEmpty()) {
                            if (page1 != null) {
                                p.k(page1);
                            }
                        } else {
                            Uri linkUri = Uri.parse(strUri);
                            Intent intent = new Intent(Intent.ACTION_VIEW, linkUri);
                            Context context = p.getContext();
                            if (intent.resolveActivity(context.getPackageManager()) != null) {
                                context.startActivity(intent);
                            } else {
                                Log.w("", "No activity found for URI: " + strUri);
                            }
                        }

                    }

                    // Only the first link containing the point is handled. It counts as tapped
                    // even when no handler is registered.
                    linkTapped = true;
                    break;
                }
            }

            foundLink = foundLink || linkTapped;
        }


        if (!foundLink) {
            pdfView.getScrollHandle();
        }

        // performClick runs after every single tap, whether or not a link or listener consumed it.
        pdfView.performClick();
        return true;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // While touch is disabled, returning false passes events on to the view's normal handling.
        if (!touchEnabled) return false;

        boolean retVal = scaleDetector.onTouchEvent(event);
        // The gesture detector call sits before the || so that short-circuiting never skips it,
        // and both detectors see every event.
        retVal = gestureDetector.onTouchEvent(event) || retVal;

        // Action 1 is MotionEvent.ACTION_UP. By this point the gesture detector has already run
        // onFling for this event, so its flags are current.
        if (event.getAction() == 1) {
            if (scrolling) {
                scrolling = false;
                pdfView.n();
                pdfView.getScrollHandle();
                ScrollState s = scroller;
                // t runs with i only when no free fling or page fling is animating. Otherwise the
                // finger-up would fight the running animation.
                if (!s.flinging && !s.pageFlinging) {
                    Log.d("", "snapToFocusPage()");
                    pdfView.t(pdfView.i);
                }
            }
        }
        return retVal;
    }
}
