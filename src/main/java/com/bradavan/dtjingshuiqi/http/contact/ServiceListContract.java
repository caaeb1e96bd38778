/*
 * Pairs a service-list request filtered by a state string with success and failure callbacks; the
 * View inherits the dialog calls.
 */
package com.bradavan.dtjingshuiqi.http.contact;

import com.bradavan.dtjingshuiqi.http.result.ServiceListResult;

public interface ServiceListContract {

    interface View extends BaseView {
        void getServiceListSucc(ServiceListResult data);
        void getServiceListFail(String message);

    }

    interface Presenter {
        void getServiceList(String state);

    }

}
