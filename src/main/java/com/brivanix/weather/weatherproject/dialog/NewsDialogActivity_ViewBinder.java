/*
 * Lets ButterKnife bind NewsDialogActivity: bind passes the finder, the target activity and the
 * source object to a new NewsDialogActivityBinder, which it returns as the Unbinder.
 */
package com.brivanix.weather.weatherproject.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ads.nativead.NewsDialogActivityBinder;

/**
 * Builds the unbinder that ButterKnife.bind(this) returns for NewsDialogActivity.
 */
public final class NewsDialogActivity_ViewBinder implements ViewBinder<NewsDialogActivity> {
  @Override
  public Unbinder bind(Finder finder, NewsDialogActivity target, Object source) {
    return new NewsDialogActivityBinder<>(target, finder, source);
  }
}
