/*
 * Pairs the after-sales service requests with their View callbacks: loading device info and the
 * problem list, uploading a picture, and submitting the application. Only the picture upload
 * declares a failure callback, and the View also inherits the dialog show and dismiss calls.
 */
package com.bradavan.dtjingshuiqi.http.contact;

import com.bradavan.dtjingshuiqi.http.result.BaseResult;
import com.bradavan.dtjingshuiqi.http.result.DeviceInfoListResult;
import com.bradavan.dtjingshuiqi.http.result.DeviceProblemResult;
import com.bradavan.dtjingshuiqi.http.result.UploadPicResult;

public interface ApplyAftermarketContract {

    interface View extends BaseView {
        void getDeviceInfoSucc(DeviceInfoListResult data);

        void getDeviceProblemSucc(DeviceProblemResult data);

        void uploadFeedbackPicSucc(UploadPicResult data);

        void uploadFeedbackPicFail(String error);

        void applyAftermarketSucc(BaseResult data);
    }

    interface Presenter {
        void getDeviceInfo();

        void getDeviceProblem();

        /**
         * Takes only an appMark string; the outcome comes back through uploadFeedbackPicSucc with
         * an UploadPicResult, or uploadFeedbackPicFail with an error string.
         */
        void uploadFeedbackPic(String appMark);

        /**
         * All six arguments are json-prefixed strings covering problem, description, visit time,
         * address, name and phone. The reply arrives as a BaseResult through applyAftermarketSucc.
         */
        void applyAftermarket(String jsonProblemId, String jsonDescribe, String jsonGoTime, String jsonGoAddr, String jsonUserName, String jsonPhone);
    }

}
