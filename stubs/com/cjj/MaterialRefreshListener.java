package com.cjj;

/**
 * Stand-in for the pull-to-refresh library's listener, under the obfuscated name the app calls:
 * {@code a(layout)} is told that a refresh has started.
 */
public abstract class MaterialRefreshListener {
    public abstract void a(MaterialRefreshLayout materialRefreshLayout);
}
