/*
 * Models a concrete user of a federation's contact list; its Parcel creator starts from an empty
 * user and lets readFromParcel fill all four fields.
 */
package com.selnotro.atwork.infrastructure.model.federation;

import android.os.Parcel;

/** A user in the contact list of a federation. */
public class FederationUser extends FederationBaseUser {

    public FederationUser(String federationUserId, String federationId, String name) {
        this.federationUserId = federationUserId;
        this.federationId = federationId;
        this.name = name;
    }

    public static final Creator<FederationUser> CREATOR = new Creator<FederationUser>() {
        @Override
        public FederationUser createFromParcel(Parcel source) {
            // readFromParcel overwrites the null fields straight away; until that call returns,
            // the user has no ids.
            FederationUser user = new FederationUser(null, null, null);
            user.readFromParcel(source);
            return user;
        }

        @Override
        public FederationUser[] newArray(int size) {
            return new FederationUser[size];
        }
    };
}
