/*
 * Stores paired devices in the ActiveAndroid "Device" table, one row per device holding the owning
 * user's uid and the device mac, and offers static queries over those rows. Lookups filter by uid,
 * alone or together with a mac, and deleteDevices removes every row for a uid, so the uid column
 * ties a device list to one account. New rows start with empty deviceId and dataId and with image
 * "1".
 */
package com.bradavan.dtjingshuiqi.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "Device")
public class Device extends Model {

    public static final int BIND_NON = 1;
    public static final int BIND_HAS = 2;

    @Column(name = "uid")
    public String uid;

    @Column(name = "deviceId")
    public String deviceId = "";//设备Id

    @Column(name = "dataId")
    public String dataId = "";//数据Id

    @Column(name = "deviceName")
    public String deviceName;//设备名字，自定义

    @Column(name = "mac")
    public String mac;//mac地址

    @Column(name = "bind")
    public int bind;//是否绑定密钥

    @Column(name = "image")
    public String image = "1";//设备icon

    @Column(name = "type")
    public int type;//设备类型

    /**
     * Returns the first row that matches both uid and mac, or null when none match; if several
     * rows share the pair, which one comes first depends on the query's result order.
     */
    public static Device getDeviceByMac(String uid, String mac) {
        List<Device> deviceList = new Select()
                .from(Device.class)
                .where("uid = ?", uid)
                .and("mac = ?", mac)
                .execute();

        Device device = null;
        if (deviceList != null && !deviceList.isEmpty()) {
            device = deviceList.get(0);
        }
        return device;
    }


    public static List<Device> getDeviceByUid(String uid) {
        List<Device> deviceList = new Select()
                .from(Device.class)
                .where("uid = ?", uid)
                .execute();
        return deviceList;
    }

    public static List<Device> deleteDevices(String uid) {
        List<Device> deviceList = new Delete()
                .from(Device.class)
                .where("uid = ?", uid)
                .execute();
        return deviceList;
    }

}
