/*
 * A Gson deserializer that reads the "TypeName" string of a crop filter object and builds the crop
 * subclass mapped to that name. Names not in the static map are rejected with a
 * JsonParseException.
 */
package com.navercorp.vtech.vodsdk.editor.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.navercorp.vtech.vodsdk.editor.models.clips.clipFilter.CropFilterBaseModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.clipFilter.CropBlurBGFilterModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.clipFilter.CropSolidColorBGFilterModel;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

public class CropFilterDeserializer implements JsonDeserializer<CropFilterBaseModel> {
    private static Map<String, Class> classMap;
    static
    {
        // Each key must equal the JSON "TypeName" exactly, including case.
        classMap = new TreeMap<>();
        classMap.put("CropBlurBGFilterModel", CropBlurBGFilterModel.class);
        classMap.put("CropSolidColorBGFilterModel", CropSolidColorBGFilterModel.class);
    }
    @Override
    public CropFilterBaseModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        String typeName = json
                .getAsJsonObject().get("TypeName")
                .getAsString();

        Class clazz = classMap.get(typeName);

        if(clazz == null) {
            throw new JsonParseException("This TypeName is not supported. You may need to add it to 'classMap' in 'CropFilterDeserializer'");
        }

        // Deserializes with the mapped subclass so that its own fields are read, not just the base
        // ones.
        return context.deserialize(json, clazz);
    }
}
