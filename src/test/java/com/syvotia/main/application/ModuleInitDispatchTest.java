/*
 * Tests how ModuleInitDispatch and ModuleStarter start modules, using a plain Application. record
 * loads the module list once with dispatchModuleInitSub, then swaps a Recorder into the shared
 * list from getAllModules. A Recorder logs the data given to onInit and the process names given to
 * onInitSub, then passes each call on to the module it wraps. The tests check four things: the
 * data each module starts with, that a throwing module does not stop the rest, which ids are saved
 * under "base_module_ids", and in which process onInitSub runs.
 */
package com.syvotia.main.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonElement;
import com.syvotia.base.storage.KvStoreHolder;
import com.syvotia.common.IModuleInit;
import com.syvotia.main.product.ModuleData;
import com.syvotia.main.product.ProductConfig;
import com.syvotia.main.startup.ModuleStarter;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

// A plain Application: the machinery is tested without the app's own start-up flags.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModuleInitDispatchTest {

    /** Stands in front of a module and records what the dispatch hands it; a failing one throws in onInit. */
    public static class Recorder implements IModuleInit {
        /**
         * Each onInit data value in call order; a null entry means the module was started with no
         * data.
         */
        public final List<JsonElement> inits = new ArrayList<>();
        /**
         * Each process name passed to onInitSub, in call order.
         */
        public final List<String> subs = new ArrayList<>();
        private final int id;
        private final IModuleInit real;

        Recorder(int id, IModuleInit real) {
            this.id = id;
            this.real = real;
        }

        @Override
        public int getModuleId() {
            return id;
        }

        @Override
        public void onInit(Context context, JsonElement data) {
            // Only a standalone recorder with id 7 throws, so a test can add a broken module;
            // standalone recorders with other ids just record.
            if (real == null && id == 7) throw new IllegalStateException("broken module");
            inits.add(data);
            // Recording comes first, so a call is counted even if the wrapped module then throws.
            if (real != null) real.onInit(context, data);
        }

        @Override
        public void onInitSub(Application application, String processName) {
            subs.add(processName);
            if (real != null) real.onInitSub(application, processName);
        }
    }

    /** Loads the registered modules as the app does and puts a recorder in front of the one with this id. */
    public static Recorder record(Application app, int id) {
        // A list that already exists is reused as is, so the dispatch is not repeated here.
        if (ModuleInitDispatch.getAllModules() == null) ModuleInitDispatch.dispatchModuleInitSub(app);
        List<IModuleInit> all = ModuleInitDispatch.getAllModules();
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).getModuleId() == id) {
                Recorder recorder = new Recorder(id, all.get(i));
                // Replacing at the same index keeps the module order, and later dispatches reach
                // the recorder instead of the module.
                all.set(i, recorder);
                return recorder;
            }
        }
        // Fails the test when no module in the list has this id.
        throw new AssertionError("module " + id + " is not registered");
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        Utils.init(app);
    }

    @Test
    public void withoutConfigEveryModuleStartsWithNullAndIdsArePersisted() {
        // With this flag set and module 13 given no fragment data, the test expects module 13 to
        // start with null data and become visible.
        ProductConfig.addFeatureConfig("MODULE_VISIBLE_WITHOUT_CONFIG", "true");
        ModuleData wifi = new ModuleData(13, null);
        ProductConfig.setModules(new ArrayList<>(Collections.singletonList(wifi)));
        Recorder wifiModule = record(app, 13);
        // Put at index 0, the throwing module runs before module 13, so the test shows that its
        // failure does not stop module 13 from starting.
        ModuleInitDispatch.getAllModules().add(0, new Recorder(7, null));

        List<Boolean> results = new ArrayList<>();
        // The callback is expected to receive a single true, even though module 7 threw.
        ModuleStarter.getInstance().init(app, results::add);

        assertEquals(Collections.singletonList(true), results);
        assertTrue(ModuleStarter.getInstance().isInitialized());
        assertEquals(1, wifiModule.inits.size());
        assertNull(wifiModule.inits.get(0));
        assertTrue(wifi.isVisible());
        // A second dispatch keeps the started module visible, without starting it again.
        ModuleStarter.getInstance().init(app, results::add);
        assertTrue(wifi.isVisible());
        assertEquals(1, wifiModule.inits.size());
        assertFalse(ModuleInitDispatch.isModuleInit(7));
        // Only 13 is saved, because id 7 failed. The stored list reads back with raw number types,
        // so 13 comes back as 13.0.
        assertEquals(Collections.singletonList(13.0), KvStoreHolder.getInstance().get("base_module_ids", ArrayList.class));
    }

    @Test
    public void subProcessInitRunsOnlyOutsideTheMainProcessForPersistedIds() {
        Recorder wifiModule = record(app, 13);
        Recorder other = new Recorder(5, null);
        ModuleInitDispatch.getAllModules().add(other);
        // Only id 13 is saved, so module 5 must get no onInitSub call even in a secondary process.
        KvStoreHolder.getInstance().put("base_module_ids", Arrays.asList(13));

        // A process named exactly like the package counts as the main process, so no sub-init is
        // expected.
        setProcessName(app.getPackageName());
        ModuleInitDispatch.dispatchModuleInitSub(app);
        assertTrue(wifiModule.subs.isEmpty());

        // The ":push" suffix makes this a secondary process of the same package.
        setProcessName(app.getPackageName() + ":push");
        ModuleInitDispatch.dispatchModuleInitSub(app);
        assertEquals(Collections.singletonList(app.getPackageName() + ":push"), wifiModule.subs);
        assertTrue(other.subs.isEmpty());
    }

    private void setProcessName(String name) {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // The shadow reports one process with this pid and name, which is where the dispatch is
        // expected to read the current process name.
        shadowOf(am).setProcesses(Collections.singletonList(new ActivityManager.RunningAppProcessInfo(name, Process.myPid(), null)));
    }
}
