// Stand-in for ARouter (com.alibaba:arouter-api), whose route tables come from its annotation
// processor and a dex scan, neither of which runs here. init() finds the @Route classes once by
// walking the class folder that holds the app's classes (where its R class is);
// build(path).navigation() then starts an Activity route or returns a new Fragment route, as
// ARouter does.
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.ISyringe;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public final class ARouter {
    private static final String TAG = "ARouter";
    private static final ARouter INSTANCE = new ARouter();
    private static final String ROUTE_DESC = "Lcom/alibaba/android/arouter/facade/annotation/Route;";
    private static final Map<String, Class<?>> ROUTES = new HashMap<>();
    private static volatile Application sApp;
    private static boolean sScanned;
    private static boolean sDebug;

    private ARouter() {
    }

    public static synchronized void openLog() {
        sDebug = true;
    }

    public static synchronized void init(Application application) {
        sApp = application;
        if (sScanned) {
            return;
        }
        sScanned = true;
        // The app's R class sits with the app's own classes, whatever Application subclass runs.
        String name = application.getPackageName().replace('.', '/') + "/R.class";
        URL url = application.getClassLoader().getResource(name);
        // Routes are found only when R.class is loaded from a plain class folder; from a jar or
        // any other URL type nothing is scanned, and every path then misses, whereas ARouter reads
        // generated route tables.
        if (url != null && "file".equals(url.getProtocol())) {
            String path = new File(url.getPath()).getPath();
            File root = new File(path.substring(0, path.length() - name.length()));
            scan(root, root.getPath().length() + 1, application.getClassLoader());
        }
        if (sDebug) {
            Log.i(TAG, "routes: " + ROUTES.keySet());
        }
    }

    public static ARouter getInstance() {
        if (sApp == null) {
            // ARouter throws its own InitException here; this stub throws IllegalStateException
            // instead.
            throw new IllegalStateException("ARouter::Init::Invoke init(context) first!");
        }
        return INSTANCE;
    }

    private static void scan(File dir, int prefix, ClassLoader loader) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                scan(file, prefix, loader);
            } else if (file.getName().endsWith(".class") && mentionsRoute(file)) {
                String name = file.getPath().substring(prefix, file.getPath().length() - 6)
                        .replace(File.separatorChar, '.');
                try {
                    Class<?> clazz = Class.forName(name, false, loader);
                    Route route = clazz.getAnnotation(Route.class);
                    if (route != null) {
                        ROUTES.put(route.path(), clazz);
                    }
                } catch (Throwable e) {
                    Log.w(TAG, "skip " + name + ": " + e);
                }
            }
        }
    }

    /** Only a class file that names the annotation type can carry it, so others are not loaded. */
    private static boolean mentionsRoute(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1).contains(ROUTE_DESC);
        } catch (Exception e) {
            return false;
        }
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    /** Runs the target's generated "$$ARouter$$Autowired" syringe, as ARouter's AutowiredService does. */
    public void inject(Object target) {
        String name = target.getClass().getName() + "$$ARouter$$Autowired";
        try {
            Class<?> syringe = Class.forName(name, true, target.getClass().getClassLoader());
            ((ISyringe) syringe.getDeclaredConstructor().newInstance()).inject(target);
        } catch (Exception e) {
            Log.w(TAG, "no autowired injector " + name + ": " + e);
        }
    }

    /** A new instance of a routed class that implements the service, or null. */
    public <T> T navigation(Class<? extends T> service) {
        // Unlike ARouter, which keeps one instance per provider class and calls its init, this
        // returns a new, uninitialised instance on each call; with several matches, whichever the
        // HashMap yields first wins.
        for (Class<?> clazz : ROUTES.values()) {
            if (service.isAssignableFrom(clazz)) {
                try {
                    return service.cast(clazz.getDeclaredConstructor().newInstance());
                } catch (Exception e) {
                    Log.w(TAG, "cannot create " + clazz + ": " + e);
                }
            }
        }
        return null;
    }

    public Object navigation(Context context, Postcard postcard, int requestCode) {
        Class<?> target = ROUTES.get(postcard.getPath());
        // A missing route is only logged here; no degrade service or navigation callback is
        // consulted as in ARouter.
        if (target == null) {
            Log.w(TAG, "There's no route matched! path = [" + postcard.getPath() + "]");
            return null;
        }
        if (Activity.class.isAssignableFrom(target)) {
            Context current = context == null ? sApp : context;
            Intent intent = new Intent(current, target).putExtras(postcard.getExtras());
            if (postcard.getFlags() != 0) {
                intent.setFlags(postcard.getFlags());
            }
            if (!(current instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            Runnable start = () -> {
                if (requestCode >= 0 && current instanceof Activity) {
                    ((Activity) current).startActivityForResult(intent, requestCode);
                } else {
                    current.startActivity(intent);
                }
                if (postcard.getEnterAnim() != -1 && postcard.getExitAnim() != -1 && current instanceof Activity) {
                    ((Activity) current).overridePendingTransition(postcard.getEnterAnim(), postcard.getExitAnim());
                }
            };
            if (Looper.myLooper() == Looper.getMainLooper()) {
                start.run();
            } else {
                new Handler(Looper.getMainLooper()).post(start);
            }
            return null;
        }
        try {
            Object instance = target.getDeclaredConstructor().newInstance();
            if (instance instanceof Fragment) {
                ((Fragment) instance).setArguments(postcard.getExtras());
            }
            return instance;
        } catch (Exception e) {
            Log.e(TAG, "cannot create " + target + ": " + e);
            return null;
        }
    }
}
