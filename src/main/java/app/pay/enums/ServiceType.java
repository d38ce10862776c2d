/*
 * A single service type, passed to ExecutorFactory when a PayTask is built.
 */
package app.pay.enums;

public enum ServiceType {
    REMOTE_SERVICE ;
}
