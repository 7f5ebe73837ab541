/*
 * Stores the user name, id and mobile number in static fields, so each construction overwrites the
 * values that every instance sees.
 */
package com.ixviza.sanketlife.development;

public class UserDetails {

    static String userName, userId, userMobile;

    public UserDetails(String userName, String userId, String userMobile) {

        this.userName = userName;
        this.userId = userId;
        this.userMobile = userMobile;
    }
}
