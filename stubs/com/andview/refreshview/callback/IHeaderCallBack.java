/* Stand-in for XRefreshView (com.andview.refreshview), which no registry serves:
 * a custom header view implements this to follow the pull-down states. */
package com.andview.refreshview.callback;

public interface IHeaderCallBack {

    /** 下拉刷新 */
    void onStateNormal();

    /** 松开刷新 */
    void onStateReady();

    /** 正在刷新 */
    void onStateRefreshing();

    /** 刷新完成 */
    void onStateFinish(boolean success);
}
