/*
 * Checks that a value written through KvStoreHolder's getStore() reads back through getKv(), and
 * that an id list put through the holder is found again by ModuleInitDispatch.containsId.
 */
package com.syvotia.base.storage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syvotia.main.application.ModuleInitDispatch;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class KvStoreHolderTest {

    @Test
    public void keysCrossBothStoresAndStoredIdListsReadBack() {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        KvStoreHolder holder = KvStoreHolder.getInstance();
        holder.getStore().encode("base_first_start", false);
        // The default is true, so reading false shows that the write through the other accessor
        // arrived.
        assertFalse(holder.getKv().decodeBool("base_first_start", true));

        holder.put("base_module_ids", new ArrayList<>(Arrays.asList(13, 6)));
        ArrayList<Object> ids = holder.get("base_module_ids", ArrayList.class);
        assertTrue(ModuleInitDispatch.containsId(ids, 13));
        assertTrue(ModuleInitDispatch.containsId(ids, 6));
        assertFalse(ModuleInitDispatch.containsId(ids, 7));
    }
}
