/*
 * Lets ButterKnife bind WeatherDialogActivity: bind passes the finder, the target activity and the
 * source object to a new WeatherDialogActivityBinder, which it returns as the Unbinder.
 */
package com.brivanix.weather.weatherproject.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ads.nativead.WeatherDialogActivityBinder;

/**
 * Builds the unbinder that ButterKnife.bind(this) returns for WeatherDialogActivity.
 */
public final class WeatherDialogActivity_ViewBinder implements ViewBinder<WeatherDialogActivity> {
  @Override
  public Unbinder bind(Finder finder, WeatherDialogActivity target, Object source) {
    return new WeatherDialogActivityBinder<>(target, finder, source);
  }
}
