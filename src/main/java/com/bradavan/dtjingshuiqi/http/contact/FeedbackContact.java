/*
 * Pairs uploading a feedback picture and submitting feedback with success and failure callbacks
 * for each; the View inherits the dialog calls. The feedback request takes the content, a picture
 * URL list string, a video string and a user id.
 */
package com.bradavan.dtjingshuiqi.http.contact;

import com.bradavan.dtjingshuiqi.http.result.BaseResult;
import com.bradavan.dtjingshuiqi.http.result.UploadPicResult;

public interface FeedbackContact {

    interface View extends BaseView {

        void uploadFeedbackPicSucc(UploadPicResult data);

        void uploadFeedbackPicFail(String message);

        void feedbackSucc(BaseResult data);

        void feedbackFail(String message);
    }

    interface Presenter {
        void uploadFeedbackPic(String appMark);

        //提交意见反馈
        void feedback(String jsonContent, String picUrlList, String video, String userId);

    }

}
