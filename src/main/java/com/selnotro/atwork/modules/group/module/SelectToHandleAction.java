package com.selnotro.atwork.modules.group.module;

/** What is to be done with the contacts that the user picks; the search hands it on as it is. */
public abstract class SelectToHandleAction implements java.io.Serializable {
}
