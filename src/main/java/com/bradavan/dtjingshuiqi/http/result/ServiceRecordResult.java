/*
 * Lists service records, each an id, title and content string.
 */
package com.bradavan.dtjingshuiqi.http.result;

import java.util.List;

/**
 * 服务记录
 */

public class ServiceRecordResult extends BaseResult {

    public List<ServiceRecordData> data;

    public class ServiceRecordData {
        public String id;
        public String title;
        public String content;
    }
}
