/*
 * Replacement for BaseRecyclerViewAdapterHelper (com.chad.library.adapter.base), which no registry serves here:
 * an item that says which of the adapter's layouts shows it. Written from its callers.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
