/*
 * Runs the launcher activity on a 360 by 640 dp xhdpi screen with native graphics and lets the
 * main looper finish queued work. It then prints the action bar title and saves a PNG of the
 * window's decor view.
 */
package com.jaltelor.ivan.distancetracker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, not a test: Robolectric is the phone. The launcher's intent for the app starts
 * its activity; the action bar title is printed and the screen written to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class comes from the launch intent's component, so the activity is whatever the
        // manifest declares as launcher, not a fixed class.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Idling runs posted tasks, so the title and the drawing show the state set after setup.
        shadowOf(activity.getMainLooper()).idle();
        System.out.println("Title: " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
        View screen = activity.getWindow().getDecorView();
        // At xhdpi, two pixels per dp, the laid-out decor view is 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/screen.png");
    }
}
