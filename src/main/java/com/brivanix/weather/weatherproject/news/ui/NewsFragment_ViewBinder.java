/*
 * Creates the binding for NewsFragment by building a FragmentUnbinder from the target, finder and
 * source.
 */
package com.brivanix.weather.weatherproject.news.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ads.nativead.FragmentUnbinder;

public final class NewsFragment_ViewBinder implements ViewBinder<NewsFragment> {
  @Override
  public Unbinder bind(Finder finder, NewsFragment target, Object source) {
    return new FragmentUnbinder<>(target, finder, source);
  }
}
