package com.syvotia.base.loadsir;

import com.kingja.loadsir.callback.Callback;
import com.syvotia.base.R;

/**
 * The empty load state (layout base_layout_empty).
 */
public class EmptyCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.base_layout_empty;
    }
}
