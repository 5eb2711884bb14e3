/*
 * status starts at -1, so an answer without a status field never passes
 * HttpResult.isRequestSuccess.
 */
package com.selnotro.atwork.api.sdk.model;

import com.google.gson.annotations.SerializedName;

/**
 * Base of every response of the server: a status (0 is success) and its message.
 */
public class BasicResponseJSON {

    @SerializedName("status")
    public int status = -1;

    @SerializedName("message")
    public String message;
}
