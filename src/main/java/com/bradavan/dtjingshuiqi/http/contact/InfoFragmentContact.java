/*
 * Pairs a paged info-list request, taking a page string, with success and failure callbacks.
 */
package com.bradavan.dtjingshuiqi.http.contact;

import com.bradavan.dtjingshuiqi.http.result.InfoListResult;

public interface InfoFragmentContact {

    interface View{
        void getInfoListSucc(InfoListResult data);
        void getInfoListFail(String message);
    }

    interface Presenter{
        void getInfoList(String json_page);
    }

}
