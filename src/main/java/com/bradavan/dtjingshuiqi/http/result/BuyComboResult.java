/*
 * Lists purchasable plans; each BuyComboData holds its price and discount values as strings plus a
 * local isSelected flag, read through plain getters.
 */
package com.bradavan.dtjingshuiqi.http.result;

import java.util.List;

/**
 * 购买套餐
 */

public class BuyComboResult extends BaseResult {
    public List<BuyComboData> data;

    public class BuyComboData {
        public String id;
        public String name;
        public String amount;
        public String unit;
        public String money;
        public String discount_amount;
        public String discount_money;
        /**
         * is_discount is a String, so tests on it must compare text, not numbers.
         */
        public String is_discount;
        /**
         * Defaults to false and has no setter; code that marks a plan selected writes the field
         * directly.
         */
        public boolean isSelected;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAmount() {
            return amount;
        }

        public String getUnit() {
            return unit;
        }

        public String getMoney() {
            return money;
        }

        public String getDiscount_amount() {
            return discount_amount;
        }

        public String getDiscount_money() {
            return discount_money;
        }

        public String getIs_discount() {
            return is_discount;
        }

        public boolean isSelected() {
            return isSelected;
        }
    }
}
