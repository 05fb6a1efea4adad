// Stand-in for TapTap's login settings (TapTap's sign-in service is not rebuilt): two display flags
// and the region.
package com.taptap.sdk;

public class LoginSdkConfig {

    private final boolean mFlag1;
    private final boolean mFlag2;
    private final RegionType mRegionType;

    public LoginSdkConfig(boolean flag1, boolean flag2, RegionType regionType) {
        mFlag1 = flag1;
        mFlag2 = flag2;
        mRegionType = regionType;
    }

    @Override
    public String toString() {
        return "LoginSdkConfig(" + mFlag1 + ", " + mFlag2 + ", region " + mRegionType + ")";
    }
}
