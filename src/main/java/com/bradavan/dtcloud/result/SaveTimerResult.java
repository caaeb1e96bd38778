/*
 * Adds nothing to BaseResult; only errcode and errmsg are read.
 */
package com.bradavan.dtcloud.result;

public class SaveTimerResult extends BaseResult {
}
