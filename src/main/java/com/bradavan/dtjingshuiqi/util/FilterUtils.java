/*
 * Decodes filter cartridge data reported by a device. getMultiStateList reads a numeric state
 * string as a bit field and yields one 0/1 flag per filter position through getMultiDeviceState.
 * setFilterDetailByTime and setFilterDetailByFlow walk the reported filter entries, and for each
 * known type 1 to 5 write a remaining percentage, a total and a remaining amount into the matching
 * FilterDetailBean fields. To do this they use private parsing helpers that fall back to 0 on
 * non-numeric strings. Both return true when any matched filter has under 5% left, and the file
 * also maps the digits 1 to 10 to and from Chinese numerals.
 */
package com.bradavan.dtjingshuiqi.util;

import android.util.Log;

import com.bradavan.dtjingshuiqi.common.Constants;
import com.bradavan.dtjingshuiqi.http.result.FilterDetailBean;
import com.bradavan.dtjingshuiqi.http.result.FilterDetailResult;

import java.util.ArrayList;
import java.util.List;

public class FilterUtils {
    private static final String TAG = "FilterUtils";
    /**
     * 根据设备状态，获取各耗材状态
     *
     * @param sum       滤芯总数
     * @param deviceState 设备状态 每个滤芯的状态占一位bit
     * @return 各滤芯状态列表
     */
    public static List<Integer> getMultiStateList(String deviceState, int sum) {
        // One entry per position from 0 to sum - 1; positions past 8 have no mask and come back as
        // -1, and a sum of 0 or less gives an empty list without parsing the state.
        List<Integer> stateList = new ArrayList<>();
        for (int i = 0; i < sum; i++) {
            int index = getMultiDeviceState(deviceState, i);
            stateList.add(index);
        }
        return stateList;
    }

    //根据设备状态，由滤芯位数判断 滤芯状态；位置超出范围时返回-1
    public static int getMultiDeviceState(String deviceState,int position){
        // -1 is the result for any position outside 0 to 8, since no case assigns it.
        int index=-1;
        // The state string must be a decimal integer; a non-numeric value throws
        // NumberFormatException to the caller, unlike the other parsers in this file.
        int l = Integer.parseInt(deviceState);
        switch (position){
            case 0:
                // A position reads 1 only when every bit of its Constants mask is set in the
                // value, otherwise 0.
                index = (l & Constants.bit1) == Constants.bit1 ? 1 : 0;
                break;
            case 1:
                index = (l & Constants.bit2) == Constants.bit2 ? 1 : 0;
                break;
            case 2:
                index = (l & Constants.bit3) == Constants.bit3 ? 1 : 0;
                break;
            case 3:
                index = (l & Constants.bit4) == Constants.bit4 ? 1 : 0;
                break;
            case 4:
                index = (l & Constants.bit5) == Constants.bit5 ? 1 : 0;
                break;
            case 5:
                index = (l & Constants.bit6) == Constants.bit6 ? 1 : 0;
                break;
            case 6:
                index = (l & Constants.bit7) == Constants.bit7 ? 1 : 0;
                break;
            case 7:
                index = (l & Constants.bit8) == Constants.bit8 ? 1 : 0;
                break;
            case 8:
                index = (l & Constants.bit9) == Constants.bit9 ? 1 : 0;
                break;
        }
        return index;
    }

    /**
     * 根据设备上报数据，解析得到RO机滤芯信息--时间
     * @param filterDetailBean
     * @param filterResult
     * @return 是否有滤芯剩余不足5%
     */
    public static boolean setFilterDetailByTime(FilterDetailBean filterDetailBean, FilterDetailResult filterResult) {
        // Set once any matched filter is below 5% and never cleared, so one low filter is enough
        // to return true.
        boolean state = false;
        // Entries whose type is not "1" to "5" fall through the switch and leave the bean
        // untouched; a type repeated in the list overwrites the fields written earlier.
        for (FilterDetailResult.FilterDetailData value : filterResult.data) {
            // The type code selects which group of bean fields is written: 1 pp1, 2 c1, 3 pp2, 4
            // ro, 5 c2.
            switch (value.type) {
                case "1"://pp棉
                    int filter_percent_one = getFilterPercent(value.total_time, value.usage_time);
                    // Unparsable or exhausted values give a percent of 0, which also counts as
                    // low. Example: total 8760 and usage 8400 give 100 * 360 / 8760 = 4.1,
                    // truncated to 4, so the flag is set.
                    if (filter_percent_one < 5) {
                        state = true;
                    }
                    filterDetailBean.pp1TimePercent = filter_percent_one;
                    filterDetailBean.pp1SumTime = getSum(value.total_time);
                    // Remaining time is reported in days, e.g. 360 left becomes round(360 / 24) =
                    // 15.
                    filterDetailBean.pp1BalanceTime = getBalanceTime(value.total_time, value.usage_time);
                    break;
                case "2"://活性炭
                    int filter_percent_two = getFilterPercent(value.total_time, value.usage_time);
                    if (filter_percent_two < 5) {
                        state = true;
                    }
                    filterDetailBean.c1TimePercent = filter_percent_two;
                    filterDetailBean.c1SumTime = getSum(value.total_time);
                    filterDetailBean.c1BalanceTime = getBalanceTime(value.total_time, value.usage_time);
                    break;
                case "3"://压缩pp棉
                    int filter_percent_three = getFilterPercent(value.total_time, value.usage_time);
                    if (filter_percent_three < 5) {
                        state = true;
                    }
                    filterDetailBean.pp2TimePercent = filter_percent_three;
                    filterDetailBean.pp2SumTime = getSum(value.total_time);
                    filterDetailBean.pp2BalanceTime = getBalanceTime(value.total_time, value.usage_time);
                    break;
                case "4"://反渗透膜
                    int filter_percent_apply_four = getFilterPercent(value.total_time, value.usage_time);
                    if (filter_percent_apply_four < 5) {
                        state = true;
                    }
                    filterDetailBean.roTimePercent = filter_percent_apply_four;
                    filterDetailBean.roSumTime = getSum(value.total_time);
                    filterDetailBean.roBalanceTime = getBalanceTime(value.total_time, value.usage_time);
                    break;
                case "5"://颗粒活性碳
                    int filter_percent_apply_five = getFilterPercent(value.total_time, value.usage_time);
                    if (filter_percent_apply_five < 5) {
                        state = true;
                    }
                    filterDetailBean.c2TimePercent = filter_percent_apply_five;
                    filterDetailBean.c2SumTime = getSum(value.total_time);
                    filterDetailBean.c2BalanceTime = getBalanceTime(value.total_time, value.usage_time);
                    break;
            }
        }
        // An empty data list returns false.
        return state;
    }

    /**
     * 根据设备上报数据，解析得到 RO机滤芯信息--流量
     * @param filterDetailBean
     * @param filterResult
     * @return 是否有滤芯剩余不足5%
     */
    public static boolean setFilterDetailByFlow(FilterDetailBean filterDetailBean, FilterDetailResult filterResult) {
        // Same walk as setFilterDetailByTime, but reading the flow fields and keeping the
        // remaining flow in its raw units with no division.
        boolean state = false;
        for (FilterDetailResult.FilterDetailData value : filterResult.data) {
            switch (value.type) {
                case "1"://pp棉
                    int filter_percent_one = getFilterPercent(value.total_flow, value.usage_flow);
                    // Example: total 1000 and usage 250 give 75; usage above 1000 gives 0 and sets
                    // the flag.
                    if (filter_percent_one < 5) {
                        state = true;
                    }
                    filterDetailBean.pp1FlowPercent = filter_percent_one;
                    filterDetailBean.pp1SumFlow = getSum(value.total_flow);
                    filterDetailBean.pp1BalanceFlow = getBalanceFlow(value.total_flow, value.usage_flow);
                    break;
                case "2"://活性炭
                    int filter_percent_two = getFilterPercent(value.total_flow, value.usage_flow);
                    if (filter_percent_two < 5) {
                        state = true;
                    }
                    filterDetailBean.c1FlowPercent = filter_percent_two;
                    filterDetailBean.c1SumFlow = getSum(value.total_flow);
                    filterDetailBean.c1BalanceFlow = getBalanceFlow(value.total_flow, value.usage_flow);
                    break;
                case "3"://压缩pp棉
                    int filter_percent_three = getFilterPercent(value.total_flow, value.usage_flow);
                    if (filter_percent_three < 5) {
                        state = true;
                    }
                    filterDetailBean.pp2FlowPercent = filter_percent_three;
                    filterDetailBean.pp2SumFlow = getSum(value.total_flow);
                    filterDetailBean.pp2BalanceFlow = getBalanceFlow(value.total_flow, value.usage_flow);
                    break;
                case "4"://反渗透膜
                    int filter_percent_apply_four = getFilterPercent(value.total_flow, value.usage_flow);
                    if (filter_percent_apply_four < 5) {
                        state = true;
                    }
                    filterDetailBean.roFlowPercent = filter_percent_apply_four;
                    filterDetailBean.roSumFlow = getSum(value.total_flow);
                    filterDetailBean.roBalanceFlow = getBalanceFlow(value.total_flow, value.usage_flow);
                    break;
                case "5"://颗粒活性碳
                    int filter_percent_apply_five = getFilterPercent(value.total_flow, value.usage_flow);
                    if (filter_percent_apply_five < 5) {
                        state = true;
                    }
                    filterDetailBean.c2FlowPercent = filter_percent_apply_five;
                    filterDetailBean.c2SumFlow = getSum(value.total_flow);
                    filterDetailBean.c2BalanceFlow = getBalanceFlow(value.total_flow, value.usage_flow);
                    break;
            }
        }
        return state;
    }

    //获取总量，非数字时为0
    private static int getSum(String sum){
        try{
            // A null string also lands in the catch, since Integer.parseInt reports it with
            // NumberFormatException.
            return Integer.parseInt(sum);
        }catch (NumberFormatException e){
            e.printStackTrace();
            return 0;
        }
    }

    //获取剩余流量
    private static int getBalanceFlow(String sumFlow,String useFlow){
        // Stays 0 when either string is not a decimal integer; otherwise e.g. 500 total and 120
        // used give 380.
        int fl=0;
        try{
            int sum = Integer.parseInt(sumFlow);
            int use = Integer.parseInt(useFlow);
            if (sum >= use) {
                fl = sum - use;//已用超过总量时表示滤芯已耗完,剩余流量为0
            }
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        return fl;
    }

    //获取剩余时间，按24小时折算为天
    private static int getBalanceTime(String sumFlow,String useFlow){
        int fl=0;
        try{
            int sum = Integer.parseInt(sumFlow);
            int use = Integer.parseInt(useFlow);
            if (sum >= use) {
                // Float division keeps the fraction for rounding: 70 left gives 70 / 24 = 2.92,
                // rounded to 3 days, where integer division would give 2.
                fl = Math.round((sum-use)/24f);//已用超过总量时表示滤芯已耗完,剩余时间为0
            }
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        return fl;
    }

    //获取滤芯剩余百分比
    private static int getFilterPercent(String total_flow, String usage_flow) {
        // Returns 0 when either string is not a decimal integer.
        int filter_percent_one=0;
        try {
            // Raw strings are logged before parsing, so values that then fail to parse still
            // appear in the debug log.
            Log.d(TAG, "totalFlow: "+total_flow);
            Log.d(TAG, "usageFlow: "+usage_flow);
            int totalFlow = Integer.parseInt(total_flow);
            int usageFlow = Integer.parseInt(usage_flow);
            float v = calcFluxPercent(totalFlow, usageFlow);
            // The cast truncates toward zero, so 4.9% becomes 4 and is treated as below 5 by the
            // callers.
            filter_percent_one = (int) v;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return filter_percent_one;
    }

    /**
     * 阿拉伯数字转化为汉字(仅限1~10)
     *
     * @param type
     * @return
     */
    public static String numberConvertChinese(String type) {
        // Only the exact strings "1" to "10" are mapped; anything else, such as "0" or "11", gives
        // an empty string.
        switch (type) {
            case "1":
                type = "一";
                break;
            case "2":
                type = "二";
                break;
            case "3":
                type = "三";
                break;
            case "4":
                type = "四";
                break;
            case "5":
                type = "五";
                break;
            case "6":
                type = "六";
                break;
            case "7":
                type = "七";
                break;
            case "8":
                type = "八";
                break;
            case "9":
                type = "九";
                break;
            case "10":
                type = "十";
                break;
            default:
                type = "";
                break;
        }
        return type;
    }

    /**
     * 汉字转数字
     * @param chinese
     * @return
     */
    public static String chineseConvertNumber(String chinese){
        String num;
        // Inverse of numberConvertChinese for 一 to 十; any other text gives an empty string.
        switch (chinese){
            case "一":
                num = "1";
                break;
            case "二":
                num = "2";
                break;
            case "三":
                num = "3";
                break;
            case "四":
                num = "4";
                break;
            case "五":
                num = "5";
                break;
            case "六":
                num = "6";
                break;
            case "七":
                num = "7";
                break;
            case "八":
                num = "8";
                break;
            case "九":
                num = "9";
                break;
            case "十":
                num = "10";
                break;
            default:
                num = "";
                break;
        }
        return num;
    }

    /**
     * 百分比算法：((max-now)/max)*100%
     *
     * @param max     滤芯总时间/流量
     * @param present 滤芯已用时间/流量
     * @return
     */
    private static float calcFluxPercent(int max, int present) {
        float percent = 0;
        // Gives 0 when the total is not positive, which also avoids dividing by zero, or when
        // usage is negative or exceeds the total; otherwise the result lies in 0 to 100.
        if (max >= present && max > 0 && present >= 0) {
            // Example: max 200 and present 50 give 100 * 150 / 200 = 75.0.
            percent = 100.0f * (max - present) / (1.0f * max);
        }
        return percent;
    }

}
