/*
 * Lists selectable device problems, each with an id and a name.
 */
package com.bradavan.dtjingshuiqi.http.result;

import java.util.List;

/**
 * 设备问题
 */

public class DeviceProblemResult extends BaseResult {

    public List<DeviceProblemData> data;

    public class DeviceProblemData {
        public String id;
        public String name;
    }
}
