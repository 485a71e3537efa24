package com.cjj;

/**
 * Stand-in for the pull-to-refresh library's listener: {@code onRefresh(layout)} is told that a refresh has
 * started.
 */
public abstract class MaterialRefreshListener {
    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);
}
