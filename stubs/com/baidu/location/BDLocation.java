/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which cannot be had here: a location fix
 * (locType 161 is a network fix, as Baidu reports it).
 */
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final String country;
    private final String province;
    private final String city;
    private final String district;
    private final String street;

    public BDLocation(double latitude, double longitude, String country, String province, String city,
                      String district, String street) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.country = country;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Radius, coordinate type, location type, ad code, city code and country code are fixed values
     * here, while the Baidu SDK fills them from each fix.
     */
    public float getRadius() {
        return 40f;
    }

    public String getCoorType() {
        return "gcj02";
    }

    public int getLocType() {
        return 161;
    }

    public String getAddrStr() {
        return country + province + city + district + street;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getAdCode() {
        return "";
    }

    public String getCityCode() {
        return "";
    }

    public String getCountryCode() {
        return "0";
    }
}
