/*
 * Launches one activity under Robolectric and saves a PNG of what its window draws. The class name
 * comes from the start.activity system property. It is tried first as a full name and then under
 * the app's package, with the home activity as the fallback. The activity is then set up, its main
 * looper is drained, and its decor view is drawn into a bitmap of the window's size. Native
 * graphics mode and a fixed 360x640dp xxhdpi configuration give real pixels at a known density.
 */
package com.zennolor.yazzy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start command (see README): launches the activity named by -Dstart.activity (HomeActivity by
 * default) under Robolectric, lets it settle, and writes a PNG of its window.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        String name = System.getProperty("start.activity", "");
        // An empty property, or a value beginning with "$", is treated as no choice and opens the
        // home screen.
        if (name.isEmpty() || name.startsWith("$")) name = "activities.main.HomeActivity";
        // A leading dot is dropped, so ".activities.main.HomeActivity" fails as a full name and
        // then resolves as "com.zennolor.yazzy.activities.main.HomeActivity" on the second lookup.
        if (name.startsWith(".")) name = name.substring(1);
        Class<?> type = load(name);
        if (type == null) type = load("com.zennolor.yazzy." + name);
        // When neither name resolves, a note is printed and the method returns, so the run ends
        // without an image instead of failing.
        if (type == null) {
            System.out.println("START: " + name + " is not in the build (see README).");
            return;
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        @SuppressWarnings("unchecked")
        Activity activity = Robolectric.buildActivity((Class<? extends Activity>) type, intent).setup().get();
        // Ten passes let work posted during startup, which may post further work, run before the
        // window is drawn.
        for (int i = 0; i < 10; i++) ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The file goes under target/start relative to the working directory and is named after
        // the simple class name, e.g. target/start/HomeActivity.png. mkdirs creates the folder on
        // the first run.
        File out = new File("target/start/" + type.getSimpleName() + ".png").getAbsoluteFile();
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("START: " + type.getSimpleName() + " written to " + out);
    }

    /**
     * Returns null instead of throwing, so start() can try a second form of the name.
     */
    private static Class<?> load(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
