/*
 * Decides whether and how to ask the user for Android runtime permissions and for special
 * permissions granted on system settings pages. Each public request method first narrows its input
 * to permissions the app declares in its manifest and does not yet hold. It then either requests
 * them at once or shows a RuntPermPreDlg, whose confirm button starts the real request. When the
 * request was not started by the user, closing that dialog stores a timestamp in SharedPreferences
 * under a key built from the sorted permission names, and the same set is not offered again for 48
 * hours. Declared permissions and the statement flag are read once and cached in static fields.
 */
package com.syvotia.runtime;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.syvotia.base.R;
import com.syvotia.base.bridge.UiBridge;
import com.syvotia.common.utils.BLog;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Description: 封装的运行时请求权限类
 */
@Keep
public class RuntimePermUtils {

    private static final String TAG = "RuntPerm-Utils";

    /**
     * Filled on the first successful call to getDeclaredPermissions and reused by every later
     * call, whatever package name is passed then.
     */
    private static List<String> declaredPermissions; // 声明的权限，

    private static List<String> getDeclaredPermissions(Context context, String packageName) {
        try {
            if (declaredPermissions == null) {
                final PackageInfo packageInfo = context.getPackageManager()
                        .getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
                // requestedPermissions holds the manifest's uses-permission names; the resulting
                // fixed-size list is only used for contains checks in this class.
                declaredPermissions = Arrays.asList(packageInfo.requestedPermissions);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Stays null if the package lookup fails and nothing was cached earlier.
        return declaredPermissions;
    }

    /**
     * 根据请求的权限列表来生成 key
     */
    private static String getKeyByPermissions(ArrayList<String> permList) {
        // Builds a key from names in their current list order, e.g. [android.permission.CAMERA,
        // android.permission.RECORD_AUDIO] gives CAMERA-RECORD_AUDIO-, so callers sort the list
        // first.
        final StringBuilder sb = new StringBuilder();
        for (String perm : permList) {
            // 19 is the length of the android.permission. prefix, so android.permission.CAMERA
            // becomes CAMERA; names without the prefix are kept whole.
            if (perm.contains("android.permission.")) {
                perm = perm.substring(19);
            }
            sb.append(perm).append("-");
        }
        return sb.toString();
    }

    /**
     * Returns the platform's group name for the permission, or null when the package manager does
     * not know the permission or it has no group.
     */
    public static String getPermissionGroup(Context context, String permission) {
        try {
            PermissionInfo permissionInfo = context.getPackageManager().getPermissionInfo(permission,
                    PackageManager.GET_META_DATA);
            return permissionInfo.group;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the flag by reflection from a static Features.showPermissionStatement(Context); any
     * failure, such as the class or method not being found, yields true so the explanation dialog
     * is shown.
     */
    private static boolean getPermissionStatement(Context context) {
        try {
            Class clazz = Class.forName("com.syvotia.main.product.Features");
            Method method = clazz.getMethod("showPermissionStatement", Context.class);
            return (boolean) method.invoke(null, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * -1 means not read yet, 1 means show the explanation dialog, 0 means skip it; it is read once
     * per process.
     */
    private static int showPermissionStatement = -1;

    private static boolean showPermissionStatement(Context context) {
        if (showPermissionStatement == -1) {
            showPermissionStatement = getPermissionStatement(context)?1:0;
        }
        return showPermissionStatement == 1;
    }

    /**
     * Passes 1 as the fourth argument with the group, where setPermissionWarning passes 0 with a
     * title and click handler for the same group.
     */
    public static void removePermissionWarning(String permGroup) {
        UiBridge.getInstance().setUiCallback(0, "", null, 1, permGroup);
    }

    /**
     * 存在已声明但未授权的权限时，设置权限提醒
     */
    public static void setPermissionWarning(Activity activity, String permGroup, ArrayList<String> permLists, Runnable onClick, String permTitle) {
        // 需要请求的权限，在声明&未授权&去重
        final ArrayList<String> permList = new ArrayList<>();
        // Same filter as in requestPermissions: declared, not yet granted, and not already added.
        List<String> declaredPerms = getDeclaredPermissions(activity, activity.getPackageName());
        for (String perm : permLists) {
            if (declaredPerms.contains(perm) && ContextCompat.checkSelfPermission(activity, perm)
                    != PackageManager.PERMISSION_GRANTED && !permList.contains(perm)) {
                permList.add(perm);
            }
        }
        // Nothing is posted when every listed permission is undeclared or already granted.
        if (permList.size() == 0) {
            return;
        }
        UiBridge.getInstance().setUiCallback(0, permTitle, onClick, 0, permGroup);
    }

    /**
     * 请求运行时权限
     *
     * @param permLists   所有需要请求的权限
     * @param requestCode 此参数的作用是用来 不通过RxJava 回调的时候使用，默认参数就是函数的请求码，以便于在onRequestPermissionsResult中处理回调
     * @param consumer    为空则使用传统动态权限申请 ActivityCompat.requestPermissions（activity, needPerm.toArray(new String[needPerm.size()]), requestCode）
     */
    public static boolean requestPermissions(Activity activity, List<String> permLists, int requestCode, boolean requestByUser, Consumer<Permission> consumer) {
        // Returns true when the explanation dialog is shown or special permissions are requested
        // directly because the statement is off; it returns false when nothing is needed, when the
        // dialog is suppressed, and also when a set without special permissions is requested
        // directly.
        BLog.i(TAG, "requestPermissions begin requestCode = " + requestCode + ", requestByUser = " + requestByUser);
        if (permLists == null || permLists.isEmpty() || activity == null) {
            BLog.e(TAG, "return because inValid permissions = " + permLists + ", or NULL activity = " + activity);
            return false;
        }
        // Before API 23 permissions are granted at install time, so there is nothing to request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            BLog.e(TAG, "below 23, no need show");
            return false;
        }

        // 需要请求的权限，在声明&未授权&去重
        final ArrayList<String> permList = new ArrayList<>();
        // Keeps first-seen order; e.g. [CAMERA, CAMERA, LOCATION] with LOCATION already granted
        // leaves [CAMERA].
        List<String> declaredPerms = getDeclaredPermissions(activity, activity.getPackageName());
        for (String perm : permLists) {
            if (declaredPerms.contains(perm) && ContextCompat.checkSelfPermission(activity, perm)
                    != PackageManager.PERMISSION_GRANTED && !permList.contains(perm)) {
                permList.add(perm);
            }
        }
        if (permList.size() == 0) {
            // return because permissions already granted or invalid param
            return false;
        }

        // 判断是否包含一些特殊权限，普通的权限不进行限制
        boolean containSpecial = false;
        // One special permission is enough to send the whole set through the statement dialog
        // logic.
        for (String perm : permList) {
            if (SpecialPermissions.isSpecial(perm)) {
                containSpecial = true;
                break;
            }
        }
        if (!containSpecial) {
            requestRuntimePerm(activity, permList, requestCode, consumer);
            return false;
        }
        // With the statement turned off, special permissions are requested at once without a
        // dialog.
        if (!showPermissionStatement(activity.getApplicationContext())) {
            requestRuntimePerm(activity, permList, requestCode, consumer);
            return true;
        }

        RuntPermPreDlg.PreDlgListener preDlgShowListener = new RuntPermPreDlg.PreDlgListener() {
            @Override
            public void onConfirm() {
                // 权限通过弹框，接入层传入的Consumer在通过请求权限后自行处理回调，封装层不干预、不拦截
                // 没有Consumer回调时，onRequestPermissionsResult 处理回调
                requestRuntimePerm(activity, permList, requestCode, consumer);
            }

            @Override
            public void onClose() {
                // Sorting makes the key independent of call order, so [RECORD_AUDIO, CAMERA] and
                // [CAMERA, RECORD_AUDIO] both map to CAMERA-RECORD_AUDIO-.
                sortList(permList);
                // 生成唯一key，并且记录点击关闭按钮的时间
                String key = getKeyByPermissions(permList);
                // Only an empty list gives an empty key, and permList here holds at least one
                // entry.
                if (TextUtils.isEmpty(key)) {
                    BLog.e(TAG, "key is NULL, onClose no save time");
                    return;
                }
                long currTime = System.currentTimeMillis();
                BLog.i(TAG, "onClose key = " + key + ", currTime = " + currTime);
                // The file name is the package name plus RuntPerm; the 48-hour check below reads
                // the same file and key.
                activity.getSharedPreferences(activity.getPackageName() + "RuntPerm", Context.MODE_PRIVATE)
                        .edit().putLong(key, currTime).apply();
            }
        };

        // User-initiated requests skip the 48-hour check and always show the dialog.
        if (requestByUser) {
            // 自然是应该弹框
            showPreDlg(activity, permList, requestCode, preDlgShowListener);
            return true;
        }
        // 非用户主动请求时，近期关闭过同样权限组的弹框，不做弹框处理
        sortList(permList);
        // 生成唯一key
        String key = getKeyByPermissions(permList);
        if (TextUtils.isEmpty(key)) {
            BLog.e(TAG, "key is NULL, not show Dialog");
            return false;
        }
        BLog.i(TAG, "key = " + key);

        SharedPreferences sp = activity.getSharedPreferences(activity.getPackageName() + "RuntPerm", Context.MODE_PRIVATE);
        // 0 is the default for a set that was never closed, which the check below treats as show.
        long lastTime = sp.getLong(key, 0);
        // 48*60*60*1000 = 172,800,000 ms fits in an int; abs also treats a stored time in the
        // future as recent. E.g. closed 10 hours ago: 36,000,000 < 172,800,000, so the dialog is
        // skipped.
        boolean less48 = Math.abs(lastTime - System.currentTimeMillis()) < 48 * 60 * 60 * 1000;
        // 判断当前时间与上一次关闭时间的间隔，从未关闭过时照常弹框
        if (less48 && lastTime != 0) {
            BLog.e(TAG, "less 48 hours, not show Dialog");
            return false;
        }
        // 权限通过弹框
        showPreDlg(activity, permList, requestCode, preDlgShowListener);
        return true;
    }

    /**
     * With a consumer, RxPermissions requests each name and emits one Permission per name to it;
     * without one, the platform request is made and the result arrives in the activity's
     * onRequestPermissionsResult under requestCode.
     */
    public static void requestRuntimePerm(Activity activity, List<String> permNeed, int requestCode, Consumer<Permission> consumer) {
        BLog.e(TAG, "requestRuntimePerm consumer = " + consumer);
        BLog.e(TAG, "requestRuntimePerm permNeed = " + permNeed);
        if (consumer != null) {
            final RxPermissions rxPermission = new RxPermissions(activity);
            rxPermission.requestEach(permNeed.toArray(new String[permNeed.size()]))
                    .subscribe(consumer);
        } else {
            ActivityCompat.requestPermissions(activity, permNeed.toArray(new String[permNeed.size()]), requestCode);
        }
    }

    /**
     * 此方法仅供参考，权限检查与弹框合在一个方法中，不能返回结果
     *
     * @param consumer 如果不需要弹框的方式拿到权限结果，则传入null;
     *                 【注意】如果传入了非空的consumer，会在检查到没有声明权限，或者是非特殊权限，或者是已经授权的情况下立即返回，
     *                 如果不满足以上情况才会进行弹框的逻辑，函数的返回代表是否弹框，而不是关注弹框的结果
     */
    @Deprecated // 请使用requestSysPermission
    public static boolean requestSettingPermission(Activity activity, String permission, boolean requestByUser, Consumer<Boolean> consumer) {
        // Unlike requestSysPermission, confirming only calls consumer with true and opens no
        // settings page, and the statement flag is not consulted; closing never calls the
        // consumer.
        BLog.i(TAG, "requestSettingPermission begin requestByUser = " + requestByUser);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            BLog.e(TAG, "below 23, no need show");
            return false;
        }
        List<String> declaredPerms = getDeclaredPermissions(activity, activity.getPackageName());
        // Grant state comes from RxSysPermissionHelper, which checks these permissions through
        // Settings APIs rather than checkSelfPermission.
        if (!declaredPerms.contains(permission)) {
            return false;
        }
        // Building the helper adds a headless fragment to the activity if none is there yet.
        RxSysPermissionHelper helper = new RxSysPermissionHelper(activity);
        if (helper.isSpecialPermissionGranted(activity, permission)) {
            return false;
        }
        final ArrayList<String> permList = new ArrayList<>();
        permList.add(permission);

        RuntPermPreDlg.PreDlgListener preDlgShowListener = new RuntPermPreDlg.PreDlgListener() {
            @Override
            public void onConfirm() {
                // 用户同意后通知接入层，由接入层自行处理
                if (consumer != null) {
                    try {
                        // Consumer.accept declares a checked Exception, hence the catch.
                        consumer.accept(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onClose() {
                sortList(permList);
                // 生成唯一key，并且记录点击关闭按钮的时间
                String key = getKeyByPermissions(permList);
                if (TextUtils.isEmpty(key)) {
                    BLog.e(TAG, "key is NULL, onClose no save time");
                    return;
                }
                long currTime = System.currentTimeMillis();
                BLog.i(TAG, "onClose key = " + key + ", currTime = " + currTime);
                activity.getSharedPreferences(activity.getPackageName() + "RuntPerm", Context.MODE_PRIVATE)
                        .edit().putLong(key, currTime).apply();
            }
        };
        if (requestByUser) {
            // 自然是应该弹框
            showPreDlg(activity, permList, 0, preDlgShowListener);
            return true;
        }
        // 非用户主动请求时，近期关闭过同样权限组的弹框，不做弹框处理
        sortList(permList);
        // 生成唯一key
        String key = getKeyByPermissions(permList);
        if (TextUtils.isEmpty(key)) {
            BLog.e(TAG, "key is NULL, not show Dialog");
            return false;
        }
        BLog.i(TAG, "key = " + key);

        SharedPreferences sp = activity.getSharedPreferences(activity.getPackageName() + "RuntPerm", Context.MODE_PRIVATE);
        long lastTime = sp.getLong(key, 0);
        boolean less48 = Math.abs(lastTime - System.currentTimeMillis()) < 48 * 60 * 60 * 1000;
        // 判断当前时间与上一次关闭时间的间隔，从未关闭过时照常弹框
        if (less48 && lastTime != 0) {
            BLog.e(TAG, "less 48 hours, not show Dialog");
            return false;
        }
        // 权限通过弹框
        showPreDlg(activity, permList, 0, preDlgShowListener);
        return true;
    }


    /**
     * 请求需要跳转系统设置页授权的特殊权限，结果通过consumer返回
     */
    public static boolean requestSysPermission(final Activity activity,
                                               final String permission,
                                               boolean requestByUser, final Consumer<Boolean> consumer) {
        // Returns true when the settings page is launched or the dialog is shown; false below API
        // 23, for an undeclared or already granted permission, or when the 48-hour rule suppresses
        // the dialog. The consumer gets the re-checked grant state after the user returns from the
        // settings page.
        BLog.i(TAG, "requestSysPermission begin requestByUser = " + requestByUser);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            BLog.e(TAG, "below 23, no need show");
            return false;
        }
        List<String> declaredPerms = getDeclaredPermissions(activity, activity.getPackageName());
        if (!declaredPerms.contains(permission)) {
            return false;
        }
        final RxSysPermissionHelper helper = new RxSysPermissionHelper(activity);
        if (helper.isSpecialPermissionGranted(activity, permission)) {
            return false;
        }
        if (!showPermissionStatement(activity.getApplicationContext())) {
            // The helper opens the settings page for this permission and keeps consumer until that
            // page returns.
            helper.requestSpecialPermission(activity, permission, consumer);
            return true;
        }

        final ArrayList<String> permList = new ArrayList<>();
        permList.add(permission);

        RuntPermPreDlg.PreDlgListener preDlgShowListener = new RuntPermPreDlg.PreDlgListener() {
            // Captures the helper built above, so confirming reuses its fragment.
            @Override
            public void onConfirm() {
                // 权限通过弹框，接入层传入的Consumer在通过请求权限后自行处理回调，封装层不干预、不拦截
                helper.requestSpecialPermission(activity, permission, consumer);
            }

            @Override
            public void onClose() {
                sortList(permList);
                // 生成唯一key，并且记录点击关闭按钮的时间
                String key = getKeyByPermissions(permList);
                if (TextUtils.isEmpty(key)) {
                    BLog.e(TAG, "key is NULL, onClose no save time");
                    return;
                }
                long currTime = System.currentTimeMillis();
                BLog.i(TAG, "onClose key = " + key + ", currTime = " + currTime);
                activity.getSharedPreferences(activity.getPackageName() + "RuntPerm", Context.MODE_PRIVATE)
                        .edit().putLong(key, currTime).apply();
            }
        };
        if (requestByUser) {
            // 自然是应该弹框
            showPreDlg(activity, permList, 0, preDlgShowListener);
            return true;
        }
        // 非用户主动请求时，近期关闭过同样权限组的弹框，不做弹框处理
        sortList(permList);
        // 生成唯一key
        String key = getKeyByPermissions(permList);
        if (TextUtils.isEmpty(key)) {
            BLog.e(TAG, "key is NULL, not show Dialog");
            return false;
        }
        BLog.i(TAG, "key = " + key);

        // Same preferences file and key format as requestPermissions, so a close recorded there
        // for the same single permission also counts here.
        SharedPreferences sp = activity.getSharedPreferences(activity.getPackageName() + "RuntPerm", Context.MODE_PRIVATE);
        long lastTime = sp.getLong(key, 0);
        boolean less48 = Math.abs(lastTime - System.currentTimeMillis()) < 48 * 60 * 60 * 1000;
        // 判断当前时间与上一次关闭时间的间隔，从未关闭过时照常弹框
        if (less48 && lastTime != 0) {
            BLog.e(TAG, "less 48 hours, not show Dialog");
            return false;
        }
        // 权限通过弹框
        showPreDlg(activity, permList, 0, preDlgShowListener);
        return true;
    }


    /**
     * Creates a new dialog on each call with the base theme; the listener decides what confirm and
     * close do.
     */
    private static void showPreDlg(Activity activity, ArrayList<String> permList, int requestCode, RuntPermPreDlg.PreDlgListener listener) {
        final RuntPermPreDlg preDlg = new RuntPermPreDlg(activity, R.style.BaseRuntPermDlgTheme);
        preDlg.setListener(listener);
        preDlg.setPermList(permList);
        preDlg.show();
    }

    /**
     * 实现排序比较器：从小到大排序
     */
    private static void sortList(ArrayList<String> permList) {
        // Plain ascending String order, the same as Collections.sort without a comparator.
        Collections.sort(permList, new Comparator<String>() {
            @Override
            public int compare(String s1, String s2) {
                return s1.compareTo(s2);//字符从小到大
            }
        });
    }

}
