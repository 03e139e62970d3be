package com.navercorp.vtech.vodsdk.storyboard;

import android.view.animation.Interpolator;

import com.navercorp.vtech.vodsdk.editor.models.clips.interpolator.CustomInterpolatorModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.interpolator.InterpolatorValueModel;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 *  The factory that is responsible for generating the Interpolator corresponding to the CustomInterpolatorModel model.
 *  <p>
 *  To use custom Interpolator, create a custom interpolator class that implements Interpolator and register it.
 */
public final class CustomInterpolatorFactory {
    /**
     * Keyed by the name a CustomInterpolatorModel carries. Registering the same id again replaces
     * the earlier class.
     */
    private final Map<String, Class<? extends Interpolator>> interpolatorClasses = new HashMap<>();

    /**
     * Register a subclass of Interpolator.
     * @param id Custom interpolator id
     * @param clazz Custom interpolator class
     */
    public void register(final String id, final Class<? extends Interpolator> clazz) {
        interpolatorClasses.put(id, clazz);
    }

    /**
     * Unregister a subclass of a custom interpolator.
     * @param id Custom interpolator id
     */
    public void unregister(final String id) {
        interpolatorClasses.remove(id);
    }

    /**
     * Builds the interpolator by reflection. Each model argument adds its primitive type to the
     * constructor signature and its value to the call, in the same order. Throws when the name is
     * not registered or no declared constructor has that exact signature.
     */
    protected Interpolator createInterpolator(final CustomInterpolatorModel clazz) throws Exception {
        if (!interpolatorClasses.containsKey(clazz.getCustomInterpolatorName())) {
            throw new Exception(clazz.getCustomInterpolatorName() + " is not registered.");
        }
        final Class<? extends Interpolator> fClass = interpolatorClasses.get(clazz.getCustomInterpolatorName());

        Constructor<? extends Interpolator> constructor = null;
        final Class<?>[] fParams;
        final Object[] params;
        final InterpolatorValueModel[] reflections = clazz.getArgs();
        // With no arguments both arrays stay null, which reflection treats as an empty parameter
        // list, so the no-argument constructor is picked.
        if (reflections.length > 0) {
            fParams = new Class<?>[reflections.length];
            params = new Object[reflections.length];
            for (int index = 0; index < reflections.length; index++) {
                fParams[index] = reflections[index].getPrimitiveType();
                params[index] = reflections[index].getValue();
            }
        } else {
            fParams = null;
            params = null;
        }
        try {
            // constructor없을 경우 catch exception
            constructor = fClass.getDeclaredConstructor(fParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The lookup failure above is only printed. This exception lists every declared
        // constructor so the expected signatures are visible.
        if (constructor == null) {
            StringBuilder allConstructors = new StringBuilder();
            for(Constructor cons : fClass.getDeclaredConstructors()) {
                allConstructors.append(cons.toString());
                allConstructors.append("\n");
            }

            throw new Exception(clazz.getCustomInterpolatorName() + " the number or type of parameters in the constructor does not match. constructors : "
                    + allConstructors.toString());
        }

        return constructor.newInstance(params);
    }
}
