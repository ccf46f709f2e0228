// Stand-in for the wifi module's wrapper page (module 13), which is not part of this source: the
// concrete BKWrapperFragment a host app shows through IBKCreatorImp.
package com.syvotia.wifi;

import com.syvotia.wrapper.IBKCreatorImp;
import com.syvotia.wrapper.ui.BKWrapperFragment;

public class WifiWrapperFragment extends BKWrapperFragment {

    public WifiWrapperFragment(IBKCreatorImp creator) {
        super(creator);
    }
}
