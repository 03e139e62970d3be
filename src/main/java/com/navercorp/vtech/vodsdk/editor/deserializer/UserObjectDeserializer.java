/*
 * Turns a user object's JSON into an instance of a class that callers register at runtime, keyed
 * by the object's "TypeName" string. Registration writes to a static map, so a type added through
 * one instance is visible to all instances. An unregistered name is logged and yields null instead
 * of failing the parse.
 */
package com.navercorp.vtech.vodsdk.editor.deserializer;

import android.util.Log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.navercorp.vtech.vodsdk.editor.models.UserObjectBaseModel;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

public class UserObjectDeserializer implements JsonDeserializer<UserObjectBaseModel> {
    private static Map<String, Class> userObjectClassMap;
    static {
        userObjectClassMap = new TreeMap<>();
    }

    /**
     * Registers the class under its simple name; for example, a class a.b.Foo is found when
     * "TypeName" is "Foo".
     */
    public void addUserObjectType(Class clazz) {
        addUserObjectType(clazz.getSimpleName(), clazz);
    }

    public void addUserObjectType(String typeName, Class clazz) {
        // A second registration under the same name replaces the earlier class.
        userObjectClassMap.put(typeName, clazz);
    }

    @Override
    public UserObjectBaseModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        String typeName = json
                .getAsJsonObject().get("TypeName")
                .getAsString();

        Class clazz = userObjectClassMap.get(typeName);

        if(clazz == null)
        {
            String errMsg = "This TypeName is not supported. You may need to add it to 'classMap' in " + getClass().getName();
            Log.e("UserObjectDeserializer", errMsg);

            // Returning null leaves the target field empty while the rest of the document still
            // parses.
            return null;
        }

        return context.deserialize(json, clazz);
    }
}
