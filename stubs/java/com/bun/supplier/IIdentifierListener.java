package com.bun.supplier;

/**
 * Stand-in for the vendor SDK (MSA OAID SDK, miit_mdid): only what the SDK calls.
 */
public interface IIdentifierListener {

    void OnSupport(boolean isSupported, IdSupplier supplier);
}
