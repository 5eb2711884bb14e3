/*
 * Holds only the file limit; because it is Serializable it can travel in an Intent or Bundle.
 */
package com.selnotro.atwork.cordova.plugin.model;

import com.selnotro.atwork.infrastructure.support.ChooseFilesRequest;

import java.io.Serializable;

/** A request to pick pictures, within a limit. */
public class ChooseMediasRequest implements Serializable {

    public ChooseFilesRequest.FileLimit mFileLimit;
}
