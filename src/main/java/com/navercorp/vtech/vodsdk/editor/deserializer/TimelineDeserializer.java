/*
 * Reads a timeline object's "TypeName" string, maps it through a fixed table to a concrete
 * timeline model class, and lets Gson's context deserialize the same JSON into that class. The
 * table is built once in a static initializer and only read afterwards. A name that has no entry
 * throws a JsonParseException, which aborts the surrounding parse.
 */
package com.navercorp.vtech.vodsdk.editor.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.navercorp.vtech.vodsdk.editor.models.timelines.BGMClipTimelineModel;
import com.navercorp.vtech.vodsdk.editor.models.timelines.BitmapFilterTimelineModel;
import com.navercorp.vtech.vodsdk.editor.models.timelines.ColorFilterTimelineModel;
import com.navercorp.vtech.vodsdk.editor.models.timelines.CropFilterTimelineModel;
import com.navercorp.vtech.vodsdk.editor.models.timelines.DoodleFilterTimelineModel;
import com.navercorp.vtech.vodsdk.editor.models.timelines.ManipulationTimelineModel;
import com.navercorp.vtech.vodsdk.editor.models.timelines.MediaTimelineModel;
import com.navercorp.vtech.vodsdk.editor.models.timelines.MovieFilterTimelineModel;
import com.navercorp.vtech.vodsdk.editor.models.timelines.ReverseTimelineModel;
import com.navercorp.vtech.vodsdk.editor.models.timelines.TimelineBaseModel;
import com.navercorp.vtech.vodsdk.editor.models.timelines.TouchFilterTimelineModel;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

public class TimelineDeserializer implements JsonDeserializer<TimelineBaseModel> {
    /**
     * Holds one entry per supported timeline kind, keyed by the exact, case-sensitive "TypeName"
     * string. A new timeline model can only be parsed after it is registered here.
     */
    private static Map<String, Class> timelineClassMap;
    static
    {
        timelineClassMap = new TreeMap<>();

        timelineClassMap.put("MediaTimelineModel", MediaTimelineModel.class);
        timelineClassMap.put("BGMClipTimelineModel", BGMClipTimelineModel.class);
        timelineClassMap.put("ReverseTimelineModel", ReverseTimelineModel.class);
        timelineClassMap.put("ManipulationTimelineModel", ManipulationTimelineModel.class);
        timelineClassMap.put("MovieFilterTimelineModel", MovieFilterTimelineModel.class);
        timelineClassMap.put("TouchFilterTimelineModel", TouchFilterTimelineModel.class);
        timelineClassMap.put("CropFilterTimelineModel", CropFilterTimelineModel.class);
        timelineClassMap.put("ColorFilterTimelineModel", ColorFilterTimelineModel.class);
        timelineClassMap.put("BitmapFilterTimelineModel", BitmapFilterTimelineModel.class);
        timelineClassMap.put("DoodleFilterTimelineModel", DoodleFilterTimelineModel.class);
    }
    @Override
    public TimelineBaseModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // A non-object element makes getAsJsonObject throw. A missing "TypeName" makes get return
        // null, so getAsString throws instead.
        String typeName = json
                .getAsJsonObject().get("TypeName")
                .getAsString();

        // For example, "MediaTimelineModel" resolves to MediaTimelineModel.class, and any name not
        // listed resolves to null.
        Class clazz = timelineClassMap.get(typeName);

        if(clazz == null) {
            throw new JsonParseException("This TypeName is not supported. You may need to add it to 'classMap' in 'TimelineDeserializer'");
        }

        // The JSON is passed on unchanged, so the concrete class receives every member, including
        // "TypeName".
        return context.deserialize(json, clazz);
    }
}
