package com.brivanix.weather.weatherproject.news.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ads.nativead.NewsViewHolderBinding;

/**
 * Lets ButterKnife.bind fill the views of NewsViewHolder; the returned Unbinder releases them.
 */
public final
class NewsAdapter$NewsViewHolder_ViewBinder implements ViewBinder<NewsAdapter.NewsViewHolder> {
  @Override
  public Unbinder bind(Finder finder, NewsAdapter.NewsViewHolder target, Object source) {
    return new NewsViewHolderBinding<>(target, finder, source);
  }
}
