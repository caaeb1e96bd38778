/*
 * Keeps its fields on the result itself, with no data wrapper.
 */
package com.bradavan.dtjingshuiqi.http.result;

public class WalletDetailResult extends BaseResult {
    public String createTime;//时间
    public String walletMoney;//钱数
    public int walletType;//钱的枚举类型，根据另一种类型定义
    public String id;

}
