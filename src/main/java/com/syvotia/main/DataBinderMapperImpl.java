/*
 * Maps this module's six layouts to their data binding classes. getDataBinder turns a layout
 * resource id into a local number from 1 to 6, checks the root view's tag against the expected
 * "layout/<name>_0" string, and builds the matching binding. getLayoutId maps tags back to layout
 * ids. collectDependencies lists the mappers of dependent modules so their layouts resolve too.
 */
package com.syvotia.main;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.syvotia.main.databinding.MainActivityGuideBindingImpl;
import com.syvotia.main.databinding.MainActivitySampleBindingImpl;
import com.syvotia.main.databinding.MainActivitySettingAboutBindingImpl;
import com.syvotia.main.databinding.MainActivitySettingMainBindingImpl;
import com.syvotia.main.databinding.MainActivitySettingPrivacyBindingImpl;
import com.syvotia.main.databinding.MainActivityUserwebBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for an absent key, and
   * getDataBinder reads 0 as not this module's layout.
   */
  private static final int LAYOUT_MAINACTIVITYGUIDE = 1;

  private static final int LAYOUT_MAINACTIVITYSAMPLE = 2;

  private static final int LAYOUT_MAINACTIVITYSETTINGABOUT = 3;

  private static final int LAYOUT_MAINACTIVITYSETTINGMAIN = 4;

  private static final int LAYOUT_MAINACTIVITYSETTINGPRIVACY = 5;

  private static final int LAYOUT_MAINACTIVITYUSERWEB = 6;

  /**
   * Keys are R.layout ids and values are the local numbers above. Each layout needs an entry here,
   * a case in getDataBinder and a tag in InnerLayoutIdLookup.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_activity_guide, LAYOUT_MAINACTIVITYGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_activity_sample, LAYOUT_MAINACTIVITYSAMPLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_activity_setting_about, LAYOUT_MAINACTIVITYSETTINGABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_activity_setting_main, LAYOUT_MAINACTIVITYSETTINGMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_activity_setting_privacy, LAYOUT_MAINACTIVITYSETTINGPRIVACY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_activity_userweb, LAYOUT_MAINACTIVITYUSERWEB);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.main_activity_sample gives 2, while a layout this table lacks gives 0
    // and the method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A known layout whose root view has no tag throws rather than returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_MAINACTIVITYGUIDE: {
          // The tag must match exactly, "_0" included. Any other string throws
          // IllegalArgumentException naming the layout and the tag received.
          if ("layout/main_activity_guide_0".equals(tag)) {
            return new MainActivityGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_activity_guide is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINACTIVITYSAMPLE: {
          if ("layout/main_activity_sample_0".equals(tag)) {
            return new MainActivitySampleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_activity_sample is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINACTIVITYSETTINGABOUT: {
          if ("layout/main_activity_setting_about_0".equals(tag)) {
            return new MainActivitySettingAboutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_activity_setting_about is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINACTIVITYSETTINGMAIN: {
          if ("layout/main_activity_setting_main_0".equals(tag)) {
            return new MainActivitySettingMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_activity_setting_main is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINACTIVITYSETTINGPRIVACY: {
          if ("layout/main_activity_setting_privacy_0".equals(tag)) {
            return new MainActivitySettingPrivacyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_activity_setting_privacy is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINACTIVITYUSERWEB: {
          if ("layout/main_activity_userweb_0".equals(tag)) {
            return new MainActivityUserwebBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_activity_userweb is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read, so no index error can occur.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so a known layout with a non-null tag still returns null. A null
      // tag throws, as in the single-view method.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both give 0. For example, "layout/main_activity_guide_0" gives
    // R.layout.main_activity_guide.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 has a name, "_all"; any other id gives null from the SparseArray.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Adds four mappers from other libraries and modules, covering layouts this class does not
    // map.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.syvotia.base.DataBinderMapperImpl());
    result.add(new com.syvotia.task.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * The reverse of INTERNAL_LAYOUT_ID_LOOKUP, keyed by tag string, so both tables must list the
     * same six layouts.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/main_activity_guide_0", R.layout.main_activity_guide);
      sKeys.put("layout/main_activity_sample_0", R.layout.main_activity_sample);
      sKeys.put("layout/main_activity_setting_about_0", R.layout.main_activity_setting_about);
      sKeys.put("layout/main_activity_setting_main_0", R.layout.main_activity_setting_main);
      sKeys.put("layout/main_activity_setting_privacy_0", R.layout.main_activity_setting_privacy);
      sKeys.put("layout/main_activity_userweb_0", R.layout.main_activity_userweb);
    }
  }
}
