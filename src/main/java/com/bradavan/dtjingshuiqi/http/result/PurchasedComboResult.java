/*
 * Lists the user's purchased plans on top of the base result; each plan has a name, a total, a
 * surplus and a unit type.
 */
package com.bradavan.dtjingshuiqi.http.result;

import java.util.List;

/**
 * 已购套餐
 */
public class PurchasedComboResult extends BaseResult {

    public List<PurchasedComboData> data;

    public class PurchasedComboData {
        private String name;
        private int total;
        private int surplus;
        /**
         * 1 按升, 2 按天
         */
        private int unit_type;

        public String getName() {
            return name;
        }

        public int getTotal() {
            return total;
        }

        public int getSurplus() {
            return surplus;
        }

        public int getUnit_type() {
            return unit_type;
        }
    }
}
