/*
 * Lists per filter type the time and flow percentages and residual life, each kept as a string.
 */
package com.bradavan.dtjingshuiqi.http.result;

import java.util.List;

/**
 * Description:滤芯重置
 */

public class FilterResetResult extends BaseResult {

    public List<FilterResetData> data;

    public class FilterResetData{
        public String type;
        public String time_percent;
        public String flow_percent;
        public String residual_life;
    }
}
