/*
 * Pairs an info-detail lookup by id with success and failure callbacks; the View inherits the
 * dialog calls.
 */
package com.bradavan.dtjingshuiqi.http.contact;

import com.bradavan.dtjingshuiqi.http.result.InfoDetailResult;

public interface InfoDetailContact {

    interface View extends BaseView {
        void getInfoDetailSucc(InfoDetailResult data);
        void getInfoDetailFail(String message);

    }

    interface Presenter {
        void getInfoDetail(String infoId);
    }

}
