package com.syvotia.base.viewmodel;

import androidx.lifecycle.ViewModel;

/**
 * Base of the view models that MvvmBaseActivity binds to its layout.
 */
public abstract class BaseViewModel extends ViewModel {
}
