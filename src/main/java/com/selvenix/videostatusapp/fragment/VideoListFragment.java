/*
 * Shows a paged, vertical list of videos fetched from a remote service, with a banner ad placed in
 * every fifth row. Once the views are bound, both scroll-to-end and pull-to-refresh call
 * loadVideos, which requests the next page of 7 using the number of videos already held as the
 * offset. The response is appended to the list, or replaces it after a refresh. The fragment keeps
 * recyclerViewItems and adLoadedArray index-aligned, and each ad's listener later flips its own
 * flag. The isRequesting, hasMoreContents and isSwipeToRefreshed flags are shared between the
 * callbacks to control when requests may start and how their results are applied.
 */
package com.selvenix.videostatusapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.selvenix.videostatusapp.R;
import com.selvenix.videostatusapp.adapter.VideoAndAdListAdapter;
import com.selvenix.videostatusapp.dashboard.MainActivity;
import com.selvenix.videostatusapp.model_class.VideoObject;
import com.selvenix.videostatusapp.service.ResponseData;
import com.selvenix.videostatusapp.service.VidStatusClient;
import com.selvenix.videostatusapp.service.VidStatusService;
import com.selvenix.videostatusapp.utils.BaseActivity;
import com.selvenix.videostatusapp.utils.EndlessOnScrollListener;
import com.selvenix.videostatusapp.utils.StringUtils;
import com.selvenix.videostatusapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoListFragment extends Fragment {
    Context context;
    /**
     * Sent unchanged as a request parameter, so setOrderType must be called before the first load
     * for it to take effect.
     */
    int orderType;
    /**
     * Cleared when a page comes back empty, which stops both scroll paging and loadVideoFirstTime
     * until a pull-to-refresh sets it again.
     */
    boolean hasMoreContents = true;
    /**
     * Set just before a request is enqueued and cleared in every callback path, including the
     * exception handler, so requests never overlap.
     */
    boolean isRequesting = false;
    @BindView(R.id.rv_video_list)
    RecyclerView videoListRecyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    VideoAndAdListAdapter videoListAdapter;
    /**
     * Videos and AdViews in display order; adLoadedArray holds one flag per element at the same
     * index, so index i in either list refers to the same row.
     */
    private List<Object> recyclerViewItems = new ArrayList<>();
    private List<VideoObject> videoList = new ArrayList<>();
    private List<Boolean> adLoadedArray = new ArrayList<>();
    /**
     * Makes the next request start at offset null and replace the items instead of appending them;
     * it is reset only once a successful replacement reaches the adapter.
     */
    boolean isSwipeToRefreshed = false;

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        // The casts to MainActivity and BaseActivity elsewhere rely on this context being the host
        // activity of those types.
        this.context = context;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_video_list, container, false);
        // Fills the @BindView fields that setRecyclerViewAdapter uses, so it must run first.
        ButterKnife.bind(this, view);
        setRecyclerViewAdapter();
        ((MainActivity)context).setSecondFragment();
        return view;
    }

    public void setOrderType(int type){
        orderType = type;
    }

    public void loadVideoFirstTime()
    {
        // Does nothing once videos are held or paging has ended, so repeated calls do not refetch.
        if (videoList.size()==0 & hasMoreContents)
            loadVideos();
    }

    void setRecyclerViewAdapter(){


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        videoListRecyclerView.setLayoutManager(linearLayoutManager);
        videoListAdapter = new VideoAndAdListAdapter(context);
        videoListRecyclerView.setAdapter(videoListAdapter);

        // loadVideos ignores this trigger while a request is in flight, so repeated end-of-list
        // events during one load start no extra requests.
        videoListRecyclerView.addOnScrollListener(new EndlessOnScrollListener() {
            @Override
            public void onScrolledToEnd() {
                if (hasMoreContents)
                    loadVideos();
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // While a page is loading the pull is dropped and its spinner stopped, as that page
                // would take the refresh's place.
                if (isRequesting) {
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                }
                // Makes the next request start from the beginning and replace the current items,
                // and lets paging start again after an empty page ended it.
                isSwipeToRefreshed = true;
                hasMoreContents = true;
                loadVideos();

            }
        });
    }

    void loadVideos(){
        // Both flags are checked again here, so a call made during a request or after paging ended
        // does nothing, including not stopping a refresh spinner.
        if (!isRequesting & hasMoreContents)
        if (context!=null){
            if (Utils.isConnectingToInternet(context))
            {

                // The full-screen progress view is shown only while the list is empty; later pages
                // load with the list still visible.
                if (videoListAdapter.getItemCount()==0)
                    ((BaseActivity)context).showProgressView();

                isRequesting = true;
                VidStatusService service = VidStatusClient.getClient().create(VidStatusService.class);


                // The offset is the count of videos held, or null on the first load or a refresh,
                // and 7 is the page size; for example, after two full pages videoList holds 14, so
                // the next call asks for offset 14.
                service.getAllVideoList(null,
                        (!isSwipeToRefreshed & videoList.size()>0 ? videoList.size() : null),
                        7, orderType,null)
                        .enqueue(new Callback<ResponseData<List<VideoObject>>>() {
                            @Override
                            public void onResponse(Call<ResponseData<List<VideoObject>>> call, Response<ResponseData<List<VideoObject>>> response) {

                                try {

                                    // Loading state is cleared before the body is read, so an
                                    // unsuccessful response still lets the next scroll retry.
                                    isRequesting = false;
                                    ((BaseActivity)context).hideProgressView();
                                    swipeRefreshLayout.setRefreshing(false);

                                    if (response.isSuccessful()) {
                                        // The lists are cleared only on success, so a refresh that
                                        // fails keeps the old items on screen.
                                        if (isSwipeToRefreshed){
                                            videoList.clear();
                                            recyclerViewItems.clear();
                                            adLoadedArray.clear();
                                        }

                                        // Only an empty page ends paging; a short, non-empty page
                                        // leads to one more request, which then comes back empty.
                                        hasMoreContents = !response.body().getData().isEmpty();
                                        List<Object> addedVideoList = new ArrayList<>();
                                        videoList.addAll(response.body().getData());
                                        for ( VideoObject videoObject: response.body().getData()) {

                                            addedVideoList.add(videoObject);
                                            adLoadedArray.add(false);


                                            // Places an ad in every fifth slot of the whole list.
                                            // From empty, the fourth video gives 0+4+1=5, so an ad
                                            // follows at index 4. The eighth video gives 9+1=10,
                                            // so an ad follows at index 9. A page of 7 ends at 8
                                            // items, so the next page's first video gives
                                            // 8+1+1=10, and the ad again lands at index 9.
                                            if ((recyclerViewItems.size() + addedVideoList.size()+1) % 5 == 0) {
                                                AdView adView = new AdView(context);
                                                adView.setAdSize(AdSize.SMART_BANNER);
                                                adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
                                                addedVideoList.add(adView);
                                                adLoadedArray.add(false);
                                                // The ad's flag was just appended, so size-1 is its
                                                // index in the full list, matching its place in
                                                // recyclerViewItems once addedVideoList is merged.
                                                loadBannerAdInList(adView, adLoadedArray.size()-1);
                                            }

                                        }
                                        recyclerViewItems.addAll(addedVideoList);

                                        // A refresh hands the adapter only this page; otherwise
                                        // the page is appended. The whole flag list is passed in
                                        // both cases.
                                        if (isSwipeToRefreshed){
                                            videoListAdapter.replaceRecyclerViewItems(addedVideoList, adLoadedArray);
                                            isSwipeToRefreshed = false;
                                        }
                                        else{
                                            videoListAdapter.addRecyclerViewItems(addedVideoList, adLoadedArray);
                                        }

                                    }
                                }
                                catch (Exception e)
                                {
                                    // Errors while reading the response, such as a missing body,
                                    // land here; clearing the flag and progress view lets loading
                                    // resume.
                                    isRequesting = false;
                                    ((BaseActivity) context).hideProgressView();
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onFailure(Call<ResponseData<List<VideoObject>>> call, Throwable t) {

                                Log.d("TAG","ResponseData = " + t.toString());
                                // The lists and isSwipeToRefreshed stay unchanged, so after a
                                // failed refresh the next successful load still starts at offset
                                // null and replaces the list.
                                isRequesting = false;
                                ((BaseActivity) context).hideProgressView();
                                swipeRefreshLayout.setRefreshing(false);

                            }
                        });
            }
            else {
                // No request is made and no flag changes; the spinner is stopped so that a pull
                // does not keep spinning.
                Toast.makeText(context, R.string.no_internet_text, Toast.LENGTH_SHORT).show();
                swipeRefreshLayout.setRefreshing(false);
            }

        }


    }


    // ADD AD
     private void loadBannerAdInList(final AdView adView, final int position) {


        // position is the ad's index in both recyclerViewItems and adLoadedArray at the moment it
        // is inserted.
        Log.d("Position in ad: ", "-- "+position);

             adView.setAdListener(new AdListener()
             {
                 @Override
                 public void onAdLoaded() {
                     super.onAdLoaded();

                     // An ad that a refresh has dropped from the list has no flag to set.
                     if (position >= recyclerViewItems.size() || recyclerViewItems.get(position) != adView)
                         return;
                     // Removing and re-adding at the same index swaps the flag without shifting
                     // any later entries.
                     adLoadedArray.remove(position);
                     adLoadedArray.add(position, true);

                     videoListAdapter.replaceAdLoadedArray(adLoadedArray);
                 }

                 @Override
                 public void onAdFailedToLoad(int errorCode) {
                     // A failed ad keeps its false flag, and its row stays in the list.
                     Log.e("MainActivity",

                             "The previous banner ad failed to load. Attempting to"

                                     + " load the next banner ad in the items list.");
                 }
             });

        // Requests from the listed test devices are served test ads instead of live ones.
        adView.loadAd(new AdRequest.Builder()
                                .addTestDevice(StringUtils.MI_PHONE)
                                .addTestDevice(StringUtils.BANTI_PHONE)
                                .addTestDevice(StringUtils.DHAVAL_PHONE)
                .build());
    }








    }
