/*
 * Holds the cipher text as a plain String; nothing here decodes or decrypts it.
 */
package com.selnotro.atwork.api.sdk.model;

import com.google.gson.annotations.SerializedName;

/**
 * An answer whose result is encrypted: the Base64 of the cipher text.
 */
public class EncryptionResponseJson extends BasicResponseJSON {

    @SerializedName("result")
    public String result;
}
