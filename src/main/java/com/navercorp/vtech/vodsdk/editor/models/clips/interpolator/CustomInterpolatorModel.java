/*
 * Names a custom interpolator model by a registered string, serialized as
 * "CustomInterpolatorName". The inherited base keeps the type name and the checked primitive
 * constructor arguments.
 */
package com.navercorp.vtech.vodsdk.editor.models.clips.interpolator;

import android.view.animation.Interpolator;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class CustomInterpolatorModel extends InterpolatorBaseModel {
	@Expose@SerializedName("CustomInterpolatorName")
	protected String customInterpolatorName;

    /**
     * The super call runs before the name is set and throws NoSuchMethodException if the
     * interpolator class has no matching constructor.
     */
    public CustomInterpolatorModel(String registeredInterpolatorName, Class<? extends Interpolator> interpolator, Object[] constructorArgs) throws NoSuchMethodException{
        super(interpolator, constructorArgs);
        this.customInterpolatorName = registeredInterpolatorName;
    }

    public CustomInterpolatorModel(String registeredInterpolatorName){
        this.customInterpolatorName = registeredInterpolatorName;
    }

    public String getCustomInterpolatorName() { return customInterpolatorName; }
}
