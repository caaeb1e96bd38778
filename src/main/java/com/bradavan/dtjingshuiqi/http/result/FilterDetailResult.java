/*
 * Lists total and used flow and time per filter type, all as strings.
 */
package com.bradavan.dtjingshuiqi.http.result;

import java.util.List;

/**
 * Description:滤芯详情
 */

public class FilterDetailResult extends BaseResult {

    /**
     * total_flow : 5000.00
     * usage_flow : 0.09
     * total_time : 72.00
     * usage_time : 2,912,054.00
     * type : 活性炭滤芯
     */

    public List<FilterDetailData> data;

    /**
     * Numbers may contain commas, as usage_time in the sample above, so strip them before parsing.
     */
    public class FilterDetailData{
        public String total_flow;
        public String usage_flow;
        public String total_time;
        public String usage_time;
        public String type;
    }

}
