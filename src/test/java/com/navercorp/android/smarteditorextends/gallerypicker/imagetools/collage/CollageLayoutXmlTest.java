/*
 * Parses collage layout XML with CollageGridDeserializer, both the resource files listed by
 * CollageViewInfo and inline strings, and checks the element tree it builds. The root is a
 * GRootView whose GView cells hold a GPolygon of GPosition corners and may hold GButtons. The
 * cases cover every offered layout, dp and percent values, truncated XML and an unknown tag.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import org.robolectric.RuntimeEnvironment;

import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.xml.CollageElements;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.xml.CollageGridDeserializer;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.xml.xmlbean.GButton;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.xml.xmlbean.GPolygon;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.xml.xmlbean.GPosition;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.xml.xmlbean.GRootView;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.xml.xmlbean.GView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The collage layouts the editor offers, read from res/raw the way the collage view reads them. */
@RunWith(RobolectricTestRunner.class)
public class CollageLayoutXmlTest {

    @Test
    public void everyOfferedLayoutHasOneCellPerPictureWithPercentCorners() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        CollageViewInfo info = new CollageViewInfo();
        // init fills the list of offered layouts, which must number 14.
        info.init();
        assertEquals(14, info.getCombineInfoList().size());

        for (CollageViewInfo layout : info.getCombineInfoList()) {
            // Each layout's resource id is parsed, and the root must be a split-type view with
            // exactly one cell per picture the layout claims to combine.
            CollageElements root = CollageGridDeserializer.deserialize(res, layout.mDrawableViewResourceId);
            assertTrue(root instanceof GRootView);
            assertEquals(GRootView.IMAGE_TYPE_SPLIT, ((GRootView) root).getImageType());
            assertEquals(layout.mCombinePictureCount, root.getElements().size());

            for (CollageElements cell : root.getElements()) {
                GView view = (GView) cell;
                // "3dp" is turned into pixels with the screen density.
                assertEquals((int) (3 * res.getDisplayMetrics().density + 0.5f), view.getMargin().left);
                GPolygon polygon = null;
                for (CollageElements child : view.getElements()) {
                    // If a cell has several polygons, the last one found is checked; every GButton
                    // in the cell must carry gravity 0xa.
                    if (child instanceof GPolygon) polygon = (GPolygon) child;
                    if (child instanceof GButton) assertEquals(0xa, ((GButton) child).getGravity());
                }
                assertNotNull(polygon);
                // At least three corners are needed to enclose an area, and each coordinate must
                // lie in 0 to 100 inclusive, a percentage of the view.
                assertTrue(polygon.getElements().size() >= 3);
                for (CollageElements corner : polygon.getElements()) {
                    GPosition p = (GPosition) corner;
                    assertTrue(p.getPosX() >= 0 && p.getPosX() <= 100);
                    assertTrue(p.getPosY() >= 0 && p.getPosY() <= 100);
                }
            }
        }
    }

    @Test
    public void percentValuesAreKeptNegativeAndBrokenXmlGivesNull() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        GRootView root = (GRootView) CollageGridDeserializer.deserialize(res,
                "<GRootView image_type=\"pull\" padding=\"10%\"><GView id=\"7\" /></GRootView>");
        assertEquals(GRootView.IMAGE_TYPE_PULL, root.getImageType());
        // A padding written as "10%" reads back as -10, not 10.
        assertEquals(-10, root.getPadding().left);
        // The id attribute is read as the integer 7.
        assertEquals(7, ((GView) root.getElements().get(0)).getId());

        // XML cut off inside an unclosed tag yields null rather than a partial tree or an
        // exception.
        assertEquals(null, CollageGridDeserializer.deserialize(res, "<GRootView><GView"));
    }

    @Test
    public void unknownTagAfterSiblingDoesNotRepeatIt() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        GRootView root = (GRootView) CollageGridDeserializer.deserialize(res,
                "<GRootView><GView id=\"1\" /><Note><GView id=\"2\" /></Note></GRootView>");
        // The unknown Note tag is skipped together with its content: GView 2 is not added, GView 1
        // is not added a second time, and GView 1 gets no children.
        assertEquals(1, root.getElements().size());
        assertEquals(0, ((GView) root.getElements().get(0)).getElements().size());
    }
}
