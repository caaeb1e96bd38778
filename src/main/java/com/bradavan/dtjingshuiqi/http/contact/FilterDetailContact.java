/*
 * Pairs a filter-detail request keyed by a brandId string with a success callback carrying the
 * result and a failure callback carrying a message.
 */
package com.bradavan.dtjingshuiqi.http.contact;

import com.bradavan.dtjingshuiqi.http.result.FilterDetailResult;

public interface FilterDetailContact {

    interface View{
        void getFilterDetailSucc(FilterDetailResult data);
        void getFilterDetailFail(String message);
    }

    interface Presenter{
        void getFilterDetail(String brandId);
    }

}
