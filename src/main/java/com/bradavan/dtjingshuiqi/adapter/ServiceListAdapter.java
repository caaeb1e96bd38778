/*
 * Binds service-record rows, showing a type name looked up from service_type and the record's
 * description.
 */
package com.bradavan.dtjingshuiqi.adapter;

import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.http.result.ServiceListResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 服务记录
 */
public class ServiceListAdapter extends BaseQuickAdapter<ServiceListResult.ServiceList, BaseViewHolder> {
    /**
     * Index 0 is blank, so service_type values 1 to 3 index their names directly.
     */
    private static final String[] TYPE_NAMES = {"", "安装服务", "拆机服务", "售后服务"};

    public ServiceListAdapter() {
        super(R.layout.item_service_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceListResult.ServiceList item) {
        int type = item.service_type;
        // Types outside 1 to 3, such as 0 or 4, show an empty label instead of throwing.
        helper.setText(R.id.tv_service_type, type > 0 && type < TYPE_NAMES.length ? TYPE_NAMES[type] : "");
        helper.setText(R.id.tv_service_desc, item.descript);
    }
}
