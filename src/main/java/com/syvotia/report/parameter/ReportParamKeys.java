/*
 * Names the keys of the common parameter map that ReportBean fills and QdasReporter merges into
 * events. Each key starts with m_, and a caller attribute using one of these names is overwritten
 * by that merge.
 */
package com.syvotia.report.parameter;

public interface ReportParamKeys {
    String KEY_MAC = "m_mac";
    String KEY_M1 = "m_m1";
    String KEY_OAID = "m_oaid";
    String KEY_BRAND = "m_brand";
    String KEY_SOLUTION = "m_solution";
    String KEY_MODEL = "m_model";
    String KEY_SCREEN = "m_screen";
    String KEY_CHANNEL = "m_channel";
    String KEY_PUT_CHANNEL = "m_putCh";
    String KEY_LANG = "m_lang";
    String KEY_MCC = "m_mcc";
    String KEY_PKG = "m_pkg";
    String KEY_VERSION_CODE = "m_vcode";
    String KEY_VERSION_NAME = "m_vname";
    String KEY_APP_ID = "m_appid";
    /**
     * The only key that changes after construction, through ReportBean.setCity.
     */
    String KEY_CITY = "m_city";
    String KEY_OS_ID = "m_osid";
}
