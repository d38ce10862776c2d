// Stand-in for the vendor SDK (MSA OAID SDK, miit_mdid): only what the SDK calls.
package com.bun.supplier;

public interface IIdentifierListener {

    void OnSupport(boolean isSupported, IdSupplier supplier);
}
