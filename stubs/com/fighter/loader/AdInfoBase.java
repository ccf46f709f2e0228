// Stand-in for the Reaper ad SDK (com.fighter.*, a vendor ad SDK, not public): what is known of a loaded ad.
package com.fighter.loader;

import java.util.Map;

public class AdInfoBase {
    private final String adPosId;
    private final Map<String, Object> params;

    AdInfoBase(String adPosId, Map<String, Object> params) {
        this.adPosId = adPosId;
        this.params = params;
    }

    public String getAdPosId() {
        return adPosId;
    }

    /** Holds "adCacheStartTime" (Long, ms when loaded), "expire_time" (seconds, as text), "ext1", "ext2". */
    public Map<String, Object> getParams() {
        return params;
    }
}
