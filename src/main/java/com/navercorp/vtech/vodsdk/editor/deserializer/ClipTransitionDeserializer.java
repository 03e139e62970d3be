/*
 * A Gson deserializer that picks the concrete transition class for a JSON object from its
 * "TypeName" string, then lets the Gson context build that class. The static map is the only
 * registry of supported names, so a new transition type needs its own entry there.
 */
package com.navercorp.vtech.vodsdk.editor.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.navercorp.vtech.vodsdk.editor.models.clips.transition.ClipTransitionBaseModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.transition.ClipTransitionSwipeModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.transition.ClipTransitionDissolveModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.transition.ClipTransitionFadeModel;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

public class ClipTransitionDeserializer implements JsonDeserializer<ClipTransitionBaseModel> {
    private static Map<String, Class> classMap;
    static
    {
        classMap = new TreeMap<>();
        classMap.put("ClipTransitionSwipeModel", ClipTransitionSwipeModel.class);
        classMap.put("ClipTransitionDissolveModel", ClipTransitionDissolveModel.class);
        classMap.put("ClipTransitionFadeModel", ClipTransitionFadeModel.class);
    }
    @Override
    public ClipTransitionBaseModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // The element must be a JSON object with a string "TypeName" field.
        String typeName = json
                .getAsJsonObject().get("TypeName")
                .getAsString();

        // The lookup is exact and case-sensitive: "ClipTransitionFadeModel" matches but
        // "clipTransitionFadeModel" gives null.
        Class clazz = classMap.get(typeName);

        if(clazz == null) {
            throw new JsonParseException("This TypeName is not supported. You may need to add it to 'classMap' in 'ClipTransitionDeserializer'");
        }

        // Passing the concrete class rather than typeOfT makes Gson fill in the subclass's own
        // fields.
        return context.deserialize(json, clazz);
    }
}
