package com.bradavan.dtcloud.result;

public class DeviceUsersResult extends BaseResult {
}
