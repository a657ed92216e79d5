/*
 * Listener with two callbacks, one for loading more and one for pull-down refresh.
 */
package com.meltaria.health.member.view;

public interface OnRefreshListener {
    void onLoadingMore();
    void OnPullDownRefresh();
}
