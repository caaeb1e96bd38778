/*
 * Lists reset times per filter type.
 */
package com.bradavan.dtjingshuiqi.http.result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 过滤任务重置历史
 */

public class ResetHistoryResult extends BaseResult implements Serializable {

    public List<ResetHistoryData> data;

    /**
     * Static, unlike the other nested classes here, so it needs no enclosing result instance.
     */
    public static class ResetHistoryData implements Serializable{
        public String type;
        public ArrayList<String> ctime;
    }
}
