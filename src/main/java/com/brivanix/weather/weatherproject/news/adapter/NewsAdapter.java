package com.brivanix.weather.weatherproject.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivanix.weather.weatherproject.R;
import com.brivanix.weather.weatherproject.news.ui.NewWebActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import ads.nativead.AdHelper;
import ads.nativead.EventLogger;
import ads.nativead.NewsItem;

import java.util.List;

/**
 * Shows news items in a list; any item with a null title is treated as an ad slot.
 */
public class NewsAdapter extends RecyclerView.Adapter{

    Context context;

    List<NewsItem> newsList;

    String tag=getClass().getSimpleName();

    public NewsAdapter(Context context, List<NewsItem> newsList) {
        this.context = context;
        this.newsList = newsList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater=LayoutInflater.from(context);
        RecyclerView.ViewHolder viewHolder;
        // View type 0 is the ad layout, matching the null-title rule in getItemViewType.
        if(viewType==0){
            View view =layoutInflater.inflate(R.layout.news_adapter_ad_view,parent,false);
            viewHolder=new NewAdViewHolder(view);
        }else {
            View view =layoutInflater.inflate(R.layout.news_adapter_view,parent,false);
            viewHolder=new NewsViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if(holder instanceof NewAdViewHolder){
            // Ad slots are filled through AdHelper; the list item at this position is not read.
            AdHelper.showNativeAd(((NewAdViewHolder) holder).ad_frame, 2,"news_ad");
        }else {
            NewsViewHolder viewHolder= (NewsViewHolder) holder;
        viewHolder.textTitle.setText(newsList.get(position).getTitle());
        viewHolder.from.setText(newsList.get(position).getAddress());

            RequestOptions options = new RequestOptions()
                         .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .centerCrop()
                        .placeholder(R.mipmap.news_deft);

                Glide.with(context)
                        .load(newsList.get(position).getImgUrl())
                        .apply(options)
                        .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@android.support.annotation.Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                             Log.d(tag,"onLoadFailed: ");
                             // Returning false lets the image target receive the failure as usual.
                             return false;
                        }
    
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets the image be set into the view as usual.
                            return false;
                        }
                     })
                    .into(viewHolder.img);
            // The listener is set again on every bind, so a recycled row opens the URL of the item
            // it now shows.
            viewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context, NewWebActivity.class);
                    intent.putExtra("url",newsList.get(position).getUrl());
                    context.startActivity(intent);
                    EventLogger.getInstance(context).logEvent("点击","NewsFragmentitem");
                }
            });

        }

    }

    @Override
    public int getItemViewType(int position) {
        // A null title marks an ad slot (type 0); anything else is a news row (type 1). The list
        // must hold no null items.
        return newsList.get(position).getTitle()==null?0:1;
    }

    @Override
    public int getItemCount() {
        return newsList.size();
    }

    /**
     * Fields are filled by ButterKnife in the constructor; the ids must exist in
     * news_adapter_view.
     */
    public class NewsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.textView_title)
        public TextView textTitle;
        @BindView(R.id.from)
        public TextView from;
        @BindView(R.id.img)
        public ImageView img;
        @BindView(R.id.parent)
        public RelativeLayout relativeLayout;
        public NewsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class NewAdViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.ad_frame)
        public FrameLayout ad_frame;

        public NewAdViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
