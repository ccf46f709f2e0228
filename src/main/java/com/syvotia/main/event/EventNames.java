/*
 * Shared string constants for analytics reporting: event names, nearly all prefixed "main_", plus
 * the parameter keys that go with them, such as moduleId, path, time, errorcode, reason and putCh.
 * Interface fields are implicitly public static final, so callers read them as compile-time
 * constants.
 */
package com.syvotia.main.event;

public interface EventNames {

    String launchCold = "main_launch_cold";
    String launchHot = "main_launch_hot";
    String licenseShow = "main_license_show";
    String licenseAgree = "main_license_agree";
    String licenseDisagree = "main_license_disagree";
    String flashWithdrawClick = "main_flash_withdraw_click";
    String flashWithdrawShow = "main_flash_withdraw_show";
    String loginSuccess = "main_login_success";
    String loginFail = "main_login_fail";
    String loginError = "main_login_error";
    String closePersonalized = "main_close_personalized";
    String logoutClick = "main_logout_click";
    String settingClick = "main_setting_click";
    String navClick = "main_nav_click";

    String moduleIdKey = "moduleId";
    String pathKey = "path";

    /**
     * Unlike the other event names this ends in an underscore, so it is a stem and not a complete
     * event name.
     */
    String showPrefix = "main_show_";

    String maTime = "main_ma_time";
    String timeKey = "time";

    String mactivityCreate = "main_mactivity_create";

    String errorCodeKey = "errorcode";
    String reasonKey = "reason";

    String putChKey = "putCh";
    String tabAdNeedShow = "main_tabad_needshow";
}
