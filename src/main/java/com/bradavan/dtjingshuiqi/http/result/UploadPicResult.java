/*
 * Returns the stored file name of an upload, directly on the result.
 */
package com.bradavan.dtjingshuiqi.http.result;

/**
 * 上传图片
 */

public class UploadPicResult extends BaseResult {

    public String filename;
}
