/*
 * Pairs one advertisement request, keyed by an ad type string, with a success callback carrying
 * the result and a failure callback carrying a message.
 */
package com.bradavan.dtjingshuiqi.http.contact;

import com.bradavan.dtjingshuiqi.http.result.AdverResult;

public interface AdvContact {

    interface View{
        void getAdvSucc(AdverResult data);
        void getAdvFail(String message);
    }

    interface Presenter{
        void getAdv(String adType);
    }

}
