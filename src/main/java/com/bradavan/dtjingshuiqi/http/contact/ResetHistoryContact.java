/*
 * Pairs a filter reset-history lookup by device id with success and failure callbacks.
 */
package com.bradavan.dtjingshuiqi.http.contact;

import com.bradavan.dtjingshuiqi.http.result.ResetHistoryResult;

public interface ResetHistoryContact {

    interface View {
        void getResetHistorySucc(ResetHistoryResult data);

        void getResetHistoryFail(String message);
    }

    interface Presenter {
        void getResetHistory(String deviceId);
    }

}
