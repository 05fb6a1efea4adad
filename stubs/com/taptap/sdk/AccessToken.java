// Stand-in for TapTap's access token (TapTap's sign-in service is not rebuilt).
package com.taptap.sdk;

public class AccessToken {
}
