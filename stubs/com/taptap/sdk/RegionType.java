// Stand-in for TapTap's regions (TapTap's sign-in service is not rebuilt).
package com.taptap.sdk;

public enum RegionType {
    CN, IO
}
