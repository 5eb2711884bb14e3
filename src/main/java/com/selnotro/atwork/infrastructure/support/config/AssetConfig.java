package com.selnotro.atwork.infrastructure.support.config;

/** Wallet (asset) settings of the app's configuration. */
public class AssetConfig {

    /** Red envelopes stay off unless the configuration turns them on. */
    public boolean redEnvelopeEnabled = false;
}
