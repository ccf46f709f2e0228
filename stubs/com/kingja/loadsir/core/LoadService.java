// Stand-in for LoadSir's LoadService (com.kingja.loadsir:loadsir, not served): wraps the target
// view in a frame that shows either the target (success) or one callback's layout over it.
package com.kingja.loadsir.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadService {
    private final View target;
    private final FrameLayout loadLayout;
    private final Callback.OnReloadListener onReloadListener;
    private final Map<Class<? extends Callback>, Callback> callbacks = new HashMap<>();
    private View shown;

    LoadService(View target, Callback.OnReloadListener listener, List<Class<? extends Callback>> types,
                Class<? extends Callback> defaultCallback) {
        this.target = target;
        this.onReloadListener = listener;
        loadLayout = new FrameLayout(target.getContext());
        ViewGroup parent = (ViewGroup) target.getParent();
        ViewGroup.LayoutParams params = target.getLayoutParams();
        if (parent != null) {
            int index = parent.indexOfChild(target);
            parent.removeView(target);
            parent.addView(loadLayout, index, params);
        }
        loadLayout.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        for (Class<? extends Callback> type : types) {
            try {
                // Each callback is made anew from its class's no-argument constructor, so fields
                // set on the instance given to addCallback are dropped and a class without that
                // constructor throws here, while LoadSir copies the registered instance.
                callbacks.put(type, type.getDeclaredConstructor().newInstance());
            } catch (Exception e) {
                throw new IllegalStateException("cannot create " + type, e);
            }
        }
        if (defaultCallback != null) {
            showCallback(defaultCallback);
        }
    }

    public void showSuccess() {
        loadLayout.removeView(shown);
        target.setVisibility(View.VISIBLE);
    }

    public void showCallback(Class<? extends Callback> callback) {
        Callback state = callbacks.get(callback);
        if (state == null) {
            throw new IllegalArgumentException("The Callback (" + callback.getSimpleName() + ") is nonexistent.");
        }
        loadLayout.removeView(shown);
        target.setVisibility(View.INVISIBLE);
        shown = state.getRootView(target.getContext(), onReloadListener);
        loadLayout.addView(shown);
    }
}
