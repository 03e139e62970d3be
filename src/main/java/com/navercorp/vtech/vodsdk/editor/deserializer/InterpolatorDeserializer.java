/*
 * A Gson deserializer for interpolator models. It maps the object's "TypeName" string to one of
 * eight concrete interpolator classes and has the Gson context build that class from the same
 * JSON. An unknown or differently cased name ends in a JsonParseException that names this class's
 * map.
 */
package com.navercorp.vtech.vodsdk.editor.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.navercorp.vtech.vodsdk.editor.models.clips.interpolator.InterpolatorBaseModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.interpolator.CustomInterpolatorModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.interpolator.AccelerateInterpolatorModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.interpolator.AnticipateInterpolatorModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.interpolator.AnticipateOvershootInterpolatorModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.interpolator.BounceInterpolatorModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.interpolator.CycleInterpolatorModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.interpolator.DecelerateInterpolatorModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.interpolator.OvershootInterpolatorModel;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

public class InterpolatorDeserializer implements JsonDeserializer<InterpolatorBaseModel> {
    private static Map<String, Class> classMap;
    static
    {
        // A TreeMap keeps the keys sorted, but that order plays no part here; only the exact-key
        // lookup below is used.
        classMap = new TreeMap<>();
        classMap.put("CustomInterpolatorModel", CustomInterpolatorModel.class);
        classMap.put("AccelerateInterpolatorModel", AccelerateInterpolatorModel.class);
        classMap.put("AnticipateInterpolatorModel", AnticipateInterpolatorModel.class);
        classMap.put("AnticipateOvershootInterpolatorModel", AnticipateOvershootInterpolatorModel.class);
        classMap.put("BounceInterpolatorModel", BounceInterpolatorModel.class);
        classMap.put("CycleInterpolatorModel", CycleInterpolatorModel.class);
        classMap.put("DecelerateInterpolatorModel", DecelerateInterpolatorModel.class);
        classMap.put("OvershootInterpolatorModel", OvershootInterpolatorModel.class);
    }
    @Override
    public InterpolatorBaseModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Reading the name needs a JSON object whose "TypeName" member holds a string, for example
        // "BounceInterpolatorModel".
        String typeName = json
                .getAsJsonObject().get("TypeName")
                .getAsString();

        Class clazz = classMap.get(typeName);

        if(clazz == null) {
            // Raised for any name without a map entry, including names that differ from a key only
            // by case.
            throw new JsonParseException("This TypeName is not supported. You may need to add it to 'classMap' in 'InterpolatorDeserializer'");
        }

        // The concrete class, not typeOfT, drives the nested deserialization, so the subclass's
        // own exposed fields are restored.
        return context.deserialize(json, clazz);
    }
}
