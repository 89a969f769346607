/*
 * Abstract presenter type whose only contract is returning a View from getView.
 */
package com.taldevio.uikit.base;

import android.view.View;

public abstract class BasePresenter {
    public abstract View getView();
}
