package com.bun.supplier;

/**
 * Stand-in for the vendor SDK (MSA OAID SDK, miit_mdid): only what the SDK calls.
 */
public interface IdSupplier {

    String getOAID();

    String getVAID();

    String getAAID();
}
