// Stand-in for the Facebook SDK's login behaviours (Facebook Login, a sign-in service, is not
// rebuilt).
package com.facebook.login;

public enum LoginBehavior {
    NATIVE_WITH_FALLBACK
}
