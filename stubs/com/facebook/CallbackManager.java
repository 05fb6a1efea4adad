// Stand-in for the Facebook SDK's callback manager (Facebook Login, a sign-in service, is not
// rebuilt): hands an activity result to the callback registered for its request code.
package com.facebook;

import android.content.Intent;
import android.util.Log;

import java.util.HashMap;

public class CallbackManager {

    public interface Callback {
        void onActivityResult(int resultCode, Intent data);
    }

    private final HashMap<Integer, Callback> mCallbacks = new HashMap<>();

    public void registerCallback(int requestCode, Callback callback) {
        mCallbacks.put(requestCode, callback);
    }

    /**
     * False for a request code that no callback is registered for.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("CallbackManager", "onActivityResult " + requestCode + ", " + resultCode);
        Callback callback = mCallbacks.get(requestCode);
        if (callback == null)
            return false;
        callback.onActivityResult(resultCode, data);
        return true;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
