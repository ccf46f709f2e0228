/*
 * Starts whatever activity the package's launcher intent names, lets the main looper run for one
 * second, then picks a top window: the latest dialog if it is showing, otherwise the activity.
 * Texts come from that top window, while the image is the activity window with any dialog drawn
 * over it. NATIVE graphics mode makes draw produce real pixels, and the qualifiers fix a 360 by
 * 640 dp xxhdpi screen.
 */
package com.syvotia.mvvmcomponent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as a user does, in Robolectric (the host; not part of the test run):
 * mvn -q test -Dtest=StartApp
 * Prints the texts of the current window and writes it to target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Loading the class by name avoids hard-coding the launcher activity; asSubclass throws
        // ClassCastException if the class is not an Activity.
        Class<? extends Activity> cls = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View window = activity.getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // ShadowDialog can return a dialog that is already dismissed, so isShowing decides which
        // window counts as top.
        View top = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : window;
        System.out.println("== " + activity.getClass().getSimpleName() + (top == window ? "" : " + " + dialog.getClass().getSimpleName()));
        printTexts(top);

        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        window.draw(canvas);
        if (top != window) {
            // Dims the whole canvas with 0x99-alpha black, then moves the origin to half the spare
            // width and height; for example, a 1080-wide window and a 900-wide dialog give an x
            // offset of 90.
            canvas.drawColor(Color.argb(0x99, 0, 0, 0));
            canvas.translate((window.getWidth() - top.getWidth()) / 2f, (window.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        File png = new File("target/app-start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + png.getAbsolutePath());
    }

    /**
     * Depth-first walk that returns at any view not shown, which skips its whole subtree, and
     * prints each non-empty TextView text in tree order.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
