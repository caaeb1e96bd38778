/*
 * Adds a view type to a service record so the BaseRecyclerViewAdapterHelper multi-type adapter can
 * pick a row layout through getItemType.
 */
package com.bradavan.dtjingshuiqi.http.result;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 更换耗材服务列表项
 */

public class ChangeServiceResult extends ChangeServiceBaseResult implements MultiItemEntity {

    public static final int SERVICE_ONE = 0;
    public static final int SERVICE_TWO = 1;
    public static final int SERVICE_THREE = 2;
    public static final int SERVICE_FOUR = 3;
    /**
     * Not checked against the SERVICE_ constants; any int passed to the constructor is returned as
     * is.
     */
    private int itemType;

    public ChangeServiceResult(int itemType, String title, String createTime, int status, String username, String contactPhone) {
        super(title, createTime, status, username, contactPhone);
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
