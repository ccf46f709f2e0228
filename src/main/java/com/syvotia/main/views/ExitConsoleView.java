package com.syvotia.main.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.Utils;
import com.syvotia.main.R;

/**
 * The exit prompt over the main screen: "go to tasks" answers true, "exit" answers false.
 */
public class ExitConsoleView extends FrameLayout {
    private Utils.Consumer<Boolean> callback;

    public ExitConsoleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(Utils.Consumer<Boolean> callback) {
        this.callback = callback;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        answer(R.id.exit_console_stay, true);
        answer(R.id.exit_console_quit, false);
        // The mask takes the touches meant for the screen below.
        setOnClickListener(null);
        setClickable(true);
    }

    private void answer(int id, final boolean result) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.accept(result);
                }
            }
        });
    }
}
