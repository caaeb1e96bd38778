package com.bradavan.dtjingshuiqi.http.result;

/**
 *  水质状态结果
 */

public class WaterQualityResult extends BaseResult {
    /*
     * 当前前出水水质状态
     */
    public String waterStatus;
    /**
     * 前出水水质原始数据
     */
    public String rawWaterVal;
    /**
     * 前出水水质单位
     */
    public String waterUnit;
    /**
     * 折算出来的净水水质
     */
 public String pureWaterVal;
}
