/*
 * Pairs the dismantle requests with success callbacks for device info, the problem list and the
 * submitted application. The View inherits the dialog calls, and no failure callbacks are
 * declared.
 */
package com.bradavan.dtjingshuiqi.http.contact;

import com.bradavan.dtjingshuiqi.http.result.BaseResult;
import com.bradavan.dtjingshuiqi.http.result.DeviceInfoListResult;
import com.bradavan.dtjingshuiqi.http.result.DeviceProblemResult;

public interface ApplyDismantleContract {

    interface View extends BaseView {
        void getDeviceInfoSucc(DeviceInfoListResult data);

        void getDeviceProblemSucc(DeviceProblemResult data);

        /**
         * Shares its name with the Presenter's submit method but takes a BaseResult, so a class
         * implementing both interfaces holds two overloads.
         */
        void applyDismantle(BaseResult data);
    }

    interface Presetner {
        void getDeviceInfo();

        void getDeviceProblem();

        void applyDismantle(String jsonProblemId, String jsonDescribe, String jsonUnTime, String jsonUserName, String jsonPhone);
    }
}
