/*
 * Holds the signed-in user's profile as parsed from getUser, and ConfigStorage turns it to and
 * from JSON. Most fields have setters so an edited profile can be written back before it is saved
 * again; id, phone and message_flag have only getters.
 */
package com.talvatia.live.dto;

/** The signed-in user; kept by ConfigStorage as JSON. */
public class UserBean {
    /**
     * Text here, unlike the int ids of the other beans.
     */
    public String id;
    public String nickname;
    public String avatar;
    public String phone;
    public String username;
    /**
     * Kept as text, not a number.
     */
    public String age;
    public String email;
    /**
     * With city and county, these are the three address levels of the CityBean tree: province,
     * city, county.
     */
    public String province;
    public String city;
    public String county;
    public int sex;
    public int message_flag;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhone() {
        return phone;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getMessage_flag() {
        return message_flag;
    }
}
