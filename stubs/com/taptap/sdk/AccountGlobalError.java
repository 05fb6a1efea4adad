// Stand-in for TapTap's login error (TapTap's sign-in service is not rebuilt).
package com.taptap.sdk;

public class AccountGlobalError extends Exception {
    public AccountGlobalError(String message) {
        super(message);
    }
}
