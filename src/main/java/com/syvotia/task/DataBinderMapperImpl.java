package com.syvotia.task;

/**
 * Data binding mapper of the task (sign-in) module, which has no bound layouts.
 */
public class DataBinderMapperImpl extends com.syvotia.base.DataBinderMapperImpl {
}
