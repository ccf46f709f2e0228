/*
 * Holds the base configuration that BaseModuleManager.loadConfig builds from JSON with Gson: two
 * strategy ids, an indate value, an update timestamp and a list of ad configs. Gson fills the
 * private fields directly by name, so renaming a field changes which JSON key it reads.
 */
package com.syvotia.config.base;

import java.io.Serializable;
import java.util.List;

public class BaseConfigBean implements Serializable {

    private int moduleStrategyId;
    private int taskStrategyId;
    private int indate; // 过期时间

    private long updatedAt;

    /**
     * Null when the JSON has no matching key; BaseModuleManager then keeps the list from any
     * earlier load.
     */
    private List<AdConfig> adConfigs;

    public List<AdConfig> getAdConfigs() {
        return adConfigs;
    }

    public int getIndate() {
        return indate;
    }

    public int getModuleStrategyId() {
        return moduleStrategyId;
    }

    public int getTaskStrategyId() {
        return taskStrategyId;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setAdConfigs(List<AdConfig> adConfigs) {
        this.adConfigs = adConfigs;
    }

    public void setIndate(int indate) {
        this.indate = indate;
    }

    public void setModuleStrategyId(int moduleStrategyId) {
        this.moduleStrategyId = moduleStrategyId;
    }

    public void setTaskStrategyId(int taskStrategyId) {
        this.taskStrategyId = taskStrategyId;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public String toString() {
        // The blank line before the ad list sets it apart from the scalar fields in the loadConfig
        // log line.
        return "BaseConfigBean{" +
                "moduleStrategyId=" + moduleStrategyId +
                ", taskStrategyId=" + taskStrategyId +
                ", indate=" + indate +
                ", updatedAt=" + updatedAt +
                "\n\n" +
                "adConfigs=" + adConfigs +
                '}';
    }
}
