package com.chad.library;

/**
 * Stand-in for the data binding mapper of BaseRecyclerViewAdapterHelper (com.github.CymChad, not on
 * Maven Central); that library has no bound layouts.
 */
public class DataBinderMapperImpl extends com.syvotia.base.DataBinderMapperImpl {
}
