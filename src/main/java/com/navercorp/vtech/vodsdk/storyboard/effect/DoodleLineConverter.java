/*
 * Converts doodle strokes between the filter's DoodleStroke form and the model's DoodleLineData
 * form, in both directions. Each point is copied into a new list in order, and style, color and
 * stroke width are carried across. This lets a drawing be stored in a clip model and restored
 * later.
 */
package com.navercorp.vtech.vodsdk.storyboard.effect;

import com.navercorp.vtech.vodsdk.editor.models.data.DoodleLineData;
import com.navercorp.vtech.vodsdk.editor.models.data.DoodleLineVectorData;
import com.navercorp.vtech.vodsdk.filter.doodle.DoodleFilter;
import com.navercorp.vtech.vodsdk.renderengine.Vector2;

import java.util.ArrayList;
import java.util.List;

public class DoodleLineConverter {
    public static List<DoodleLineData> toDoodleLineData(final List<DoodleFilter.DoodleStroke> doodleLineList) {
        final List<DoodleLineData> list = new ArrayList<>();
        for (final DoodleFilter.DoodleStroke doodleStroke : doodleLineList) {
            final List<DoodleLineVectorData> lineVector = new ArrayList<>();
            for (final Vector2 vector2 : doodleStroke.getLine().getPoints()) {
                lineVector.add(new DoodleLineVectorData(vector2.x, vector2.y));
            }
            // Style is mapped by enum constant name, so both enums must define the same names.
            // Enum.valueOf throws IllegalArgumentException for a name that is missing on the
            // target side.
            list.add(new DoodleLineData(DoodleLineData.DoodleStyles.valueOf(doodleStroke.getLine().getSettings().getStyle().name()),
                    doodleStroke.getLine().getSettings().getColor(),
                    doodleStroke.getLine().getSettings().getStrokeWidth(),
                    lineVector));
        }
        return list;
    }

    public static List<DoodleFilter.DoodleStroke> toDoodleFilterLines(final List<DoodleLineData> list) {
        final List<DoodleFilter.DoodleStroke> doodleLineList = new ArrayList<>();
        for (final DoodleLineData item : list) {
            final List<Vector2> lineVectorList = new ArrayList<>();
            for (final DoodleLineVectorData vectorData : item.getLineVectors()) {
                lineVectorList.add(new Vector2(vectorData.getX(), vectorData.getY()));
            }
            final DoodleFilter.DoodleStroke line = DoodleFilter.DoodleStroke.createWithPoints(
                    new DoodleFilter.StrokeInfo(
                            DoodleFilter.DoodleStyle.valueOf(item.getStyle().name()),
                            item.getColor(),
                            item.getSize()),
                    lineVectorList);
            doodleLineList.add(line);
        }
        return doodleLineList;
    }
}
