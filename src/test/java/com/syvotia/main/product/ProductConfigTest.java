/*
 * Checks how ProductConfig parses "KEY=VALUE" arrays for features and permissions, and what
 * Features reports when no product value overrides it. Features are expected to keep the first
 * value for a key; permissions keep the last. The second test checks that showLoginFirst follows
 * needLoginFeature only while no profile is logged in.
 */
package com.syvotia.main.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.syvotia.task.model.dao.ProfileInfoDao;
import com.syvotia.task.model.entity.ProfileInfo;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProductConfigTest {

    @Test
    public void keyValueArraysSkipBadEntriesFeaturesKeepFirstPermissionsKeepLast() {
        // Traced: T_FLAG=1 is kept. T_BROKEN has no '=' and is dropped. The later T_FLAG=2 is
        // ignored. T_TRIPLE=a=b gives "a". T_NUM=abc is kept as text, so the int lookup falls back
        // to its default of 7.
        ProductConfig.setFeatureConfig(new String[]{"T_FLAG=1", "T_BROKEN", "T_FLAG=2", "T_TRIPLE=a=b", "T_NUM=abc"});
        // addFeatureConfig also leaves an existing key alone, so T_FLAG stays "1".
        ProductConfig.addFeatureConfig("T_FLAG", "3");
        assertEquals("1", ProductConfig.getFeatureConfig("T_FLAG"));
        assertNull(ProductConfig.getFeatureConfig("T_BROKEN"));
        assertEquals("a", ProductConfig.getFeatureConfig("T_TRIPLE"));
        assertEquals(7, ProductConfig.getFeatureConfig("T_NUM", 7));
        assertEquals(1, ProductConfig.getFeatureConfig("T_FLAG", 7));

        // Unlike features, a repeated permission key takes the later value, and an entry without
        // '=' is left out of the map.
        ProductConfig.setPermissionInfo(new String[]{"T_PERM=first", "T_NOPE", "T_PERM=second"});
        assertEquals("second", ProductConfig.getPermissionInfo().get("T_PERM"));
        assertFalse(ProductConfig.getPermissionInfo().containsKey("T_NOPE"));
    }

    @Test
    public void featuresFallBackToConstantsAndLoginFirstIsOffForALoggedInUser() {
        Context context = RuntimeEnvironment.getApplication();
        MMKV.initialize(context);
        assertEquals(Features.SHOW_PERMISSION_STATEMENT, Features.showPermissionStatement(context));
        assertFalse(Features.isPushSupport(context));
        assertEquals(Features.DEFAULT_SELECTED_MODULE_PATH, Features.getDefaultSelectedModulePath(context));

        // Read from the configuration instead of fixed here, so the test holds for either product
        // setting.
        boolean configured = Features.needLoginFeature(context);
        ProfileInfoDao.clearLoginProfileInfo(context);
        assertEquals(configured, Features.showLoginFirst(context));
        // A saved login profile turns showLoginFirst off but leaves needLoginFeature unchanged.
        ProfileInfoDao.saveLoginProfileInfo(context, new ProfileInfo("nick", 7, ""));
        assertFalse(Features.showLoginFirst(context));
        assertEquals(configured, Features.needLoginFeature(context));
        // Cleared so later tests in the process don't start logged in.
        ProfileInfoDao.clearLoginProfileInfo(context);
        assertTrue(ProfileInfoDao.getCurrentLoginProfileInfo(context) == null);
    }
}
