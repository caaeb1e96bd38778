/*
 * Lists deposits per device and lease, all as strings.
 */
package com.bradavan.dtjingshuiqi.http.result;

import java.io.Serializable;
import java.util.List;

/**
 * 支付押金
 */

public class DepositResult extends BaseResult implements Serializable {

    public List<DepositData> data;

    /**
     * A non-static inner class, so serializing one entry also writes its enclosing DepositResult.
     */
    public class DepositData implements Serializable {

        public String uid;
        public String device_id;
        /**
         * 押金
         */
        public String deposit;
        public String name;
        /**
         * 租约ID
         */
        public String lease_id;

    }
}
