// Stand-in for LoadSir's Callback (com.kingja.loadsir:loadsir, not served): one load state, shown
// from the layout that onCreateView names; a click on it asks for a reload.
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class Callback {
    private View rootView;

    public interface OnReloadListener {
        void onReload(View v);
    }

    protected abstract int onCreateView();

    public View getRootView(Context context, OnReloadListener listener) {
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(onCreateView(), null);
            rootView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onReload(v);
                }
            });
        }
        return rootView;
    }
}
