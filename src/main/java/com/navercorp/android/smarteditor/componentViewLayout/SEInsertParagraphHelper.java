/*
 * Decides from a touch on the editor's recycler view whether a tap outside any edit text lands
 * where a new paragraph can be inserted, and between which document components. The public
 * getPrevNextComponent(MotionEvent) finds the child under the touch and returns null for taps on
 * an SEEditText. A tap within bottomTouchArea of a tall child's bottom edge resolves to that child
 * and the one after it. A tap in the top band resolves to the child above, and a tap in empty
 * space scans upward for the nearest child, falling back to the document's last component. The
 * private overload fills each FetchedComponents record and asks SEParagraph.canInsertParagraph;
 * when insertion is allowed, the record also gets a one-space string carrying the styles that end
 * the nearest earlier paragraph.
 */
package com.navercorp.android.smarteditor.componentViewLayout;

import android.graphics.Point;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.View;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentModels.component.SEParagraph;
import com.navercorp.android.smarteditor.componentModels.component.SEWrappingParagraph;
import com.navercorp.android.smarteditor.componentViewLayout.recyclerView.SERecyclerView;
import com.navercorp.android.smarteditor.customview.SEEditText;
import com.navercorp.android.smarteditor.document.SEDocument;
import com.navercorp.android.smarteditor.rich.customstylespan.SEUnderlineSpan;
import com.navercorp.android.smarteditor.utils.SEUtils;

public class SEInsertParagraphHelper {
    private SERecyclerView recyclerView = null;
    /**
     * Height in pixels of the band at a child's top and bottom edges that counts as an insert
     * target; it is read once from resources in the constructor.
     */
    private int bottomTouchArea = -1;

    public SEInsertParagraphHelper(SERecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        bottomTouchArea = recyclerView.getResources().getDimensionPixelSize(R.dimen.touch_to_insert_paragraph_area);
    }

    public static SEEditText getDeepestEditText(View parent, View child, Point point) {
        return getDeepestEditText(parent, child, point.x, point.y);
    }

    /**
     * Returns whatever SEUtils.getDeepestView finds for the SEEditText class at this point, cast
     * to SEEditText.
     */
    public static SEEditText getDeepestEditText(View parent, View child, int x, int y) {
        return (SEEditText) SEUtils.getDeepestView(parent, child, x, y,
                new Class[] { SEEditText.class }, false);
    }

    /**
     * Returns null for a touch on an edit text. It also returns null for a touch on a child that
     * is outside both edge bands. Otherwise it returns a record whose canInsertParagraph flag says
     * whether a paragraph may go there.
     */
    public FetchedComponents getPrevNextComponent(MotionEvent event) throws SENoItemPositionException {
        FetchedComponents fetchedComponents = null;
        View currentSelectedView = recyclerView.findChildViewUnder(event.getX(), event.getY());
        boolean touchedBottomGap = false;

        if (currentSelectedView != null) {
            // instanceof is false for a null result, so only an actual edit text under the touch
            // ends the lookup here.
            if (getDeepestEditText(currentSelectedView, recyclerView,
                    new Point((int) event.getX(), (int) event.getY())) instanceof SEEditText) {
                // Consume the event of clicking any editText.
                return null;
            }

            int touchingArea = bottomTouchArea;
            int height = currentSelectedView.getHeight();
            int doubleTouchingArea = touchingArea * 2;
            // Edge bands are tested only on children taller than two bands, so the top and bottom
            // bands never overlap; with a 48-pixel band, for example, a child must be over 96
            // pixels tall.
            if(height > doubleTouchingArea) {
                // yDistance is how far above the child's bottom the touch sits; values from 0 to
                // band minus 1 count as the bottom band and pair this child with its successor,
                // without the gap flag.
                int yDistance = currentSelectedView.getBottom() - (int) event.getY();
                if (yDistance >= 0 && yDistance < touchingArea) {
                    fetchedComponents = getPrevNextComponent(currentSelectedView, false);
                }
            }
            // The top band is tried when the bottom band missed or the pair found there does not
            // allow insertion.
            if (fetchedComponents == null || !fetchedComponents.canInsertParagraph){
                // Touching the top area of a view inserts after the view above it.
                View upperView = loopUpViewToUpward(event, currentSelectedView.getTop(), currentSelectedView);
                if (currentSelectedView != null && currentSelectedView.getHeight() > doubleTouchingArea) {
                    // yDistance is the touch's depth below the child's top; inside the band, the
                    // pair becomes the view found above this child and that view's successor.
                    int yDistance = (int) event.getY() - currentSelectedView.getTop();
                    if (yDistance >= 0 && yDistance < touchingArea) {
                        fetchedComponents = getPrevNextComponent(upperView, false);
                    }
                }
            }
        } else {
            // No child lies under the touch, so it is a gap; the upward search starts at the
            // touch's own y, and the gap flag is passed on to canInsertParagraph.
            touchedBottomGap = true;
            currentSelectedView = loopUpViewToUpward(event, (int) event.getY(), currentSelectedView);
            if (currentSelectedView != null) {
                fetchedComponents = getPrevNextComponent(currentSelectedView, touchedBottomGap);
            } else {
                // The upward search found nothing, so insertion is judged after the document's
                // last component, with no next component and position -1.
                fetchedComponents = new FetchedComponents();
                fetchedComponents.currentComponent = lastComponent();
                fetchedComponents.currComponentPosition = getDocument().size() - 1;
                fetchedComponents.nextComponent = null;
                fetchedComponents.nextComponentPosition = -1;
                fetchedComponents.touchedGap = true;
                fetchedComponents.canInsertParagraph = SEParagraph.canInsertParagraph(lastComponent(), null, true);
            }
        }

        // Styles are carried only into an insertion that is allowed.
        if (fetchedComponents != null && fetchedComponents.canInsertParagraph) {
            updateContinuousSpanString(fetchedComponents);
        }
        return  fetchedComponents;
    }

    /**
     * Sets newString to an empty string when no earlier paragraph exists. Otherwise it is one
     * space whenever any character style overlaps that paragraph's last character, even if every
     * span is later filtered out. Each kept span covers the space inclusively at both ends.
     */
    private void updateContinuousSpanString(FetchedComponents components) {
        SEAdapter adapter = (SEAdapter) this.recyclerView.getAdapter();
        SEParagraph paragraph = getPrevParagraph(components.currComponentPosition, adapter);
        SpannableString continuousSpanString = new SpannableString("");
        if (paragraph != null) {
            Spanned spanned = paragraph.getValue().fieldValue();
            // The range from length minus 1 to length selects the spans that touch the last
            // character, which are the styles typing at the end would continue.
            CharacterStyle[] styleSpans = spanned.getSpans(spanned.length() - 1, spanned.length(), CharacterStyle.class);

            if (styleSpans.length > 0) {
                continuousSpanString = new SpannableString(" ");
                for (int i = 0; i < styleSpans.length; i++) {
                    CharacterStyle styleSpan = styleSpans[i];
                    // URL spans are dropped, and so are underline spans unless they are
                    // SEUnderlineSpan, so only the other character styles and the editor's own
                    // underline carry over.
                    if (!(styleSpan instanceof URLSpan) && (!(styleSpan instanceof UnderlineSpan) || styleSpan instanceof SEUnderlineSpan)) {
                        continuousSpanString.setSpan(styleSpan, 0, continuousSpanString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
            }
        }
        components.newString = continuousSpanString;
    }

    /**
     * Walks backward from currentPosition, inclusive, to the first SEParagraph, or to the
     * paragraph field of an SEWrappingParagraph. The loop stops before index 0, so position 0 is
     * never examined and positions 0 or -1 give null.
     */
    private SEParagraph getPrevParagraph(int currentPosition, SEAdapter adapter) {
        while (currentPosition > 0) {
            SEViewComponent viewComponent = adapter.getDocument().get(currentPosition);
            if (viewComponent instanceof SEParagraph) {
                return (SEParagraph)viewComponent;
            } else if (viewComponent instanceof SEWrappingParagraph) {
                return ((SEWrappingParagraph)viewComponent).getParagraphField();
            }
           currentPosition--;
        }

        return null;
    }

    /**
     * Probes the recycler view at the touch's x every 10 pixels upward from baseY (baseY-10,
     * baseY-20, ...) and returns the first child found. If a probe reaches y 0 or less first, it
     * returns the previous probe's null. If baseY is 10 or less, no probe runs and the passed-in
     * view comes back unchanged.
     */
    private View loopUpViewToUpward(MotionEvent event, int baseY, View currentSelectedView) {
        int upwardPosition = 1;
        int touchOffset = 10;
        while (true) {
            int checkingY = baseY - (upwardPosition * touchOffset);
            if (checkingY <= 0) {
                break;
            }

            currentSelectedView = recyclerView.findChildViewUnder(event.getX(), checkingY);
            if (currentSelectedView != null) {
                break;
            }
            ++upwardPosition;
        }
        return currentSelectedView;
    }

    private SEDocument getDocument() {
        return ((SEAdapter) recyclerView.getAdapter()).getDocument();
    }

    /**
     * Needs a non-empty document, since an empty one makes the index -1.
     */
    private SEViewComponent lastComponent() {
        return getDocument().get(getDocument().size() - 1);
    }

    /**
     * Maps the view to its adapter position, which is also used as the document index, and pairs
     * it with the next component, or with null and -1 when it is the document's last one.
     */
    private FetchedComponents getPrevNextComponent(View currentSelectedView, boolean touchedGap)
            throws SENoItemPositionException {
        int currentComponentPosition = recyclerView.getChildItemPosition(currentSelectedView);
        SEViewComponent currentComponent = getDocument().get(currentComponentPosition);
        SEViewComponent nextComponent = null;

        if (currentComponentPosition < getDocument().size() - 1) {
            nextComponent = getDocument().get(currentComponentPosition + 1);
        }
        int nextPos = nextComponent == null ? -1 : currentComponentPosition + 1;

        FetchedComponents fetchedComponents = new FetchedComponents();
        fetchedComponents.currentComponent = currentComponent;
        fetchedComponents.currComponentPosition = currentComponentPosition;
        fetchedComponents.nextComponent = nextComponent;
        fetchedComponents.nextComponentPosition = nextPos;
        fetchedComponents.touchedGap = touchedGap;

        boolean canInsertParagraph = SEParagraph.canInsertParagraph(currentComponent, nextComponent, touchedGap);
        fetchedComponents.canInsertParagraph = canInsertParagraph;

        return fetchedComponents;
    }

    /**
     * Result of a touch lookup: positions are document indices, with -1 when absent, and newString
     * is set only when canInsertParagraph is true.
     */
    public class FetchedComponents {
        public SEViewComponent currentComponent = null;
        public int currComponentPosition = -1;
        public SEViewComponent nextComponent = null;
        public int nextComponentPosition = -1;
        public boolean touchedGap = false;
        public boolean canInsertParagraph = false;
        public SpannableString newString = null;
    }
}
