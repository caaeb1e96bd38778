/*
 * Reads and updates profile fields of the user returned by
 * Application.getInstance().getCurrentUser(). Each save method does nothing when that user is null
 * or its input is empty, otherwise sets the field and calls save() at once; saveUserInfo applies
 * the same per-field checks but writes a single save at the end. The get methods format values for
 * display: a non-empty argument wins, otherwise the stored field is used, otherwise a placeholder,
 * "--" for most fields and "" for province, city and district.
 */
package com.bradavan.dtjingshuiqi.db;

import com.bradavan.dtjingshuiqi.Application;
import com.bradavan.dtjingshuiqi.util.AES256Cipher;
import com.bradavan.dtjingshuiqi.util.StringUtils;

public class UserDBHelper {

    public static void savePhone() {

    }

    /**
     * An empty avatar leaves the stored one untouched, so these single-field setters can never
     * clear a value; the nickname, signature, birth and address setters below follow the same
     * rule.
     */
    public static void saveAvatar(String avatar) {

        User localUser = Application.getInstance().getCurrentUser();
        if(localUser!=null) {
            if (StringUtils.isEmpty(avatar) == false) {
                localUser.avatar = avatar;
                localUser.save();
            }
        }
    }

    public static void saveNickname(String nickname) {

        User localUser = Application.getInstance().getCurrentUser();
        if(localUser!=null) {
            if (StringUtils.isEmpty(nickname) == false) {
                localUser.nickname = nickname;
                localUser.save();
            }
        }
    }

    public static void saveSignature(String signature) {

        User localUser = Application.getInstance().getCurrentUser();
        if(localUser!=null) {
            if (StringUtils.isEmpty(signature) == false) {
                localUser.signature = signature;
                localUser.save();
            }
        }
    }

    /**
     * The sex arrives as text and is stored as an int: "2" saves 2, while "x" throws
     * NumberFormatException, which is printed and skips the save, so the old value stays.
     */
    public static void saveSex(String sex) {

        User localUser = Application.getInstance().getCurrentUser();
        if(localUser!=null) {
            if (StringUtils.isEmpty(sex) == false) {
                try{
                    localUser.sex = Integer.parseInt(sex);
                    localUser.save();
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }

            }
        }
    }

    public static void saveBirth(String birth) {

        User localUser = Application.getInstance().getCurrentUser();
        if(localUser!=null) {
            if (StringUtils.isEmpty(birth) == false) {
                localUser.birth = birth;
                localUser.save();
            }
        }
    }

    /**
     * The six location values are written only as a set: if any one is empty, for example
     * district_code, none of them change, so through this method the province, city and district
     * names stay matched with their codes.
     */
    public static void saveProvinceCityDistrict(String province, String province_code, String city, String city_code,
                                                String district, String district_code) {
        User localUser = Application.getInstance().getCurrentUser();
        if(localUser!=null) {
            if (StringUtils.isEmpty(province) == false && StringUtils.isEmpty(province_code)==false
                    && StringUtils.isEmpty(city) == false && StringUtils.isEmpty(city_code)==false
                    && StringUtils.isEmpty(district) == false && StringUtils.isEmpty(district_code)==false
                    ) {

                localUser.province = province;
                localUser.province_code = province_code;
                localUser.city = city;
                localUser.city_code = city_code;
                localUser.district = district;
                localUser.district_code = district_code;
                localUser.save();
            }
        }
    }

    public static void saveAddress(String address) {

        User localUser = Application.getInstance().getCurrentUser();
        if(localUser!=null) {
            if (StringUtils.isEmpty(address) == false) {
                localUser.address = address;
                localUser.save();
            }
        }
    }

    /**
     * Each argument is checked on its own, so callers can pass empty values for fields they are
     * not changing; the location group still needs all six values non-empty.
     */
    public static void saveUserInfo(String avatar, String nickname, String signature, String sex, String birth,
                                    String province, String province_code, String city, String city_code,
                                    String district, String district_code, String address) {

        User localUser = Application.getInstance().getCurrentUser();
        if(localUser!=null) {
            if (StringUtils.isEmpty(avatar) == false) {
                localUser.avatar = avatar;
            }

            if (StringUtils.isEmpty(nickname) == false) {
                localUser.nickname = nickname;
            }

            if (StringUtils.isEmpty(signature) == false) {
                localUser.signature = signature;
            }

            // A sex that fails to parse is printed and skipped, but the other fields are still
            // saved below.
            if (StringUtils.isEmpty(sex) == false) {
                try{
                    localUser.sex = Integer.parseInt(sex);
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }

            }

            if (StringUtils.isEmpty(birth) == false) {
                localUser.birth = birth;
            }

            if (StringUtils.isEmpty(province) == false && StringUtils.isEmpty(province_code) == false
                    && StringUtils.isEmpty(city) == false && StringUtils.isEmpty(city_code) == false
                    && StringUtils.isEmpty(district) == false && StringUtils.isEmpty(district_code) == false
                    ) {

                localUser.province = province;
                localUser.province_code = province_code;
                localUser.city = city;
                localUser.city_code = city_code;
                localUser.district = district;
                localUser.district_code = district_code;
            }

            if (StringUtils.isEmpty(address) == false) {
                localUser.address = address;
            }

            // Runs whenever a current user exists, even if every argument was empty and nothing
            // changed.
            localUser.save();
        }
    }

    /**
     * Example: getNickname(null) with a stored nickname "Tom" returns "Tom"; with no current user
     * or an empty stored nickname it returns "--"; a non-empty argument is returned as given
     * without reading the stored value.
     */
    public static String getNickname(String nickname) {
        User localUser = Application.getInstance().getCurrentUser();

        if (StringUtils.isEmpty(nickname)) {
            if (localUser != null && !StringUtils.isEmpty(localUser.nickname)) {
                nickname = localUser.nickname;
            } else {
                nickname = "--";
            }
        }
        return nickname;
    }

    public static String getSignature(String signature) {
        User localUser = Application.getInstance().getCurrentUser();

        if (StringUtils.isEmpty(signature)) {
            if (localUser != null && !StringUtils.isEmpty(localUser.signature)) {
                signature = localUser.signature;
            } else {
                signature = "--";
            }
        }
        return signature;
    }

    /**
     * Maps a sex code to a label: only "1" gives 男 (male), and any other non-empty text such as
     * "0" or "2" gives 女 (female). With no argument the stored int is mapped the same way, and
     * with no current user the result is 男.
     */
    public static String getSex(String sex) {
        User localUser = Application.getInstance().getCurrentUser();

        if (!StringUtils.isEmpty(sex)) {
            return (sex.equals("1") ? "男" : "女");
        } else {
            if (localUser != null) {
                return (localUser.sex == 1 ? "男" : "女");
            } else {
                return "男";
            }
        }
    }

    /**
     * The birth string comes back in whatever format it was saved; no date parsing happens here.
     */
    public static String getBirth(String birth) {
        User localUser = Application.getInstance().getCurrentUser();

        if (StringUtils.isEmpty(birth)) {
            if (localUser != null && !StringUtils.isEmpty(localUser.birth)) {
                birth = localUser.birth;
            } else {
                birth = "--";
            }
        }
        return birth;
    }

    /**
     * Falls back to "" rather than "--", as getCity and getDistrict also do.
     */
    public static String getProvince(String province) {
        User localUser = Application.getInstance().getCurrentUser();

        if (StringUtils.isEmpty(province)) {
            if (localUser != null && !StringUtils.isEmpty(localUser.province)) {
                province = localUser.province;
            } else {
                province = "";
            }
        }
        return province;
    }

    /**
     * Returns its argument unchanged, with no fallback to the stored province_code; getCity_code
     * and getDistrict_code behave the same way.
     */
    public static String getProvince_code(String province_code) {

        return province_code;
    }


    public static String getCity(String city) {
        User localUser = Application.getInstance().getCurrentUser();

        if (StringUtils.isEmpty(city)) {
            if (localUser != null && !StringUtils.isEmpty(localUser.city)) {
                city = localUser.city;
            } else {
                city = "";
            }
        }
        return city;
    }

    public static String getCity_code(String city_code) {

        return city_code;
    }

    public static String getDistrict(String district) {
        User localUser = Application.getInstance().getCurrentUser();

        if (StringUtils.isEmpty(district)) {
            if (localUser != null && !StringUtils.isEmpty(localUser.district)) {
                district = localUser.district;
            } else {
                district = "";
            }
        }
        return district;
    }

    public static String getDistrict_code(String district_code) {
        return district_code;
    }

    /**
     * Unlike the region getters, an empty address falls back to "--".
     */
    public static String getAddress(String address) {
        User localUser = Application.getInstance().getCurrentUser();

        if (StringUtils.isEmpty(address)) {
            if (localUser != null && !StringUtils.isEmpty(localUser.address)) {
                address = localUser.address;
            } else {
                address = "--";
            }
        }
        return address;
    }

    /**
     * A non-empty argument is passed through AES256Cipher.AES_Decode; if that throws, the
     * exception is printed and the method reaches the final "--". The stored phone, by contrast,
     * is returned as it is, without decoding.
     */
    public static String getMobile(String mobile) {
        User localUser = Application.getInstance().getCurrentUser();

        if (!StringUtils.isEmpty(mobile)) {
            try {
                return AES256Cipher.AES_Decode(mobile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (localUser != null && !StringUtils.isEmpty(localUser.phone)) {
                return localUser.phone;
            } else {
                return "--";
            }
        }
        return "--";
    }

    /**
     * Uses the text age column directly, so a stored value such as "25" is returned unchanged.
     */
    public static String getAge(String age) {
        User localUser = Application.getInstance().getCurrentUser();

        if (StringUtils.isEmpty(age)) {
            if (localUser != null && !StringUtils.isEmpty(localUser.age)) {
                age = localUser.age;
            } else {
                age = "--";
            }
        }
        return age;
    }

}
