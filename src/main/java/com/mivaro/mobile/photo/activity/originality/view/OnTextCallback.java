/*
 * Callback that hands a single string result back to its caller.
 */
package com.mivaro.mobile.photo.activity.originality.view;

public interface OnTextCallback
{

    public abstract void onResult(String s);
}
