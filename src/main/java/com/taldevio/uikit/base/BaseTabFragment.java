/*
 * Abstract subtype that adds no members to BaseFragment.
 */
package com.taldevio.uikit.base;

public abstract class BaseTabFragment extends BaseFragment {
}
