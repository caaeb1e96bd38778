/*
 * Lists filter adverts; domain lives on the outer result, and each entry carries an int
 * filter_type.
 */
package com.bradavan.dtjingshuiqi.http.result;

import java.util.List;

/**
 * 滤芯广告
 */

public class FilterAdvResult extends BaseResult {

    public String domain;
    public List<FilterAdvData> data;

    public class FilterAdvData{
        public int filter_type;
        public String id;
        public String url;
        public String image;
    }
}
