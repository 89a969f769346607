/*
 * Abstract fragment adding verifyCityDomain, pauseRoll and resumeRoll hooks for subclasses.
 */
package com.taldevio.uikit.base;

public abstract class BaseHomeFragment extends BaseFragment {

    public abstract void verifyCityDomain();

    public abstract void pauseRoll();

    public abstract void resumeRoll();
}
