package com.brivanix.weather.weatherproject.news.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ads.nativead.NewAdViewHolderBinding;

/**
 * Lets ButterKnife.bind fill the ad holder's frame; the returned Unbinder releases it.
 */
public final
class NewsAdapter$NewAdViewHolder_ViewBinder implements ViewBinder<NewsAdapter.NewAdViewHolder> {
  @Override
  public Unbinder bind(Finder finder, NewsAdapter.NewAdViewHolder target, Object source) {
    return new NewAdViewHolderBinding<>(target, finder, source);
  }
}
