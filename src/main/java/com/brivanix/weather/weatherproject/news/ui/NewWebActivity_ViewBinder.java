/*
 * Creates the binding for NewWebActivity by building an ActivityUnbinder from the target, finder
 * and source.
 */
package com.brivanix.weather.weatherproject.news.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ads.nativead.ActivityUnbinder;

public final class NewWebActivity_ViewBinder implements ViewBinder<NewWebActivity> {
  @Override
  public Unbinder bind(Finder finder, NewWebActivity target, Object source) {
    return new ActivityUnbinder<>(target, finder, source);
  }
}
