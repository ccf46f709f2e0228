// Stand-in for the Reaper ad SDK (com.fighter.*, a vendor ad SDK, not public): an ad position to load.
package com.fighter.loader.adspace;

public class ReaperAdSpace {
    private final String adSpaceId;

    public ReaperAdSpace(String adSpaceId) {
        this.adSpaceId = adSpaceId;
    }

    public String getAdSpaceId() {
        return adSpaceId;
    }
}
