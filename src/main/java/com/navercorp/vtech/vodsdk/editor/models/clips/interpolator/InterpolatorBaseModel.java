/*
 * Captures an interpolator as serializable data. The interpolator class's constructor is looked up
 * by reflection for the primitive types of the given arguments. Only if that constructor exists is
 * each argument wrapped as an InterpolatorValueModel in primitiveArgs. getArgs returns the stored
 * values in the order they were given.
 */
package com.navercorp.vtech.vodsdk.editor.models.clips.interpolator;

import android.view.animation.Interpolator;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.navercorp.vtech.vodsdk.editor.models.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class InterpolatorBaseModel extends BaseModel implements Serializable {

	@Expose@SerializedName("TypeName")
	protected String typeName = "InterpolatorBaseModel";
	@Expose@SerializedName("PrimitiveArgs")
	protected List<InterpolatorValueModel> primitiveArgs = new ArrayList<InterpolatorValueModel>();
    
	public InterpolatorBaseModel(){
        typeName = this.getClass(this).getSimpleName();
    }

    public InterpolatorBaseModel(Class<? extends Interpolator> interpolator, Object[] constructorArgs) throws  NoSuchMethodException{
    	typeName = this.getClass(this).getSimpleName();
        Class[] args = new Class[constructorArgs.length];
        int i = 0;
        for (Object obj : constructorArgs) {
            // Each Integer becomes int and each Float becomes float, so args {0.5f, 3} require a
            // constructor (float, int); a null element throws NullPointerException here.
            args[i++] = toPrimitiveType(obj.getClass());
        }
        // Check constructor existence
        interpolator.getDeclaredConstructor(args);
        // Arguments are stored only after getDeclaredConstructor returns, so a failed lookup
        // leaves primitiveArgs empty and propagates NoSuchMethodException.
        for (Object obj : constructorArgs) {
            addArg(obj);
        }
    }

    /**
     * Any class other than Integer or Float maps to null.
     */
    private Class toPrimitiveType(Class nonPrimitive){
        if (nonPrimitive.isAssignableFrom(Integer.class)){
            return Integer.TYPE;
        }else if (nonPrimitive.isAssignableFrom(Float.class)){
            return  Float.TYPE;
        }else{
        	return null;
        }
    }

    private void addArg(Object value){
        primitiveArgs.add(new InterpolatorValueModel(value));
    }

    public InterpolatorValueModel[] getArgs(){
        return primitiveArgs.toArray(new InterpolatorValueModel[0]);
    }
}
