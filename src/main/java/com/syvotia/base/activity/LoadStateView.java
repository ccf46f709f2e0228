package com.syvotia.base.activity;

/**
 * A screen with load states: content, empty, failure and loading.
 */
public interface LoadStateView {
    void showContent();

    void showEmpty();

    void showFailure(String message);

    void showLoading();
}
