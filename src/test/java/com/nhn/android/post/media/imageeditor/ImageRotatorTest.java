/*
 * Runs one ImageRotator command on a 200 by 100 picture and checks that two of its outputs agree:
 * the drawing matrix it fills and the transition matrix it stores in the editor state. A quarter
 * turn must map the picture to 0,0,100,200 on the drawing, and the stored transition must map the
 * same picture to that same rectangle.
 */
package com.nhn.android.post.media.imageeditor;

import static org.junit.Assert.assertEquals;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.nhn.android.post.media.gallerypicker.imageeditor.module.ImageEditorDO;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.effector.ImageRotator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The image editor's turn, replayed on the saved picture as the saver replays it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageRotatorTest {

    @Test
    public void turnOnTheSavedPictureKeepsTheStateTransitionInStepWithTheDrawing() {
        ImageEditorDO editorState = new ImageEditorDO();
        RectF picture = new RectF(0, 0, 200, 100);
        // The state gets its own copy of the rectangle, so the command changing output cannot
        // change the source rectangle the state holds.
        editorState.setSourceBitmapRectF(new RectF(picture));
        RectF output = new RectF(picture);
        Matrix drawing = new Matrix();

        // The command starts from an identity matrix, so afterwards the matrix holds only this one
        // turn.
        new ImageRotator().getCommand().execute(drawing, output, editorState);

        RectF drawn = new RectF();
        // mapRect writes the mapped bounds of the 200 by 100 picture into drawn. A quarter turn
        // swaps the sides, giving 100 wide and 200 tall.
        drawing.mapRect(drawn, picture);
        assertEquals(new RectF(0, 0, 100, 200), drawn);
        RectF kept = new RectF();
        // The transition matrix is mapped from the same untouched picture, so any difference from
        // drawn means the state and the drawing have drifted apart.
        editorState.getTransitionMatrix().mapRect(kept, picture);
        assertEquals(drawn, kept);
    }
}
