package com.syvotia.config.base;

import java.io.Serializable;

/**
 * An ad position of the base config: where in the app (modulePosId), which ad space, and the
 * interval between two shows.
 */
public class AdConfig implements Serializable {
    private String modulePosId;
    private String advPositionId;
    private int interval;

    public String getModulePosId() {
        return modulePosId;
    }

    public String getAdvPositionId() {
        return advPositionId;
    }

    public int getInterval() {
        return interval;
    }

    @Override
    public String toString() {
        return "AdConfig{modulePosId=" + modulePosId + ", advPositionId=" + advPositionId + ", interval=" + interval + '}';
    }
}
