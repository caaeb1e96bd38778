/*
 * Persists user profiles in the ActiveAndroid "User" table, where the type column marks the row
 * for the signed-in user (TYPE_CURRENT_USER) apart from other users (TYPE_OTHER_USER).
 * getCurrentUser and getUserById read rows back, and getUid and getToken turn empty strings into
 * null for callers.
 */
package com.bradavan.dtjingshuiqi.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.bradavan.dtjingshuiqi.util.StringUtils;

import java.util.List;

@Table(name = "User")
public class User extends Model {

    public static final int TYPE_CURRENT_USER = 1;
    public static final int TYPE_OTHER_USER = 2;

    @Column(name = "uid")
    public String uid;

    @Column(name = "token")
    public String token;

    @Column(name = "phone")
    public String phone;

    @Column(name = "avatar")
    public String avatar;

    @Column(name = "nickname")
    public String nickname;

    @Column(name = "signature")
    public String signature;

    /**
     * Age is kept as text, unlike sex, height and weight, which are ints; UserDBHelper.getAge
     * hands it back without parsing.
     */
    @Column(name = "age")
    public String age;

    @Column(name = "sex")
    public int sex;

    @Column(name = "height")
    public int height;

    @Column(name = "profession")
    public int profession;

    @Column(name = "wifiPassword")
    public String wifiPassword;

    @Column(name = "mail")
    public String mail;

    @Column(name = "birth")
    public String birth;

    @Column(name = "province_code")
    public String province_code;

    @Column(name = "province")
    public String province;

    @Column(name = "city_code")
    public String city_code;

    @Column(name = "city")
    public String city;

    @Column(name = "district")
    public String district;

    @Column(name = "district_code")
    public String district_code;

    @Column(name = "address")
    public String address;

    @Column(name = "weight")
    public int weight;

    /**
     * getCurrentUser compares this with TYPE_CURRENT_USER, so rows holding any other value are
     * never returned by that query.
     */
    @Column(name = "type")
    public int type;


    /**
     * Returns null instead of an empty value when StringUtils.isEmpty reports uid empty, so
     * callers need only a null check; getToken applies the same rule to the token.
     */
    public String getUid() {
        return StringUtils.isEmpty(uid) ? null : uid;
    }
    public String getToken() {
        return StringUtils.isEmpty(token) ? null : token;
    }


    @Override
    public String toString() {
        return "User{" +
                "type=" + type +
                ", uid='" + uid + '\'' +
                ", token='" + token + '\'' +
                ", phone='" + phone + '\'' +
                ", avatar='" + avatar + '\'' +
                ", nickname='" + nickname + '\'' +
                ", signature='" + signature + '\'' +
                ", sex=" + sex +
                ", birth='" + birth + '\'' +
                ", province_code='" + province_code + '\'' +
                ", province='" + province + '\'' +
                ", city_code='" + city_code + '\'' +
                ", city='" + city + '\'' +
                ", district='" + district + '\'' +
                ", district_code='" + district_code + '\'' +
                ", address='" + address + '\'' +
                ", height=" + height +
                ", weight=" + weight +
                ", profession=" + profession +
                ", wifiPassword='" + wifiPassword + '\'' +
                ", mail='" + mail + '\'' +
                '}';
    }

    /**
     * 获取当前用户
     */
    public static User getCurrentUser() {
        // Takes the first row whose type equals TYPE_CURRENT_USER; if more than one row carries
        // that type the others are ignored, and null comes back when the table holds none.
        List<User> userList = new Select()
                .from(User.class)
                .where("type = ?", TYPE_CURRENT_USER)
                .execute();

        User localUser = null;
        if (userList != null && !userList.isEmpty()) {
            localUser = userList.get(0);
        }

        return localUser;
    }

    /**
     * Matches on the uid column only and ignores type, so the current user can be found here too;
     * returns the first match or null.
     */
    public static User getUserById(String userId) {
        List<User> userList = new Select()
                .from(User.class)
                .where("uid = ?", userId)
                .execute();

        User localUser = null;
        if (userList != null && !userList.isEmpty()) {
            localUser = userList.get(0);
        }
        return localUser;
    }

}
