/*
 * Selects the concrete clip model class for a JSON object by reading its "TypeName" string and
 * looking it up in a fixed name-to-class table. It then hands the same JSON back to Gson's context
 * to build an instance of that class. The table is filled once, when the class is loaded, and is
 * only read after that. Any name not in the table stops the parse with a JsonParseException.
 */
package com.navercorp.vtech.vodsdk.editor.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.navercorp.vtech.vodsdk.editor.models.clips.BGMClipModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.BitmapFilterClipModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.ColorFilterClipModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.CropBlurBGFilterClipModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.CropSolidColorBGFilterClipModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.DoodleFilterClipModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.GifFilterClipModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.ImageMediaClipModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.ManipulationClipModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.MovieFilterClipModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.ReverseClipModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.TimelineClipBaseModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.TouchFilterClipModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.VideoMediaClipModel;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

public class TimelineClipDeserializer implements JsonDeserializer<TimelineClipBaseModel> {
    /**
     * Keys are the exact "TypeName" strings and the lookup is case-sensitive, so
     * "videoMediaClipModel" finds nothing. A name only becomes parseable once it has an entry
     * here.
     */
    private static Map<String, Class> clipClassMap;
    static
    {
        clipClassMap = new TreeMap<>();
        clipClassMap.put("VideoMediaClipModel", VideoMediaClipModel.class);
        clipClassMap.put("ImageMediaClipModel", ImageMediaClipModel.class);
        clipClassMap.put("BGMClipModel", BGMClipModel.class);
        clipClassMap.put("ReverseClipModel", ReverseClipModel.class);
        clipClassMap.put("MovieFilterClipModel", MovieFilterClipModel.class);
        clipClassMap.put("ManipulationClipModel", ManipulationClipModel.class);
        clipClassMap.put("TouchFilterClipModel", TouchFilterClipModel.class);
        clipClassMap.put("CropBlurBGFilterClipModel", CropBlurBGFilterClipModel.class);
        clipClassMap.put("CropSolidColorBGFilterClipModel", CropSolidColorBGFilterClipModel.class);
        clipClassMap.put("ColorFilterClipModel", ColorFilterClipModel.class);
        clipClassMap.put("BitmapFilterClipModel", BitmapFilterClipModel.class);
        clipClassMap.put("DoodleFilterClipModel", DoodleFilterClipModel.class);
        clipClassMap.put("GifFilterClipModel", GifFilterClipModel.class);
    }
    @Override
    public TimelineClipBaseModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // getAsJsonObject throws if the element is not a JSON object, and get returns null when
        // "TypeName" is absent, so getAsString then throws as well; neither case reaches the
        // lookup.
        String typeName = json
                .getAsJsonObject().get("TypeName")
                .getAsString();

        // For example, "BGMClipModel" maps to BGMClipModel.class, while a misspelled or new name
        // returns null.
        Class clazz = clipClassMap.get(typeName);

        if(clazz == null)
        {
            // Throwing rather than returning null makes one unknown clip fail the whole enclosing
            // parse.
            throw new JsonParseException("This TypeName is not supported. You may need to add it to 'classMap' in 'TimelineClipDeserializer'");
        }

        // The full object, including its "TypeName" member, is passed on, and the context fills
        // the fields of the chosen class.
        return context.deserialize(json, clazz);
    }
}
