/*
 * Plain int holder for five filter stages, PP1, PP2, RO, C1 and C2, each with the same six totals,
 * balances and percentages; it does not extend BaseResult and computes nothing.
 */
package com.bradavan.dtjingshuiqi.http.result;

/**
 * Description:滤芯详情
 */

public class FilterDetailBean {
    //PP1
    public int pp1SumFlow;
    /**
     * Balance and percent fields are not derived here; they stay 0 until a caller sets them from
     * its own calculation.
     */
    public int pp1BalanceFlow;
    public int pp1SumTime;
    public int pp1BalanceTime;
    public int pp1TimePercent;
    public int pp1FlowPercent;

    //PP2
    public int pp2SumFlow;
    public int pp2BalanceFlow;
    public int pp2SumTime;
    public int pp2BalanceTime;
    public int pp2TimePercent;
    public int pp2FlowPercent;

    //RO
    public int roSumFlow;
    public int roBalanceFlow;
    public int roSumTime;
    public int roBalanceTime;
    public int roTimePercent;
    public int roFlowPercent;

    //C1
    public int c1SumFlow;
    public int c1BalanceFlow;
    public int c1SumTime;
    public int c1BalanceTime;
    public int c1TimePercent;
    public int c1FlowPercent;

    //C2
    public int c2SumFlow;
    public int c2BalanceFlow;
    public int c2SumTime;
    public int c2BalanceTime;
    public int c2TimePercent;
    public int c2FlowPercent;

}
