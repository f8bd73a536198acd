/*
 * Stand-in for MaterialRefreshLayout's listener (com.cjj), which no registry here serves.
 */
package com.cjj;

public interface MaterialRefreshListener {
    void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout);
}
