package com.syvotia.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvotia.base.R;

/**
 * A plain message dialog with up to two buttons; a button runs its listener and closes the dialog.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context, R.style.BaseDialogTheme);
        setContentView(R.layout.base_dialog);
        setCancelable(false);
    }

    private void bind(int id, String text, final View.OnClickListener listener) {
        Button button = findViewById(id);
        if (text == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public static class Builder {
        private String content;
        private String negativeText;
        private String positiveText;
        private View.OnClickListener negativeListener;
        private View.OnClickListener positiveListener;

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setNegativeButton(String text, View.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public BaseDialog create(Activity activity) {
            BaseDialog dialog = new BaseDialog(activity);
            ((TextView) dialog.findViewById(R.id.base_dialog_content)).setText(content);
            dialog.bind(R.id.base_dialog_negative, negativeText, negativeListener);
            dialog.bind(R.id.base_dialog_positive, positiveText, positiveListener);
            return dialog;
        }
    }
}
