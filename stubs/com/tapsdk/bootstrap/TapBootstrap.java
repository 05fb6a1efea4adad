// Stand-in for TapTap's SDK bootstrap (TapTap's sign-in service is not rebuilt): it keeps and logs
// the preferred language.
package com.tapsdk.bootstrap;

import android.util.Log;

public class TapBootstrap {

    private static int sPreferredLanguage;

    public static void setPreferredLanguage(int languageType) {
        sPreferredLanguage = languageType;
        Log.d("TapBootstrap", "setPreferredLanguage " + languageType);
    }
}
