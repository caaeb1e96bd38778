/*
 * Pairs four filter requests with success and failure callbacks: load resettable filters for a
 * device, reset a filter, reset a filter with a verification code, and load a filter
 * advertisement. The View inherits the dialog calls.
 */
package com.bradavan.dtjingshuiqi.http.contact;

import com.bradavan.dtjingshuiqi.http.result.BaseResult;
import com.bradavan.dtjingshuiqi.http.result.FilterAdvResult;
import com.bradavan.dtjingshuiqi.http.result.FilterResetResult;

public interface FilterResetContact {

    interface View extends BaseView {
        void getResetFilterSucc(FilterResetResult data);

        void getResetFilterFail(String message);

        void resetFilterSucc(BaseResult data);

        void resetFilterFail(String message);

        void resetVertifyFilterSucc(BaseResult data);

        void resetVertifyFilterFail(String message);

        void getFilterAdvSucc(FilterAdvResult data);

        void getFilterAdvFail(String message);

    }

    interface Presenter {
        void getResetFilter(String deviceId);

        void resetFilter(String jsonFilterId, String deviceId);

        /**
         * Takes the same filter id and device id as resetFilter plus a code; its outcome comes
         * back through resetVertifyFilterSucc or resetVertifyFilterFail, not the plain reset
         * callbacks.
         */
        void resetVertifyFilter(String jsonCode, String jsonFilterId, String deviceId);

        void getFilterAdv(String jsonId);

    }

}
