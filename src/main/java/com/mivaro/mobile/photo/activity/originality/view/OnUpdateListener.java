/*
 * A callback with a single method, onUpdate, which takes no arguments.
 */
package com.mivaro.mobile.photo.activity.originality.view;

public abstract interface OnUpdateListener  {
  public abstract void onUpdate();
}
