/*
 * An explanation dialog shown before a permission request. onCreate builds one text row per
 * distinct description key of the permission list, taking the key and name from SpecialPermissions
 * and the purpose text from ProductConfig. The confirm and close buttons both dismiss the dialog,
 * then tell the listener which was pressed. Back does not cancel it.
 */
package com.syvotia.runtime;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvotia.base.R;
import com.syvotia.main.product.ProductConfig;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 权限申请前的说明框：列出权限及其用途，确认后申请，关闭则记录关闭时间（由 PreDlgListener 处理）
 */
public class RuntPermPreDlg extends Dialog {
    private PreDlgListener listener;
    /**
     * Starts empty, so a dialog shown without setPermList has no rows. Rows are built in onCreate,
     * so the list must be set before the first show.
     */
    private ArrayList<String> permList = new ArrayList<>();

    public interface PreDlgListener {
        void onConfirm();

        void onClose();
    }

    public RuntPermPreDlg(Activity activity, int themeResId) {
        super(activity, themeResId);
        setCancelable(false);
    }

    public void setListener(PreDlgListener listener) {
        this.listener = listener;
    }

    public void setPermList(ArrayList<String> permList) {
        this.permList = permList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_runt_perm_pre_dlg);
        LinearLayout list = findViewById(R.id.runt_perm_list);
        // Permissions sharing a description key (fine and coarse location) make one row.
        HashSet<String> shown = new HashSet<>();
        for (String perm : permList) {
            String[] d = SpecialPermissions.describe(perm);
            if (!shown.add(d[0])) {
                continue;
            }
            String desc = ProductConfig.getPermissionInfo().get(d[0]);
            TextView row = new TextView(getContext());
            // A row shows the name alone when the product has no text for the key; otherwise it
            // shows the name, a full-width colon and the text.
            row.setText(TextUtils.isEmpty(desc) ? d[1] : d[1] + "：" + desc);
            list.addView(row);
        }
        findViewById(R.id.runt_perm_confirm).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        });
        findViewById(R.id.runt_perm_close).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClose();
            }
        });
    }
}
