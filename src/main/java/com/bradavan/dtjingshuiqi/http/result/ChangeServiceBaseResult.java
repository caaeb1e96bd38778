/*
 * Base record for a consumable replacement service: title, timestamp, status code and the user's
 * name and phone, set once by the constructor and read through getters.
 */
package com.bradavan.dtjingshuiqi.http.result;

/**
 *
 * 更换耗材
 */

public class ChangeServiceBaseResult extends BaseResult {

    /**
     * ID
     */
    public String id;
    /**
     * 标题
     */
    public String title;
    /**
     * 创建时间戳
     */
    public String createTime;
    /**
     * 状态0待缴费1待邮寄2待安装3已完成
     */
    public int status;
    //用户信息
    public String username;
    public String contactPhone;

    /**
     * Sets every field but id, so getId returns null until id is assigned directly; there is no
     * no-argument constructor, so subclasses must pass all five values.
     */
    public ChangeServiceBaseResult(String title, String createTime, int status, String username, String contactPhone) {
        this.title = title;
        this.createTime = createTime;
        this.status = status;
        this.username = username;
        this.contactPhone = contactPhone;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getStatus() {
        return status;
    }

    public String getUsername() {
        return username;
    }

    public String getContactPhone() {
        return contactPhone;
    }
}
