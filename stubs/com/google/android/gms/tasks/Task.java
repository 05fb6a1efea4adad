// Stand-in for Google Play services' Task (Play services, a sign-in service, is not rebuilt): a
// result or a failure that arrives once; listeners are called on the main looper after that.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class Task<TResult> {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final ArrayList<OnCompleteListener<TResult>> mListeners = new ArrayList<>();
    private boolean mComplete = false;
    private TResult mResult;
    private Exception mException;

    public static <TResult> Task<TResult> forResult(TResult result) {
        Task<TResult> task = new Task<>();
        task.setResult(result, null);
        return task;
    }

    /**
     * Completes the task with a result, or with a failure when exception is not null.
     */
    public void setResult(TResult result, Exception exception) {
        mResult = result;
        mException = exception;
        mComplete = true;
        for (OnCompleteListener<TResult> listener : mListeners)
            post(listener);
        mListeners.clear();
    }

    public boolean isSuccessful() {
        return mComplete && mException == null;
    }

    public TResult getResult() {
        if (mException != null)
            throw new IllegalStateException(mException);
        return mResult;
    }

    public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
        if (exceptionType.isInstance(mException))
            throw exceptionType.cast(mException);
        return getResult();
    }

    public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
        if (mComplete)
            post(listener);
        else
            mListeners.add(listener);
        return this;
    }

    private void post(final OnCompleteListener<TResult> listener) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
    }
}
