package com.syvotia.main.product;

/**
 * A module of this product: its id, its tab, and whether it shows.
 */
public class ModuleData {
    private final int id;
    private final FragmentData fragment;
    private boolean visible;

    public ModuleData(int id, FragmentData fragment) {
        this.id = id;
        this.fragment = fragment;
    }

    public int getId() {
        return id;
    }

    public FragmentData getFragment() {
        return fragment;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
