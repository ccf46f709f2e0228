// Stand-in for the data binding mapper of BaseRecyclerViewAdapterHelper (com.github.CymChad, not on
// Maven Central); that library has no bound layouts.
package com.chad.library;

public class DataBinderMapperImpl extends com.syvotia.base.DataBinderMapperImpl {
}
