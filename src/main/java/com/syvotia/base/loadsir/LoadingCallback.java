package com.syvotia.base.loadsir;

import com.kingja.loadsir.callback.Callback;
import com.syvotia.base.R;

/**
 * The loading load state (layout base_layout_loading).
 */
public class LoadingCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.base_layout_loading;
    }
}
