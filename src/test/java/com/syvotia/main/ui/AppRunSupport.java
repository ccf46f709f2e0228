package com.syvotia.main.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvotia.main.application.ModuleInitDispatch;
import com.syvotia.main.product.ModuleData;
import com.syvotia.main.product.ProductConfig;
import com.syvotia.main.startup.ModuleStarter;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.function.BooleanSupplier;

/** What the app tests share: launching as a user does, reading reports and screen texts. */
public final class AppRunSupport {
    private AppRunSupport() {
    }

    /** Starts the activity the launcher would start. */
    public static Activity launch(Application app) throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, launcher).setup().get();
    }

    /** Whether the event reached the reporter (QDAS writes each event to the log). */
    public static boolean reported(String event) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("QHStatAgent")) {
            if (item.msg.startsWith("onEvent " + event + " ")) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper until the condition holds (work from pool threads included). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Starts the modules as the splash does. Each test gets a new Application (new module data)
     * but keeps the process's started modules, so visibility is taken over from those.
     */
    public static void startModules(Application app) {
        if (!ModuleStarter.getInstance().isInitialized()) {
            ModuleStarter.getInstance().init(app, null);
        }
        for (ModuleData module : ProductConfig.getModules()) {
            module.setVisible(ModuleInitDispatch.isModuleInit(module.getId()));
        }
    }

    /** The first shown TextView under root with this text, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
