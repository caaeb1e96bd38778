/*
 * Pairs a service-detail lookup by order id with a single success callback; the View inherits the
 * dialog calls.
 */
package com.bradavan.dtjingshuiqi.http.contact;

import com.bradavan.dtjingshuiqi.http.result.ServiceDetailResult;

public interface ServiceDetailContract {

    interface View extends BaseView {
        void getServiceDetailSucc(ServiceDetailResult data);

    }

    interface Presenter {
        void getServiceDetail(String orderId);
    }

}
