/*
 * Plain holder for the signed-in user's profile and session values. Every field is text, set and
 * read through paired accessors, with no validation and no checks between fields.
 */
package com.allevo.roundtable.android.modelbean;

/**
 * The signed-in user, as returned by log-in and register. title is a code "1".."6"
 * (Prof., Dr., Mr., Ms., Miss, other); titleOthers holds the text for "6".
 */
public class UserBean {

    private String account;
    /**
     * Session token kept beside the profile; nothing in this class expires or clears it.
     */
    private String token;
    private String userId;
    private String title;
    /**
     * Read this only when title is "6": setTitle does not clear it, so after title changes from
     * "6" to "2" the old text is still here.
     */
    private String titleOthers;
    private String firstName;
    private String lastName;
    private String position;
    private String company;
    /**
     * Text rather than a number, so leading zeros and a leading plus sign survive.
     */
    private String telephone;
    /**
     * Stored as received; this class does not turn it into a loadable URL.
     */
    private String imgUrl;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleOthers() {
        return titleOthers;
    }

    public void setTitleOthers(String titleOthers) {
        this.titleOthers = titleOthers;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
