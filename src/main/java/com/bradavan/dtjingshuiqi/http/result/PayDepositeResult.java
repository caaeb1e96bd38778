package com.bradavan.dtjingshuiqi.http.result;

/**
 * Adds only a selection flag, false by default, to errcode and errmsg.
 */
public class PayDepositeResult extends BaseResult {

    public boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
