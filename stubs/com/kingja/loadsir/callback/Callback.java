// Stand-in for LoadSir's Callback (com.kingja.loadsir:loadsir, not served): one load state, shown
// from the layout that onCreateView names; a click on it asks for a reload.
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.io.Serializable;

public abstract class Callback implements Serializable {
    private transient View rootView;

    public interface OnReloadListener extends Serializable {
        void onReload(View v);
    }

    protected abstract int onCreateView();

    /** True when the state handles the click itself, so no reload is asked for. */
    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }

    public View getRootView(final Context context, final OnReloadListener listener) {
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(onCreateView(), null);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!onReloadEvent(context, rootView) && listener != null) {
                        listener.onReload(v);
                    }
                }
            });
        }
        return rootView;
    }
}
