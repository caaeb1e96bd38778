/*
 * Pairs one rating submission (id, score and text content) with a single success callback; the
 * View also inherits the dialog calls.
 */
package com.bradavan.dtjingshuiqi.http.contact;

import com.bradavan.dtjingshuiqi.http.result.BaseResult;

public interface CommentContract {

    interface View extends BaseView {
        void commentServiceSucc(BaseResult data);

    }

    interface Presenter {
        void commentService(String jsonId, String jsonScore, String content);
    }

}
