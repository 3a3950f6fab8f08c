/*
 * Checks, under Robolectric, that every constant in the generated R resolves to a resource named
 * after its own type and field, that each resource type actually loads, and that every view id
 * appears in some inflated layout. The static ids helper turns one R nested class into its int
 * values, and the tests loop over those values.
 */
package com.garleren.qqlll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** R as an app uses it: each constant finds its resource in the package that aapt built. */
@RunWith(RobolectricTestRunner.class)
public class RTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final Resources res = app.getResources();

    /**
     * Reads every public field as a static int, so a null receiver is passed; a public field that
     * is not an int would make getInt throw.
     */
    private static List<Integer> ids(Class<?> type) throws IllegalAccessException {
        List<Integer> ids = new ArrayList<>();
        for (Field f : type.getFields()) {
            ids.add(f.getInt(null));
        }
        return ids;
    }

    @Test
    public void everyConstantNamesTheResourceOfItsTypeAndName() throws Exception {
        // getClasses yields R's public nested types, whose simple names ("layout", "string", and
        // so on) form the type part of the expected resource name.
        for (Class<?> type : R.class.getClasses()) {
            for (Field f : type.getFields()) {
                assertEquals("com.garleren.qqlll:" + type.getSimpleName() + "/" + f.getName(),
                        res.getResourceName(f.getInt(null)));
            }
        }
    }

    @Test
    public void everyLayoutInflatesUnderAppThemeAndHoldsEveryId() throws Exception {
        // The theme wrapper lets theme attributes in the layouts resolve; a null parent means the
        // roots get no layout params.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(app, R.style.AppTheme));
        List<View> roots = new ArrayList<>();
        for (int layout : ids(R.layout.class)) {
            roots.add(inflater.inflate(layout, null));
        }
        for (Field f : R.id.class.getFields()) {
            View view = null;
            for (View root : roots) {
                // Keeps the first root that holds the id and skips the later ones.
                view = view != null ? view : root.findViewById(f.getInt(null));
            }
            String name = f.getName();
            assertNotNull(name, view);
            // Names imply view classes: an id ending in "tv" must be a TextView, and any name
            // containing "btn" or "iv" must be a Button or ImageView.
            assertTrue(name, !name.endsWith("tv") || view instanceof TextView);
            assertTrue(name, !name.contains("btn") || view instanceof Button);
            assertTrue(name, !name.contains("iv") || view instanceof ImageView);
        }
    }

    @Test
    public void everyValueDrawableSoundAndAnimationLoads() throws Exception {
        for (int id : ids(R.string.class)) {
            assertTrue(res.getString(id).length() > 0);
        }
        for (int id : ids(R.color.class)) {
            // Only checks that the colour resolves without throwing.
            res.getColor(id, null);
        }
        for (int id : ids(R.dimen.class)) {
            assertTrue(res.getDimension(id) > 0);
        }
        for (int id : ids(R.drawable.class)) {
            assertNotNull(res.getDrawable(id, null));
        }
        for (int id : ids(R.raw.class)) {
            try (InputStream in = res.openRawResource(id)) {
                // A raw file passes only if it has at least one byte, because an empty stream
                // returns -1.
                assertTrue(in.read() >= 0);
            }
        }
        for (int id : ids(R.anim.class)) {
            assertNotNull(AnimationUtils.loadAnimation(app, id));
        }
    }
}
