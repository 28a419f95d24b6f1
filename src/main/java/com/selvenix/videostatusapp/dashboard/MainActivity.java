/*
 * Hosts four pages (home, newest, trending, library) in a ViewPager and keeps them in step with a
 * bottom navigation bar, so swiping or tapping both move the page, update the header text and ask
 * the page's fragment to load data. onCreate binds the views, registers for connectivity changes,
 * asks for storage access, builds the pager, wires the navigation bar, starts the Facebook banner
 * and may run the version check. When the network comes back, the current page reloads. If the
 * Facebook banner fails, the AdMob banner takes over and keeps retrying through adHandler until
 * onPause clears it. The version check runs only when enough hours have passed since the last
 * stored time, and it shows a dialog when the server reports a newer version.
 */
package com.selvenix.videostatusapp.dashboard;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;
import com.treebo.internetavailabilitychecker.InternetConnectivityListener;
import com.selvenix.videostatusapp.R;
import com.selvenix.videostatusapp.adapter.ViewPagerAdapter;
import com.selvenix.videostatusapp.fragment.HomeFragment;
import com.selvenix.videostatusapp.fragment.LibraryFragment;
import com.selvenix.videostatusapp.fragment.VideoListFragment;
import com.selvenix.videostatusapp.model_class.WhatsNewObject;
import com.selvenix.videostatusapp.service.ResponseData;
import com.selvenix.videostatusapp.service.VidStatusClient;
import com.selvenix.videostatusapp.service.VidStatusService;
import com.selvenix.videostatusapp.utils.BaseActivity;
import com.selvenix.videostatusapp.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseActivity implements InternetConnectivityListener {

    @BindView(R.id.tv_header)
    TextView mainHeaderView;
    @BindView(R.id.ib_search)
    ImageButton searchButton;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.bottom_navigation)
    BottomNavigationView bottomNavigationView;
    @BindView(R.id.av_banner)
    AdView bannerAdView;
    @BindView(R.id.ll_banner_container)
    LinearLayout facebookBannerLayout;

    /**
     * The fragment references are kept so the page, navigation and connectivity callbacks can call
     * fetchData or loadVideoFirstTime on the fragment that is showing.
     */
    HomeFragment homeFragment;
    LibraryFragment libraryFragment;
    VideoListFragment newestVideoListFragment;
    VideoListFragment trendingVideoListFragment;
    /**
     * The menu item checked last, so onPageSelected can uncheck it. It is null until the first
     * page change.
     */
    MenuItem prevMenuItem;

    InternetAvailabilityChecker internetAvailabilityChecker;

    Dialog whatsNewDialog;
    TextView versionNameTextView, whatsNewTextView;
    /**
     * Holds the delayed AdMob retry posts, which lets onPause cancel all of them at once.
     */
    Handler adHandler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        internetAvailabilityChecker = InternetAvailabilityChecker.getInstance();
        // The checker comes from getInstance and outlives this activity, so onDestroy must remove
        // this listener again.
        internetAvailabilityChecker.addInternetConnectivityListener(this);
        askForPermission();
        setupViewPager();
        setBottomNavigationViewItemTapEvent();
        loadFacebookBannerAd();
        callLatestVersionAPI();
        Log.d("Path", getFilesDir().getAbsolutePath());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener added in onCreate so the shared checker no longer calls back
        // into a destroyed activity.
        internetAvailabilityChecker.removeInternetConnectivityChangeListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops any pending banner retry so loadBannerAd is not called again while the activity is
        // paused.
        adHandler.removeCallbacksAndMessages(null);
    }

    @SuppressLint("Range")
    private void askForPermission() {
        // Both storage permissions are requested together, with request code 1, only when the
        // checks for both come back not granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return;
        }
    }


    private void setupViewPager() {
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        homeFragment = new HomeFragment();
        newestVideoListFragment = new VideoListFragment();
        // The newest and trending pages are the same fragment class and differ only in the order
        // type set here.
        newestVideoListFragment.setOrderType(1);
        trendingVideoListFragment = new VideoListFragment();
        trendingVideoListFragment.setOrderType(2);
        libraryFragment = new LibraryFragment();

        // The order of adding fixes each page's index, and that index must match the order of the
        // bottom menu items, because onPageSelected looks up the menu item by position.
        viewPagerAdapter.addFragment(homeFragment);
        viewPagerAdapter.addFragment(newestVideoListFragment);
        viewPagerAdapter.addFragment(trendingVideoListFragment);
        viewPagerAdapter.addFragment(libraryFragment);

        // There are only four pages, so a limit of 5 keeps every fragment alive instead of
        // rebuilding pages as the user swipes.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(viewPagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // On the first change there is no previous item yet, so item 0 (home, checked at
                // start) is unchecked instead.
                if (prevMenuItem != null) {
                    prevMenuItem.setChecked(false);
                } else {
                    bottomNavigationView.getMenu().getItem(0).setChecked(false);
                }

                Log.d("page", "onPageSelected: " + position);
                bottomNavigationView.getMenu().getItem(position).setChecked(true);
                prevMenuItem = bottomNavigationView.getMenu().getItem(position);
                if (position == 0) {
                    changeHeaderText("VidStatus");
                    // Each branch updates the header first, so the title changes even when the
                    // fragment reference is null and loading is skipped.
                    if (homeFragment == null) return;
                    homeFragment.fetchData();
                } else if (position == 1) {
                    changeHeaderText("New videos");
                    if (newestVideoListFragment == null) return;
                    newestVideoListFragment.loadVideoFirstTime();
                } else if (position == 2) {
                    changeHeaderText("Trending videos");
                    if (trendingVideoListFragment == null) return;
                    trendingVideoListFragment.loadVideoFirstTime();
                } else{
                    changeHeaderText("Library");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Lets code outside this class jump to the newest page. It returns at once when that page is
     * already showing. Otherwise setCurrentItem also fires onPageSelected, which calls
     * loadVideoFirstTime as well.
     */
    public void setSecondFragment() {
        if (viewPager.getCurrentItem() == 1){
            return;}
        bottomNavigationView.getMenu().getItem(1).setChecked(true);
        viewPager.setCurrentItem(1);
        newestVideoListFragment.loadVideoFirstTime();
    }

    private void setBottomNavigationViewItemTapEvent() {
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                // The item ids are matched to page indexes by hand: home is 0, newest is 1,
                // trending is 2 and library is 3.
                switch (item.getItemId()) {
                    case R.id.action_home:
                        viewPager.setCurrentItem(0);
                        changeHeaderText("VidStatus");
                        if (homeFragment == null) return false;
                        homeFragment.fetchData();
                        break;


                    case R.id.action_library:
                        viewPager.setCurrentItem(3);
                        changeHeaderText("Library");
                        break;

                    case R.id.action_newest:
                        viewPager.setCurrentItem(1);
                        changeHeaderText("New videos");
                        if (newestVideoListFragment == null) return false;
                        newestVideoListFragment.loadVideoFirstTime();
                        break;

                    case R.id.action_trending:
                        viewPager.setCurrentItem(2);
                        changeHeaderText("Trending videos");
                        if (trendingVideoListFragment == null) return false;
                        trendingVideoListFragment.loadVideoFirstTime();
                        break;

                }
                // Returning false means the bar does not mark the tapped item itself. The checked
                // state is set in onPageSelected when setCurrentItem changes the page.
                return false;
            }
        });
    }

    void changeHeaderText(String string) {
        mainHeaderView.setText(string);
    }


    void initWhatsNewDialog() {
        // Each call builds a new dialog and rebinds the two text fields, so it must run before
        // those fields are filled and shown.
        whatsNewDialog = new Dialog(this);
        whatsNewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        whatsNewDialog.setContentView(R.layout.dialog_new_version);
        // The dialog cannot be cancelled, so only the later and update buttons close it.
        whatsNewDialog.setCancelable(false);

        versionNameTextView = whatsNewDialog.findViewById(R.id.tv_version_name);
        whatsNewTextView = whatsNewDialog.findViewById(R.id.tv_whats_new);

        Button laterBtn = whatsNewDialog.findViewById(R.id.bt_later);
        laterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissWhatsNewDialog();
            }
        });

        Button updateBtn = whatsNewDialog.findViewById(R.id.bt_update);
        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissWhatsNewDialog();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(StringUtils.PLAY_STORE_URL)));
            }
        });
    }

    void dismissWhatsNewDialog() {
        // The dialog is null until the first time it is built, and it may already be hidden, so
        // both cases are skipped.
        if (whatsNewDialog!=null && whatsNewDialog.isShowing()){
            whatsNewDialog.dismiss();
        }
    }

    void callLatestVersionAPI() {

        // The network call is made only when checkLatestVersionTime reports that the waiting
        // period is over.
        if (checkLatestVersionTime()) {
            VidStatusService service = VidStatusClient.getClient().create(VidStatusService.class);
            Call<ResponseData<WhatsNewObject>> call = service.getLatestRelease();
            call.enqueue(new Callback<ResponseData<WhatsNewObject>>() {
                @Override
                public void onResponse(Call<ResponseData<WhatsNewObject>> call, Response<ResponseData<WhatsNewObject>> response) {
                    try {
                        // The dialog appears only when the server's version is greater than the
                        // installed one. For example, with 24 installed, 25 shows it and 24 does not.
                        int currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                        if (currentVersion < response.body().getData().getVersion()){
                            initWhatsNewDialog();
                            whatsNewTextView.setText(response.body().getData().getWhats_new());
                            versionNameTextView.setText(response.body().getData().getVersion_name() + " " + getString(R.string.new_version_available));
                            whatsNewDialog.show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseData<WhatsNewObject>> call, Throwable t) {
                    // A failed request is only logged, with no retry before the next allowed check
                    // time.
                    Log.d("TAG", "ResponseData = " + t.toString());
                }
            });
        }
    }

    boolean checkLatestVersionTime() {
        try {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The current time is turned into text in the same pattern as the stored value, so
            // both can be parsed the same way below.
            String formattedDate = df.format(c.getTime());

            if (accountProvider.getCheckAppVersionTime() == "") {
                accountProvider.setCheckAppVersionTime(formattedDate);
                return false;
            }
            Date lastSyncTime = df.parse(accountProvider.getCheckAppVersionTime());
            Date date2 = df.parse(formattedDate);
            long difference = date2.getTime() - lastSyncTime.getTime();
            // toHours drops the remainder. For example, 7,500,000 ms (2 h 5 min) counts as 2
            // hours.
            long hours = TimeUnit.MILLISECONDS.toHours(difference);
            // The check passes only when the gap is strictly greater than the limit, so a gap
            // exactly equal to it returns false.
            if (hours > StringUtils.VERSION_CHECK_HOUR) {
                // The stored time moves forward only when a check is allowed, so the next gap is
                // measured from the last check, not from the last app launch.
                accountProvider.setCheckAppVersionTime(formattedDate);
                return true;
            } else return false;


        } catch (Exception e) {
            // A stored value that cannot be parsed ends up here and blocks the check by returning
            // false.
            Log.e("Exception Date ", "" + e);
            return false;
        }
    }


    @OnClick(R.id.ib_search)
    void onSearchClick(){
        startActivity(new Intent(this, SearchActivity.class));
    }


    @Override
    public void onInternetConnectivityChanged(boolean isConnected) {
        if (isConnected){
            // Only the page showing reloads when the connection returns. The library page at index
            // 3 has no case.
            switch (viewPager.getCurrentItem()){
                case 0:
                    if (homeFragment == null) return;
                    homeFragment.fetchData();
                    break;
                case 1:
                    if (newestVideoListFragment == null) return;
                    newestVideoListFragment.loadVideoFirstTime();
                    break;
                case 2:
                    if (trendingVideoListFragment == null) return;
                    trendingVideoListFragment.loadVideoFirstTime();
                    break;


            }
        }
    }

    void loadBannerAd(){

        // Several test devices are registered on the request so those phones receive test ads.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(StringUtils.MI_PHONE).addTestDevice(StringUtils.BANTI_PHONE).addTestDevice(StringUtils.DHAVAL_PHONE).build();
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Visibility changes only after an ad has loaded, so the space is filled only when
                // there is an ad to show.
                bannerAdView.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load is retried after ADS_RELOAD_TIME, and the retry calls this method
                // again, so failures keep retrying until onPause clears adHandler.
                adHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadBannerAd();
                    }
                }, StringUtils.ADS_RELOAD_TIME);
            }
            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLeftApplication() {
            }
        });

        bannerAdView.loadAd(adRequest);

    }

    void loadFacebookBannerAd(){

        // The Facebook banner is built from a string resource id and added to its container before
        // loading.
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, getString(R.string.facebook_banner_ad), AdSize.BANNER_HEIGHT_50);
        facebookBannerLayout.addView(adView);

        com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Any Facebook ad error switches to the AdMob banner, which then runs its own
                // retry loop.
                loadBannerAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("Add Load", "loaded");
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        adView.setAdListener(adListener);
        adView.loadAd();

    }

}
