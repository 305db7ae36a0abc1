package com.quatato.onetaptranslator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start, with Robolectric as the host that Android is on a device: creates the app from
 * the manifest, launches its MAIN/LAUNCHER activity, runs past the splash delay, follows the screen
 * that the splash opens, prints its class name and saves what it shows as target/screen.png.
 * Run: mvn -B test -Dtest=AppStart (the default test run leaves it out).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {
    @Test
    public void start() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        idleFor(3000);
        Intent next = shadowOf(app).peekNextStartedActivity();
        Activity screen = follow(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class));
        System.out.println(screen.getClass().getName());
        idleFor(100);
        View root = screen.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
