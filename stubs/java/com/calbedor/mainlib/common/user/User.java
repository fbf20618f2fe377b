// Stand-in for the host's signed-in user (host framework), filled by UserHelper from the settings.
package com.calbedor.mainlib.common.user;

public class User {

    private final int userId;
    private final String userToken;
    private final String userName;
    private final String userPicUrl;
    private final String mobilePhone;

    public User(int userId, String userToken, String userName, String userPicUrl, String mobilePhone) {
        this.userId = userId;
        this.userToken = userToken;
        this.userName = userName;
        this.userPicUrl = userPicUrl;
        this.mobilePhone = mobilePhone;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPicUrl() {
        return userPicUrl;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }
}
