package com.selnotro.atwork.utils;

import com.selnotro.atwork.manager.model.SetReadableNameParams;

/** The names the app shows for users. */
public class ContactShowNameHelper {

    /** This build keeps no contacts' names: a user shows as its user id. */
    public static String getReadableNameSync(SetReadableNameParams params) {
        return params.mUserId == null ? "" : params.mUserId;
    }
}
