/*
 * A first-start agreement dialog. onCreate shows the license text from UserLicenseManager with no
 * link listener, so a tapped link opens its page through LicenseNavigator. The two buttons report
 * the choice to the callback. The constructor turns off back and outside-touch cancelling, so from
 * within, only Agree closes the dialog.
 */
package com.syvotia.main.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.syvotia.main.R;
import com.syvotia.main.license.UserLicenseManager;

/**
 * The user-agreement dialog of the first start: the license text with links to both pages, Agree
 * (closes, answers true) and Disagree (stays, answers false). It cannot be cancelled.
 */
public class PermissionLicenseDialog extends Dialog {
    private final Activity activity;
    /**
     * Receives true or false. The raw Consumer parameter is stored under an Object type argument,
     * hence the unchecked suppression on the constructor.
     */
    private final Utils.Consumer<Object> callback;

    @SuppressWarnings("unchecked")
    public PermissionLicenseDialog(Activity activity, int themeResId, Utils.Consumer callback) {
        super(activity, themeResId);
        this.activity = activity;
        this.callback = callback;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_dialog_license);
        TextView content = findViewById(R.id.license_content);
        // Without LinkMovementMethod, the ClickableSpans in the text would not receive taps.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        content.setText(new UserLicenseManager().buildLicenseText(activity,
                activity.getString(R.string.main_license_dialog_head),
                activity.getString(R.string.main_license_dialog_tail), null));
        findViewById(R.id.license_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.accept(true);
            }
        });
        findViewById(R.id.license_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.accept(false);
            }
        });
    }
}
