/*
 * Response with an error code, a message and a three-level region tree: each province lists its
 * cities and each city its counties. Every node carries an id and a name. No setter or constructor
 * assigns the private fields, so they stay null or zero unless filled by reflection, and their
 * names must match the response keys.
 */
package com.bradavan.dtjingshuiqi.http.result;

import java.util.List;

/**
 * 省市区 data:[{id,name,city:[{id,name,county:[{id,name}]}]}]
 */
public class AddressZoneResult {

    private int errcode;
    private String errmsg;
    private List<ProvinceBean> data;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public List<ProvinceBean> getData() {
        return data;
    }

    public static class ProvinceBean {
        private String id;
        private String name;
        private List<CityBean> city;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<CityBean> getCity() {
            return city;
        }
    }

    public static class CityBean {
        private String id;
        private String name;
        private List<CountyBean> county;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<CountyBean> getCounty() {
            return county;
        }
    }

    public static class CountyBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
