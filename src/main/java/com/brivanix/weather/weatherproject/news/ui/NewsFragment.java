/*
 * Shows a list of weather news scraped from a web page. Once the view exists, the RecyclerView
 * gets an adapter over newsList and loadNewsIfOnline runs. If offline, it shows the no-network
 * panel. If online, it starts fetchNews and a 10-second watchdog. fetchNews downloads and parses
 * the page on an IO thread and hands the parsed items to the main thread, where they replace
 * newsList's contents. The fetch result and the watchdog share newsLoaded: when no usable list has
 * arrived in time, the watchdog shows the no-data panel and cancels the subscription. The reload
 * button opens Wi-Fi settings when offline and repeats the load otherwise.
 */
package com.brivanix.weather.weatherproject.news.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivanix.weather.weatherproject.MyApplication;
import com.brivanix.weather.weatherproject.R;
import com.brivanix.weather.weatherproject.news.adapter.NewsAdapter;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.SpriteFactory;
import com.github.ybq.android.spinkit.Style;
import com.github.ybq.android.spinkit.sprite.Sprite;

import ads.nativead.EventLogger;
import ads.nativead.NetworkUtils;
import ads.nativead.NewsItem;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class NewsFragment extends Fragment {

    @BindView(R.id.no_net)
    public TextView no_net;

    @BindView(R.id.reload_bt)
    public TextView reload_bt;

    @BindView(R.id.recycleview)
    public RecyclerView recyclerView;

    @BindView(R.id.spin_kit)
    public SpinKitView spinKitView;

    @BindView(R.id.no_data_rl)
    public RelativeLayout relativeLayout;

    @BindView(R.id.ad_frame)
    public FrameLayout frameLayout;

    /**
     * Created in setupRecyclerView; accept tells it to redraw after refilling newsList.
     */
    private NewsAdapter adapter;
    String tag = this.getClass().getSimpleName();
    /**
     * The list object handed to the adapter; accept clears and refills this same object rather
     * than replacing it, then notifies the adapter.
     */
    List<NewsItem> newsList = new ArrayList<>();
    List<String> stringList = new ArrayList<>();
    /**
     * Subscription of the latest fetch, kept so the watchdog can cancel it when the load takes too
     * long.
     */
    private Disposable newsDisposable;
    /**
     * Becomes true only when accept receives more than five items; the watchdog reads it to decide
     * whether the load counts as failed.
     */
    private boolean newsLoaded = false;
    private boolean networkAvailable=true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_news, null);
        // Fills the annotated fields from this view; setupRecyclerView and the click handler use
        // them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventLogger.getInstance(getActivity()).logEvent("进入", "NewsFragment");
        setupRecyclerView();//初始化RecyclerView

    }

    //初始化recyclerview
    private void setupRecyclerView() {
        //设置Drawable
        Sprite spinModel = SpriteFactory.create(Style.CIRCLE);
        spinKitView.setIndeterminateDrawable(spinModel);
        adapter = new NewsAdapter(getActivity(), newsList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Loading starts only after the adapter is attached, so accept has an adapter to notify
        // even when the result comes back quickly.
        loadNewsIfOnline();
    }

    //判断网络后加载新闻
    private void loadNewsIfOnline() {
        if (NetworkUtils.isConnected(getActivity())) {
            //在线的话 收集新闻 保存在list列表
            fetchNews();
            // The handler uses the looper of the calling main thread, so run executes on the main
            // thread, where it may change the views.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If no list of more than five items arrived within 10 s, whether the request
                    // failed, timed out or returned too few entries, the no-data panel replaces
                    // the spinner and the fetch is cancelled. newsDisposable was assigned by the
                    // fetchNews call just above.
                    if (!newsLoaded) {
                        relativeLayout.setVisibility(View.VISIBLE);
                        spinKitView.setVisibility(View.GONE);
                        newsDisposable.dispose();
                    }
                }
            }, 10000);
            networkAvailable=true;
        } else {
            //无网络 提示用户去连接网络
            relativeLayout.setVisibility(View.VISIBLE);
            // Offline: the panel shows the network-failure text, and the spinner is hidden because
            // no request is made.
            no_net.setText(R.string.load_failed_network);
            networkAvailable=false;
            //在断网情况下进度条也要隐藏
            spinKitView.setVisibility(View.GONE);
        }

    }

    //点击重新加载
    @OnClick(R.id.reload_bt)
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.reload_bt:
                // Offline taps open Wi-Fi settings. Online taps restart the load. The online path
                // of loadNewsIfOnline changes no views right away, so hiding the panel and showing
                // the spinner afterwards is what the user sees.
                if (!NetworkUtils.isConnected(getActivity())){
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                }else{
                    //加载新闻
                    loadNewsIfOnline();
                    //隐藏提示控件
                    relativeLayout.setVisibility(View.GONE);
                    //显示进度条
                    spinKitView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    //处理数据
    private void fetchNews() {
        newsDisposable = Flowable.create(new FlowableOnSubscribe<List<NewsItem>>() {
            @Override
            public void subscribe(FlowableEmitter<List<NewsItem>> emitter) {
                try {
                    // The page address comes from the news.url system property when it is set, and
                    // from the built-in default otherwise. The request gives up after 10000 ms.
                    Document news = Jsoup.connect(System.getProperty("news.url", "https://news.google.com/search?for=weather&hl=en-US&gl=US&ceid=US%3Aen")).userAgent("Mozillhan")
                            .header("auth", "token")
                            .timeout(10000).get();
                    Log.d(tag, "getnews: lll" + news);
                    news.select("a").outerHtml();
                    // Each news entry is an element with this jsmodel value; the loop reads every
                    // field relative to that element.
                    Elements titles = news.getElementsByAttributeValue("jsmodel", "zT6vwb");
                    Log.d(tag, "getnews: titles" + titles);
                    List<NewsItem> items = new ArrayList<>();
                    for (Element title : titles) {
                        // Jsoup gives an empty string when a selector matches nothing, so a
                        // missing part leaves an empty field rather than throwing.
                        String titletop = title.select("div.ZulkBc").select(".qNiaOd").select("span").text();
                        // abs:href resolves a relative link against the page's address.
                        String url = title.select("div.ZulkBc").select(".qNiaOd").select("a").attr("abs:href");
                        String date = title.select("time.WW6dff").html();
                        String address = title.select("div.PNwZO").select(".zhsNkd").select("span.Kbnj8").text();
                        String imgurl = title.select("img.tvs3Id").select(".dIH98c").attr("src");
                        NewsItem item = new NewsItem();
                        item.setTitle(titletop);
                        item.setAddress(address);
                        item.setDate(date);
                        item.setImgUrl(imgurl);
                        item.setUrl(url);
                        // Items without an image URL are dropped. The rest go into this fetch's
                        // own list; accept puts them into newsList on the main thread.
                        if (!imgurl.isEmpty()) {
                            items.add(item);
                        }
                        Log.d(tag, "getnews imgurl : " + imgurl);
                        Log.d(tag, "getnews: titletop :  " + titletop);
                        Log.d(tag, "getnews: url :  " + url);
                        Log.d(tag, "getnews: form date" + date);
                        Log.d(tag, "getnews: form  address" + address);
                    }
                    // Emits once per successful parse, even when the list is empty; accept decides
                    // whether the list is usable.
                    emitter.onNext(items);
                } catch (InterruptedIOException e) {
                    e.printStackTrace();
                    Log.d(tag, "getnews: erro" + e);
                    // No catch branch emits anything, so the spinner stays until the watchdog
                    // fires and shows the no-data panel.
                    newsLoaded = false;
                } catch (Exception e) {
                    e.printStackTrace();
                    EventLogger.getInstance(MyApplication.getInstance()).logEvent("NewsFragment", e.toString());
                    newsLoaded = false;
                } catch (Throwable throwable) {
                    newsLoaded = false;
                    EventLogger.getInstance(MyApplication.getInstance()).logEvent("NewsFragmentthrow_jsoup", throwable.getMessage());
                }

            }
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<NewsItem>>() {
            @Override
            public void accept(@NonNull List<NewsItem> listSoup) {
                // A list of five or fewer items changes nothing and leaves newsLoaded false, so
                // the watchdog treats the load as failed.
                if (listSoup.size() > 5) {
                    newsLoaded = true;
                    Log.d(tag, "accept: " + listSoup.size());
                    Log.d(tag, "accept: " + newsList.size());
                    newsList.clear();
                    newsList.addAll(listSoup);
                    NewsItem item = new NewsItem();
                    // Inserts an empty item at position 2. For example, 8 parsed items become 9
                    // rows, with the blank entry as the third row and the parsed items at 0, 1 and
                    // 3 to 8.
                    newsList.add(2,item);
                    adapter.notifyDataSetChanged();
                    spinKitView.setVisibility(View.GONE);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) {
                // Only logs the error; the spinner and the panel are left to the watchdog.
                EventLogger.getInstance(MyApplication.getInstance()).logEvent("NewsFragment", throwable.getMessage());
            }
        });
    }
}
