/*
 * Lists the compiled binding classes in the build output directory and loads each one by name.
 * Each is inflated through its static inflate method into a detached FrameLayout. The test checks
 * that the root and every public instance field are non-null and of their declared type. It fails
 * when no binding was checked, so a wrong or empty directory cannot pass quietly.
 */
package com.nhn.android.post.databinding;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every view-binding class of the app inflates its layout and finds each view it names. */
@RunWith(RobolectricTestRunner.class)
public class ViewBindingLayoutsTest {

    @Test
    public void everyBindingInflatesItsLayoutWithAllViews() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The app theme is set before inflating so that layouts using theme attributes resolve.
        activity.setTheme(com.nhn.android.post.R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The relative path resolves against the working directory; if the directory is missing,
        // list returns null and the next assertion fails.
        File dir = new File("target/classes/com/nhn/android/post/databinding");
        String[] names = dir.list();
        assertNotNull(names);
        int checked = 0;
        for (String name : names) {
            // Skips every file whose name does not end in Binding.class, nested classes included.
            if (!name.endsWith("Binding.class")) {
                continue;
            }
            Class<?> type = Class.forName("com.nhn.android.post.databinding." + name.replace(".class", ""));
            FrameLayout parent = new FrameLayout(activity);
            Object binding;
            try {
                // Bindings of merge-root layouts have only a two-argument inflate that attaches to
                // the parent, so a NoSuchMethodException switches to that form.
                Method inflate = type.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
                binding = inflate.invoke(null, inflater, parent, false);
            } catch (NoSuchMethodException mergeLayout) {
                binding = type.getMethod("inflate", LayoutInflater.class, ViewGroup.class).invoke(null, inflater, parent);
            }
            assertNotNull(name, ((ViewBinding) binding).getRoot());
            for (Field field : type.getFields()) {
                // Static fields are skipped, so only the view fields of the binding instance are
                // checked.
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                Object view = field.get(binding);
                assertNotNull(name + "." + field.getName(), view);
                assertTrue(name + "." + field.getName(), field.getType().isInstance(view));
            }
            checked++;
        }
        assertTrue(checked > 0);
    }
}
