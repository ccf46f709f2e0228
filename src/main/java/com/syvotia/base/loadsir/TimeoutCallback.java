package com.syvotia.base.loadsir;

import com.kingja.loadsir.callback.Callback;
import com.syvotia.base.R;

/**
 * The timeout load state (layout base_layout_timeout).
 */
public class TimeoutCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.base_layout_timeout;
    }
}
