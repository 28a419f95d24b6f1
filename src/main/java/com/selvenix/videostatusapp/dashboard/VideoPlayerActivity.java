/*
 * Plays one video inside a scrolling page that also shows the video's details, download and share
 * actions, a bookmark toggle, a paged list of similar videos with banner ads mixed in, and a
 * bottom banner. Startup goes from onCreate to startActivityUiWithIntent. For a push launch, that
 * step first fetches the video by id; otherwise it builds the screen at once. Building the screen
 * (setScreenUI) creates the player, the download dialog and manager, the similar-video list and
 * the banner. The player, the download manager, videoObject and a set of boolean flags are shared
 * across lifecycle callbacks, ad listeners and network callbacks. Their null checks and flags
 * decide what each callback may still touch.
 */
package com.selvenix.videostatusapp.dashboard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.coolerfall.download.DownloadCallback;
import com.coolerfall.download.DownloadManager;
import com.coolerfall.download.DownloadRequest;
import com.coolerfall.download.OkHttpDownloader;
import com.coolerfall.download.Priority;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;
import com.treebo.internetavailabilitychecker.InternetConnectivityListener;
import com.selvenix.videostatusapp.Database.DatabaseHelper;
import com.selvenix.videostatusapp.R;
import com.selvenix.videostatusapp.adapter.VideoAndAdListAdapter;
import com.selvenix.videostatusapp.custom_view.CategoryHeaderView;
import com.selvenix.videostatusapp.model_class.BookmarkedVideoObject;
import com.selvenix.videostatusapp.model_class.VideoObject;
import com.selvenix.videostatusapp.model_class.WatchedVideoObject;
import com.selvenix.videostatusapp.provider.AccountProvider;
import com.selvenix.videostatusapp.service.ResponseData;
import com.selvenix.videostatusapp.service.VidStatusClient;
import com.selvenix.videostatusapp.service.VidStatusService;
import com.selvenix.videostatusapp.utils.BaseActivity;
import com.selvenix.videostatusapp.utils.StringUtils;
import com.selvenix.videostatusapp.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Listens for connectivity changes so that a returning connection can refill an empty
 * similar-video list. It registers with the shared checker in onCreate and unregisters in
 * onDestroy.
 */
public class VideoPlayerActivity extends BaseActivity implements InternetConnectivityListener {


    @BindView(R.id.pv_video_player)
    PlayerView videoPlayerView;
    @BindView(R.id.pb_loader)
    ProgressBar loaderView;
    @BindView(R.id.sv_scroll_view)
    NestedScrollView scrollView;
    @BindView(R.id.ll_video_detail)
    LinearLayout videoDetailLayout;
    @BindView(R.id.iv_large_banner)
    ImageView bannerImageView;
    @BindView(R.id.av_banner)
    AdView bannerAdView;
    @BindView(R.id.rv_similar_video_view)
    RelativeLayout similarVideosView;
    @BindView(R.id.rv_video_recyclerView)
    RecyclerView similarVideoRecyclerView;
    @BindView(R.id.ib_pause)
    ImageView pauseBtn;
    @BindView(R.id.ib_play)
    ImageView playBtn;
    @BindView(R.id.ib_full_screen)
    ImageButton fullscreenVideoBtn;

    @BindView(R.id.iv_player_settings)
    ImageView videoSettingBtn;

    @BindView(R.id.tv_video_name)
    TextView videoNameTextView;

    @BindView(R.id.tv_download_count)
    TextView downloadCountTextView;

    @BindView(R.id.iv_download)
    FrameLayout downloadVideoImageView;

    @BindView(R.id.ll_download_text_container)
    LinearLayout downloadTextImageContainer;

    @BindView(R.id.cv_video_frame)
    CardView videoFrameCardView;

    @BindView(R.id.ll_download_layout)
    LinearLayout downloadLayout;
    @BindView(R.id.ib_bookmark_video)
    ImageButton bookmarkVideoButton;

    @BindView(R.id.ch_similar_headerView)
    CategoryHeaderView categoryHeaderView;

    @BindView(R.id.ib_collapsed_screen)
    ImageButton hideFullScreenVideoBtn;

    @BindView(R.id.ll_banner_container)
    LinearLayout facebookBannerLayout;

    /**
     * Null until setExoPlayer builds the player, and null again after releasePlayer. Most callers
     * check for null before use, because back handling releases the player while callbacks may
     * still arrive.
     */
    SimpleExoPlayer simpleExoPlayer;
    MediaSource mediaSource;
    TrackSelector trackSelector;

    /**
     * Step codes passed from the click handlers into downloadVideoWithFinalStep. When the file
     * already exists they pick the action at once; otherwise the download callback uses them to
     * pick the share target after saving.
     */
    final int DOWNLOAD = 1, SHARE_WHATSAPP = 2, SHARE_FB = 3, SHARE_INSTAGRAM = 4, SHARE_ALL = 5;

    /**
     * currentWindowIndex is written by releasePlayer and read by setAllButton's seekTo. adsLoaded
     * is only incremented by the download-dialog ad retry.
     */
    int currentWindowIndex = 0, adsLoaded = 0;

    /**
     * playbackPosition is captured by releasePlayer for the next seekTo in setAllButton.
     * videoPlayerTime is captured on every pause and is applied at the first READY state after
     * durationSet is cleared.
     */
    long playbackPosition = 0, videoPlayerTime = 0;

    /**
     * isBackPressed stops the delayed dialog ad retry. isFetching and hasMoreContents gate paging
     * of similar videos. The two isSent flags are never reset, so each analytics event fires at
     * most once per activity instance. The loaded flags let updateUIWithPortrait restore the right
     * bottom banner.
     */
    boolean durationSet = false, isBackPressed = false, isMiddleAdLoaded = false, isBottomAdLoaded = false,
            isMiddleFacebookAdLoaded = false, isBottomFacebookAdLoaded = false, isFullScreenEnable = false, hasMoreContents = true, isFetching = false, isSentVideoPlayedEvent = false,
            isSentVideoStartedEvent = false;

    /**
     * Set only for push launches; onBackPressed uses it to decide whether to open MainActivity
     * before finishing.
     */
    Boolean isFromPush = false;

    Dialog downloadDialog;

    AdView downloadDialogAdView;


    String videoId;
    /**
     * Id returned by downloadManager.add for the latest download; it stays 0 until one is queued.
     * Back handling and openVideoDetailActivity skip cancelling while it is 0.
     */
    int fileDownloadingId = 0;
    boolean isVideoBookmarked = false;

    AccountProvider accountProvider;

    /**
     * Separate handlers let onStop drop pending bottom-banner retries and download-dialog ad
     * retries with one call each.
     */
    Handler adHandler = new Handler(), downloadDialogHandler = new Handler();

    VideoAndAdListAdapter videoListAdapter;
    /**
     * Mirrors every item handed to the adapter, both videos and AdView rows. Its size decides
     * where the next ad row goes.
     */
    private List<Object> recyclerViewItems = new ArrayList<>();
    /**
     * Holds only the videos received so far. Its size is the offset sent for the next page.
     */
    private List<VideoObject> videoList = new ArrayList<>();
    /**
     * Holds one loaded flag per recycler item, in item order, so an ad row's index here equals its
     * position in the list.
     */
    private List<Boolean> adLoadedArray = new ArrayList<>();

    DownloadManager downloadManager;


    DefaultHttpDataSourceFactory dataSourceFactory;
    ExtractorsFactory extractorsFactory;
    VideoObject videoObject;
    /**
     * Local target path last computed by setVideoPlayer or downloadVideoWithFinalStep.
     * shareVideoWithShareIntent shares whatever this points to.
     */
    File file;

    ProgressBar downloadProgress;
    TextView downloadPercentageText;
    LinearLayout progressLayout;

    ImageView scrapbookAdImageView;
    /**
     * Portrait height of the video card, saved before any fullscreen change so
     * updateUIWithPortrait can restore it.
     */
    int height;

    InternetAvailabilityChecker internetAvailabilityChecker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        // Binding must happen before startActivityUiWithIntent, which reads videoFrameCardView and
        // other bound views.
        ButterKnife.bind(this);
        accountProvider = AccountProvider.sharedClass(VideoPlayerActivity.this);

        internetAvailabilityChecker = InternetAvailabilityChecker.getInstance();
        internetAvailabilityChecker.addInternetConnectivityListener(this);

        startActivityUiWithIntent(getIntent());

    }

    void startActivityUiWithIntent(Intent intent) {
        // On a push launch, the branch below replaces this value with the server response before
        // setScreenUI reads it.
        videoObject = Parcels.unwrap(intent.getParcelableExtra(StringUtils.Video));

        // This reads the card's layout height before any fullscreen change. updateUIWithPortrait
        // restores the card to this value.
        height = videoFrameCardView.getLayoutParams().height;

        // Keeps the display awake for the whole activity, not only while playing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        KeyguardManager myKM = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // When the keyguard is up and a player exists, playback is paused and its position kept in
        // videoPlayerTime. durationSet is cleared so the next READY state seeks back to that
        // position.
        if (myKM.inKeyguardRestrictedInputMode()) {
            if (simpleExoPlayer != null) {
                simpleExoPlayer.setPlayWhenReady(false);
                videoPlayerTime = simpleExoPlayer.getCurrentPosition();
                durationSet = false;
            }
        }

        // The download folder is ensured before any code checks for or writes the local copy.
        createVideoDirectory();

        // A push launch carries only an id. The details are fetched first, and setScreenUI runs
        // from the response callback instead of here.
        if (getIntent().hasExtra(StringUtils.IS_FROM_PUSH)) {
            isFromPush = true;
            videoId = getIntent().getStringExtra(StringUtils.VIDEO_ID);
            getVideoDetails();
        } else {
            setScreenUI();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the shared checker no longer calls back into a destroyed activity.
        internetAvailabilityChecker.removeInternetConnectivityChangeListener(VideoPlayerActivity.this);
        // Back has already released it; any other way out releases it here.
        if (downloadManager != null) {
            downloadManager.release();
            downloadManager = null;
        }
        // Stops and releases the player if it is still held, for exits that did not go through
        // back handling.
        activityFinish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing here records the position in videoPlayerTime and switches the buttons to the
        // play state.
        pauseVideoPlaying();
    }

    @Override
    public void onStop() {
        super.onStop();
        pauseVideoPlaying();

        // Pending ad reloads are removed so that no delayed load runs against a stopped activity.
        adHandler.removeCallbacksAndMessages(null);
        downloadDialogHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        // In fullscreen, back only returns to the portrait layout and does not leave the screen.
        if (isFullScreenEnable) {
            updateUIWithPortrait();
        } else {
            // Set first so that a pending download-dialog ad retry sees it and stops.
            isBackPressed = true;
            // With no player, for example when a push fetch never returned, the activity just
            // finishes.
            if (simpleExoPlayer == null) {
                finish();
                return;
            }

            simpleExoPlayer.stop();

            if (downloadManager != null) {
                // Cancels only when a download was queued, then releases the manager so its
                // threads stop.
                if (fileDownloadingId != 0) {
                    downloadManager.cancel(fileDownloadingId);
                }
                downloadManager.release();
                downloadManager = null;

            }
            // releasePlayer nulls the field, so the activityFinish call later in onDestroy returns
            // early.
            releasePlayer();

            // A push launch that is the only activity in its task opens MainActivity before
            // finishing, so back lands in the app instead of leaving it.
            if (isFromPush) {
                if (isTaskRoot()) {
                    startActivity(new Intent(VideoPlayerActivity.this, MainActivity.class));
                    finish();
                }
            } else {
                finish();
            }


            super.onBackPressed();
        }
    }

    public void activityFinish() {
        // Does nothing once the player field is null, as it is after releasePlayer.
        if (simpleExoPlayer == null) {
            return;
        }

        simpleExoPlayer.stop();
        simpleExoPlayer.release();

        finish();
    }

    /**
     * On success, videoObject is replaced and the screen is built. An exception there, such as
     * from a null body, is only printed. A network failure is only logged, so the screen stays
     * without a player.
     */
    void getVideoDetails() {
        if (Utils.isConnectingToInternet(VideoPlayerActivity.this)) {

            VidStatusService vidStatusService = VidStatusClient.getClient().create(VidStatusService.class);

            Call<ResponseData<VideoObject>> call = vidStatusService.getVideoDetails(videoId);

            call.enqueue(new Callback<ResponseData<VideoObject>>() {
                @Override
                public void onResponse(Call<ResponseData<VideoObject>> call, Response<ResponseData<VideoObject>> response) {
                    try {
                        if (response.isSuccessful()) {
                            videoObject = response.body().getData();
                            setScreenUI();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseData<VideoObject>> call, Throwable t) {
                    Log.d("TAG", "ResponseData = " + t.toString());
                }
            });
        } else {
            // Offline, this runs before setScreenUI has created the adapter, so only the toast has
            // a visible effect.
            setSimilarVideoHeaderVisibility();
            Toast.makeText(VideoPlayerActivity.this, R.string.no_internet_text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The player is built first, then the dialog, which also creates the download manager. The
     * similar-video list starts its first fetch next, and the banner loads after that. The
     * bookmark icon comes last, from the database state.
     */
    void setScreenUI() {
        downloadLayout.setVisibility(View.VISIBLE);

        videoNameTextView.setText(videoObject.getName());
        downloadCountTextView.setText(Utils.getThousandFormat(videoObject.getDownloads_count()));

        setExoPlayer();
        setDownloadDialog();
        setSimilarVideosRecyclerView();
        loadFacebookBannerAd();

        DatabaseHelper db = new DatabaseHelper(VideoPlayerActivity.this);
        isVideoBookmarked = db.checkVideoIsBookmarkedOrNot(videoObject.getId());
        setBookmarkVideoButtonImage();
    }

    /**
     * Plays the local copy under DCIM when it exists and hides the download button. Otherwise it
     * streams video_url. If neither applies, mediaSource keeps its previous value.
     */
    public void setVideoPlayer() {
        DefaultDataSourceFactory defaultDataSourceFactory;
        dataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer_video");
        extractorsFactory = new DefaultExtractorsFactory();


        // The path has no scheme, so Uri.toString gives back the plain path and the File below
        // points at the same place. A video named Sunset maps to
        // DCIM/<DOWNLOAD_DIRECTORY>/Sunset.mp4.
        Uri videoUrl = Uri.parse(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/" + StringUtils.DOWNLOAD_DIRECTORY + "/" + videoObject.getName() + ".mp4");
        file = new File(videoUrl.toString());

        if (file.exists()) {
            downloadVideoImageView.setVisibility(View.GONE);
            // For a local copy with a downloads count of 0, the count row is made invisible but
            // still keeps its space.
            if (videoObject.getDownloads_count() == 0) {
                downloadTextImageContainer.setVisibility(View.INVISIBLE);
            }
            defaultDataSourceFactory = new DefaultDataSourceFactory(this, "ua");
            mediaSource = new ExtractorMediaSource(videoUrl, defaultDataSourceFactory, new DefaultExtractorsFactory(), null, null);
        } else if (videoObject.getVideo_url() != null) {
            videoUrl = Uri.parse(videoObject.getVideo_url());
            mediaSource = new ExtractorMediaSource(videoUrl, dataSourceFactory, extractorsFactory, null, null);
        }
        videoPlayerView.setPlayer(simpleExoPlayer);
        // resetPosition is true and resetState is false. setPlayWhenReady(true) then starts
        // playback as soon as the player is ready.
        simpleExoPlayer.prepare(mediaSource, true, false);
        simpleExoPlayer.setPlayWhenReady(true);

        setAllButton();

    }

    /**
     * Builds the player only once, while the field is null. The bandwidth meter always reports an
     * estimate of 0. An exception during creation is logged, and setVideoPlayer still runs
     * afterwards.
     */
    void setExoPlayer() {
        if (simpleExoPlayer == null) {
            try {
                BandwidthMeter bandwidthMeter = new BandwidthMeter() {
                    @Override
                    public long getBitrateEstimate() {
                        return 0;
                    }
                };
                trackSelector = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(bandwidthMeter));
                simpleExoPlayer = ExoPlayerFactory.newSimpleInstance(VideoPlayerActivity.this, trackSelector);

            } catch (Exception e) {
                Log.e("videoActivity", "exp_player" + e.toString());
            }
            setVideoPlayer();
        }
    }


    /**
     * Saves the position and window index so that setAllButton on a newly built player can seek
     * back to them. It then nulls the field so later null checks skip the released player.
     */
    private void releasePlayer() {
        if (simpleExoPlayer != null) {

            loaderView.setVisibility(View.GONE);
            playbackPosition = simpleExoPlayer.getCurrentPosition();
            currentWindowIndex = simpleExoPlayer.getCurrentWindowIndex();
            Log.d("currentWindow", "currentWindow: " + currentWindowIndex);

            simpleExoPlayer.release();
            simpleExoPlayer = null;
        }


    }

    /**
     * Resets the controls to the playing state and attaches the state listener. It then seeks to
     * the saved window and position, which are both 0 on the first build, so playback starts from
     * the beginning.
     */
    public void setAllButton() {
        fullscreenVideoBtn.setVisibility(View.VISIBLE);
        videoSettingBtn.setVisibility(View.GONE);
        playBtn.setVisibility(View.GONE);
        pauseBtn.setVisibility(View.VISIBLE);
        simpleExoPlayer.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
                Log.d("PlayerABC", "onTimelineChanged");
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                Log.d("PlayerABC", "onTracksChanged");
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                Log.d("PlayerABC", "onLoadingChanged");
            }


            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Log.d("PlayerABC", "onPlayerStateChanged");
                try {
                    if (simpleExoPlayer == null) {
                        return;
                    }

                    // Runs on every state change, because that is the only point where the
                    // remaining time is checked for the played event.
                    sendPlayVideoEvent();
                    switch (playbackState) {
                        case Player.STATE_BUFFERING:
                            loaderView.setVisibility(View.VISIBLE);
                            break;
                        // At the end, playback stops, the play button returns and the position
                        // rewinds to 0, so pressing play restarts the video.
                        case Player.STATE_ENDED:
                            if (simpleExoPlayer == null) {
                                return;
                            }

                            simpleExoPlayer.setPlayWhenReady(false);
                            pauseBtn.setVisibility(View.GONE);
                            playBtn.setVisibility(View.VISIBLE);
                            simpleExoPlayer.seekTo(0);

                            break;
                        case Player.STATE_IDLE:
                            break;
                        case Player.STATE_READY:
                            loaderView.setVisibility(View.GONE);
                            sendVideoStartedEvent();

                            break;
                        default:
                            break;
                    }
                    // Only the first READY state after durationSet is cleared seeks to
                    // videoPlayerTime. For example, after a download pauses at 12000 ms, the next
                    // READY seeks back to 12000.
                    if (playbackState == Player.STATE_READY && !durationSet) {
                        simpleExoPlayer.seekTo(videoPlayerTime);
                        durationSet = true;
                    }
                } catch (Error e) {
                    Log.e("ERROR", e.getMessage());
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
                Log.d("PlayerABC", "onRepeatModeChanged");
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                Log.d("PlayerABC", "onShuffleModeEnabledChanged");
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Log.d("PlayerABC", "onPlayerError");
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                Log.d("PlayerABC", "onPositionDiscontinuity");
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                Log.d("PlayerABC", "onPlaybackParametersChanged");
            }

            @Override
            public void onSeekProcessed() {
                Log.d("PlayerABC", "onSeekProcessed");
            }


        });
        simpleExoPlayer.seekTo(currentWindowIndex, playbackPosition);

    }

    /**
     * Creates the manager lazily with 3 download threads. It is called again before each download
     * so that a manager exists even after back handling released the previous one.
     */
    void initDownloadManager() {
        if (downloadManager == null) {
            OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
            //Setup the downloader
            downloadManager = new DownloadManager.Builder().context(VideoPlayerActivity.this)
                    .downloader(OkHttpDownloader.create(okHttpClient))
                    .threadPoolSize(3)
                    .build();
        }
    }

    public void setDownloadDialog() {
        initDownloadManager();

        downloadDialog = new Dialog(VideoPlayerActivity.this);
        downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        downloadDialog.setContentView(R.layout.download_dialog);
        downloadDialog.setCanceledOnTouchOutside(false);
        // Every dismissal calls cancel with the latest download id, whether the dialog closes
        // after success, after failure or by the user.
        downloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (downloadManager != null) {
                    downloadManager.cancel(fileDownloadingId);
                }
            }
        });

        progressLayout = downloadDialog.findViewById(R.id.lv_progress_layout);
        downloadProgress = downloadDialog.findViewById(R.id.pb_download_progress);
        downloadPercentageText = downloadDialog.findViewById(R.id.tv_download_per);

        scrapbookAdImageView = downloadDialog.findViewById(R.id.iv_scrapbook_ad);
        // Tapping the placeholder cancels the current download, closes the dialog and opens
        // StringUtils.VIDFX_URL in a viewer.
        scrapbookAdImageView.setOnClickListener(view -> {
            if (downloadManager != null) {
                downloadManager.cancel(fileDownloadingId);
            }

            dismissDownloadDialog();

            Intent scrapbookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(StringUtils.VIDFX_URL));
            startActivity(scrapbookIntent);
        });

        LinearLayout downloadDialogAdLayout = downloadDialog.findViewById(R.id.ll_banner_container);

        // The Facebook rectangle ad is tried first. Its onError switches to the AdMob view in the
        // same dialog, and onAdLoaded hides the placeholder image.
        com.facebook.ads.AdView facebookAdView = new com.facebook.ads.AdView(this, getString(R.string.facebook_download_dialog_ad), AdSize.RECTANGLE_HEIGHT_250);
        downloadDialogAdLayout.addView(facebookAdView);

        facebookAdView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                loadDownloadDialogAdMobAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("Add Load", "loaded");
                scrapbookAdImageView.setVisibility(View.GONE);
                downloadDialogAdLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        facebookAdView.loadAd();
    }

    /**
     * Loads the AdMob view inside the download dialog. Each failure schedules one more load after
     * StringUtils.ADS_RELOAD_TIME, so retries repeat for as long as loads fail. The retry is
     * skipped once back has been pressed, and onStop clears any pending one.
     */
    void loadDownloadDialogAdMobAd() {
        downloadDialogAdView = downloadDialog.findViewById(R.id.adView);
        final AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("0C46842BD2109EAAA41D05B565AE0B80")
                .addTestDevice("72B880B38DEA7BE54ADDE5E76792C1E4")
                .build();

        downloadDialogAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                downloadDialogHandler.postDelayed(() -> {
                    if (isBackPressed) {
                        return;
                    }

                    downloadDialogAdView.loadAd(adRequest);
                    adsLoaded++;
                }, StringUtils.ADS_RELOAD_TIME);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                downloadDialogAdView.setVisibility(View.VISIBLE);
                scrapbookAdImageView.setVisibility(View.GONE);

            }
        });

        downloadDialogAdView.loadAd(adRequest);
    }

    void dismissDownloadDialog() {
        // Guards against a dialog that was never built or is already closed, since the success and
        // failure callbacks and the placeholder click all call this.
        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }
    }

    /**
     * Hides everything but the video, pulls the scroll view's bottom margin to -130 and sizes the
     * card to the full display. It also sets the window fullscreen flag.
     */
    void updateUIWithLandscape() {
        enableFullScreen();
        Rect rectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        downloadLayout.setVisibility(View.GONE);
        bookmarkVideoButton.setVisibility(View.GONE);
        facebookBannerLayout.setVisibility(View.GONE);
        categoryHeaderView.setVisibility(View.GONE);
        videoDetailLayout.setVisibility(View.GONE);
        similarVideoRecyclerView.setVisibility(View.GONE);
        similarVideosView.setVisibility(View.GONE);
        bannerAdView.setVisibility(View.GONE);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) scrollView.getLayoutParams();
        marginLayoutParams.setMargins(0, 0, 0, -130);
        scrollView.setLayoutParams(marginLayoutParams);
        scrollView.setScrollContainer(false);

        ViewGroup.LayoutParams videoParams = videoFrameCardView.getLayoutParams();

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int width = size.x;
        // This local shadows the height field, so the saved portrait height is left untouched for
        // updateUIWithPortrait.
        int height = size.y;

        videoParams.width = width;
        videoParams.height = height;
        videoFrameCardView.setLayoutParams(videoParams);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Restores the card to full width with the saved height and shows the detail views again. It
     * re-shows at most one bottom banner, preferring the Facebook one when both loaded, and resets
     * the scroll margin to 5.
     */
    void updateUIWithPortrait() {
        disableFullScreen();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ViewGroup.LayoutParams videoParams = videoFrameCardView.getLayoutParams();
        videoParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

        videoParams.height = height;
        videoFrameCardView.setLayoutParams(videoParams);

        downloadLayout.setVisibility(View.VISIBLE);
        bookmarkVideoButton.setVisibility(View.VISIBLE);
        similarVideoRecyclerView.setVisibility(View.VISIBLE);
        videoDetailLayout.setVisibility(View.VISIBLE);
        if (isBottomFacebookAdLoaded) {
            facebookBannerLayout.setVisibility(View.VISIBLE);
        } else if (isBottomAdLoaded) {
            bannerAdView.setVisibility(View.VISIBLE);
        }

        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) scrollView.getLayoutParams();
        marginLayoutParams.setMargins(0, 0, 0, 5);
        scrollView.setLayoutParams(marginLayoutParams);
        similarVideosView.setVisibility(View.VISIBLE);
        // The similar-video header is shown again only when the adapter has items.
        setSimilarVideoHeaderVisibility();
    }

    @OnClick(R.id.ib_pause)
    void onClickPause() {
        pauseVideoPlaying();
    }

    @OnClick(R.id.ib_bookmark_video)
    void onClickBookmark() {
        if (videoObject == null) {
            return;
        }

        // The flag flips after the database call, even if bookmarkVideo swallowed an SQL error, so
        // the icon follows the flag rather than the stored state.
        if (isVideoBookmarked) {
            removeBookmarkVideo();
        } else {
            bookmarkVideo();
        }

        isVideoBookmarked = !isVideoBookmarked;
        setBookmarkVideoButtonImage();


    }

    void setBookmarkVideoButtonImage() {
        if (isVideoBookmarked) {
            bookmarkVideoButton.setImageResource(R.drawable.ic_heart_fill);
        } else {
            bookmarkVideoButton.setImageResource(R.drawable.ic_heart);
        }
    }

    @OnClick(R.id.ib_play)
    void onClickPlay() {
        // The buttons switch before the null check, so they change even when no player exists.
        playBtn.setVisibility(View.GONE);
        pauseBtn.setVisibility(View.VISIBLE);
        if (simpleExoPlayer == null) {
            return;
        }
        simpleExoPlayer.setPlayWhenReady(true);
    }

    @OnClick(R.id.ib_full_screen)
    void onClickFullScreen() {
        updateUIWithLandscape();
    }

    @OnClick(R.id.ib_collapsed_screen)
    void onClickHideFullScreen() {
        updateUIWithPortrait();
    }


    @OnClick(R.id.iv_download)
    void onClickDownload() {
        downloadVideoWithFinalStep(DOWNLOAD);
    }

    @OnClick(R.id.iv_whatsapp)
    void onClickWhatsapp() {
        downloadVideoWithFinalStep(SHARE_WHATSAPP);
    }

    @OnClick(R.id.iv_facebook)
    void onClickFacebook() {
        downloadVideoWithFinalStep(SHARE_FB);
    }

    @OnClick(R.id.iv_instagram)
    void onClickInstagram() {
        downloadVideoWithFinalStep(SHARE_INSTAGRAM);
    }

    @OnClick(R.id.iv_more)
    void onClickMore() {
        downloadVideoWithFinalStep(SHARE_ALL);
    }

    /**
     * Records the position in videoPlayerTime so a later READY state with durationSet cleared can
     * seek back to it.
     */
    void pauseVideoPlaying() {
        if (simpleExoPlayer == null) {
            return;
        }

        pauseBtn.setVisibility(View.GONE);
        playBtn.setVisibility(View.VISIBLE);
        simpleExoPlayer.setPlayWhenReady(false);
        videoPlayerTime = simpleExoPlayer.getCurrentPosition();

    }

    /**
     * The flag decides what back does and whether late-loading banners stay hidden.
     */
    void enableFullScreen() {
        isFullScreenEnable = true;
        hideFullScreenVideoBtn.setVisibility(View.VISIBLE);
        fullscreenVideoBtn.setVisibility(View.INVISIBLE);
    }

    void disableFullScreen() {
        isFullScreenEnable = false;
        fullscreenVideoBtn.setVisibility(View.VISIBLE);
        hideFullScreenVideoBtn.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds the target path under the download folder and returns without doing anything if that
     * path falls outside the folder. For an existing file, it acts on the step at once. Otherwise
     * it downloads the file with a progress dialog and performs the step in the success callback.
     */
    void downloadVideoWithFinalStep(int step) {
        if (videoObject == null) {
            return;
        }

        Uri saveImageDirectory = Uri.parse(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/" + StringUtils.DOWNLOAD_DIRECTORY);
        Uri videoUrl = Uri.parse(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/" + StringUtils.DOWNLOAD_DIRECTORY + "/" + videoObject.getName() + ".mp4");
        file = new File(videoUrl.toString());
        // The canonical check rejects names that resolve elsewhere. A name of ../x resolves to
        // DCIM/x.mp4, which does not start with the folder path plus a separator, so the method
        // returns.
        if (!isInsideDirectory(new File(saveImageDirectory.toString()), file)) {
            return;
        }
        pauseVideoPlaying();
        // Cleared so that the next READY state seeks back to the position saved by the pause
        // above.
        durationSet = false;

        if (file.exists()) {
            switch (step) {
                case DOWNLOAD:
                    // The DOWNLOAD step only reports that the file exists, while the share steps
                    // share the local copy directly.
                    Toast.makeText(getApplicationContext(), "Video is already exists", Toast.LENGTH_SHORT).show();
                    break;
                case SHARE_WHATSAPP:
                    shareVideoWithPackage("com.whatsapp");
                    break;
                case SHARE_FB:
                    shareVideoWithPackage("com.facebook.katana");
                    break;
                case SHARE_INSTAGRAM:
                    shareVideoWithPackage("com.instagram.android");
                    break;
                case SHARE_ALL:
                    shareVideoWithShareIntent();
                    break;
            }
        } else {
            initDownloadManager();

            downloadDialog.show();
            int color = Color.BLACK;
            // The bar stays indeterminate until the first onProgress call switches it to a
            // percentage.
            downloadProgress.setIndeterminate(true);
            downloadProgress.getIndeterminateDrawable().setColorFilter(color,
                    PorterDuff.Mode.SRC_IN);

            // The device id is appended as a query parameter. The download retries 5 times, 2
            // seconds apart, and reports progress once per second. It is written to the same path
            // that setVideoPlayer and the share methods read.
            DownloadRequest downloadRequest = new DownloadRequest.Builder()
                    .url(videoObject.getDownload_url() + "?device_id=" + accountProvider.getOneSignalDeviceId())
                    .retryTime(5)
                    .retryInterval(2, TimeUnit.SECONDS)
                    .progressInterval(1, TimeUnit.SECONDS)
                    .priority(Priority.HIGH)
                    .allowedNetworkTypes(1)
                    .destinationFilePath(saveImageDirectory.toString() + "/" + videoObject.getName() + ".mp4")
                    .downloadCallback(new DownloadCallback() {
                        @Override
                        public void onStart(int downloadId, long totalBytes) {

                        }

                        @Override
                        public void onRetry(int downloadId) {

                        }


                        @Override
                        public void onProgress(int downloadId, long done, long total) {
                            // Percent is computed in long arithmetic before the cast. For example,
                            // 2,500,000 of 10,000,000 bytes gives 25.
                            long progress = (done * 100 / total);
                            downloadProgress.setProgress((int) progress);
                            downloadPercentageText.setText(progress + " %");
                            downloadProgress.setIndeterminate(false);
                        }


                        // Records the saved path and broadcasts the new file. It then inserts the
                        // database row, logs the analytics event and shows a toast. The DOWNLOAD
                        // step has no case below, so it ends with the toast.
                        @Override
                        public void onSuccess(int downloadId, String filePath) {
                            dismissDownloadDialog();
                            videoObject.setVideoSaved_path(filePath);
                            Utils.broadcastForFileSave(VideoPlayerActivity.this, new File(filePath));
                            try {
                                saveVideoToDatabase();
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                            sendDownloadVideoEvent();
                            Toast.makeText(getApplicationContext(), "Downloaded successfully", Toast.LENGTH_SHORT).show();

                            switch (step) {
                                case SHARE_WHATSAPP:
                                    shareVideoWithPackage("com.whatsapp");
                                    break;
                                case SHARE_FB:
                                    shareVideoWithPackage("com.facebook.katana");
                                    break;
                                case SHARE_INSTAGRAM:
                                    shareVideoWithPackage("com.instagram.android");
                                    break;
                                case SHARE_ALL:
                                    shareVideoWithShareIntent();
                                    break;
                            }
                        }

                        @Override
                        public void onFailure(int downloadId, int statusCode, String errMsg) {
                            Log.e("Failed Download: ", errMsg);
                            dismissDownloadDialog();
                            Toast.makeText(getApplicationContext(), "Download failed", Toast.LENGTH_SHORT).show();
                        }

                    }).build();

            // The id is kept so that back handling, dialog dismissal and openVideoDetailActivity
            // can cancel this download.
            fileDownloadingId = downloadManager.add(downloadRequest);
        }
    }


    /**
     * The separator is appended so that a sibling folder sharing the name as a prefix does not
     * count as inside. With base /a/b/, the path /a/bc/x.mp4 fails the check. An IOException also
     * yields false, which stops the download.
     */
    private boolean isInsideDirectory(File directory, File target) {
        try {
            String base = directory.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Copies the fields into a new row with a downloads count of 0 and inserts it. SQLException
     * goes to the caller, which only prints it.
     */
    void saveVideoToDatabase() throws SQLException {
        DatabaseHelper db = new DatabaseHelper(VideoPlayerActivity.this);
        Dao<VideoObject, Integer> videoDao = db.getVideoDao();
        VideoObject videoObjectToBeSave = new VideoObject();
        videoObjectToBeSave.setId(videoObject.getId());
        videoObjectToBeSave.setName(videoObject.getName());
        videoObjectToBeSave.setDownload_url(videoObject.getDownload_url());
        videoObjectToBeSave.setImage_url(videoObject.getImage_url());
        videoObjectToBeSave.setVideo_url(videoObject.getVideo_url());
        videoObjectToBeSave.setVideoSaved_path(videoObject.getVideoSaved_path());
        videoObjectToBeSave.setDownloads_count(0);
        videoDao.create(videoObjectToBeSave);
    }

    /**
     * Inserts a bookmark row with the id, name and image and video URLs. An SQL error is printed
     * and otherwise ignored.
     */
    void bookmarkVideo() {
        try {
            if (videoObject == null) {
                return;
            }

            DatabaseHelper db = new DatabaseHelper(VideoPlayerActivity.this);
            Dao<BookmarkedVideoObject, Integer> videoDao = db.getBookmarkVideoDao();
            BookmarkedVideoObject videoObjectToBeSave = new BookmarkedVideoObject();
            videoObjectToBeSave.setId(videoObject.getId());
            videoObjectToBeSave.setName(videoObject.getName());
            videoObjectToBeSave.setImage_url(videoObject.getImage_url());
            videoObjectToBeSave.setVideo_url(videoObject.getVideo_url());
            videoDao.create(videoObjectToBeSave);

        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Deletes any existing watched rows with this id before inserting, so the video appears as a
     * single fresh row. Any SQL error is printed and ignored.
     */
    void saveVideoToWatchedHistory() {
        try {
            if (videoObject == null) {
                return;
            }

            DatabaseHelper db = new DatabaseHelper(VideoPlayerActivity.this);
            Dao<WatchedVideoObject, Integer> videoDao = db.getWatchedVideoDao();
            QueryBuilder<WatchedVideoObject, Integer> queryBuilder = videoDao.queryBuilder();
            queryBuilder.where().eq("id", videoObject.getId());
            List<WatchedVideoObject> list = queryBuilder.query();

            if (list.size() > 0) {
                DeleteBuilder<WatchedVideoObject, Integer> deleteBuilder = videoDao.deleteBuilder();
                deleteBuilder.where().eq("id", videoObject.getId());
                deleteBuilder.delete();
            }
            WatchedVideoObject videoObjectToBeSave = new WatchedVideoObject();
            videoObjectToBeSave.setId(videoObject.getId());
            videoObjectToBeSave.setName(videoObject.getName());
            videoObjectToBeSave.setImage_url(videoObject.getImage_url());
            videoObjectToBeSave.setVideo_url(videoObject.getVideo_url());
            videoDao.create(videoObjectToBeSave);

        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Has no null check of its own; onClickBookmark returns earlier when videoObject is null.
     */
    void removeBookmarkVideo() {
        DatabaseHelper db = new DatabaseHelper(VideoPlayerActivity.this);
        db.deleteBookmarkVideo(videoObject.getId());
    }

    /**
     * Returns early without a player, without a video, or once the event was sent, so history,
     * analytics and the server call happen at most once per activity.
     */
    void sendPlayVideoEvent() {
        if (simpleExoPlayer == null) {
            return;
        }

        if (videoObject == null) {
            return;
        }

        if (isSentVideoPlayedEvent) {
            return;
        }

        // getDuration returns C.TIME_UNSET until the duration is known, which is why the check
        // below tests for it.
        long videoPlayed = simpleExoPlayer.getCurrentPosition();
        long videoDuration = simpleExoPlayer.getDuration();


        long videoLeft = videoDuration - videoPlayed;

        // The event is sent once, at the first player state change that comes less than 7000 ms
        // before the end, once the duration is known. With a 30000 ms duration and a position of
        // 23500, 6500 ms remain and the event fires. This method only runs from
        // onPlayerStateChanged, so progress in between state changes is never checked.
        if (videoDuration != C.TIME_UNSET && videoLeft < 7000) {
            isSentVideoPlayedEvent = true;
            // The watched-history row is written at the same moment the event is sent.
            saveVideoToWatchedHistory();

            Answers.getInstance().logCustom(new CustomEvent("Video Played")
                    .putCustomAttribute("Video Name", videoObject.getName())
                    .putCustomAttribute("Video Id", videoObject.getId()));

            sendVideoPlayedEventToServer();
        }
    }

    /**
     * Called on each READY state, but the flag limits the analytics event to the first one.
     */
    void sendVideoStartedEvent() {
        if (videoObject == null) {
            return;
        }


        if (isSentVideoStartedEvent) {
            return;
        }

        isSentVideoStartedEvent = true;

        Answers.getInstance().logCustom(new CustomEvent("Video Started")
                .putCustomAttribute("Video Name", videoObject.getName())
                .putCustomAttribute("Video Id", videoObject.getId()));
    }

    /**
     * Reports the play to the server with the video id and device id, and ignores the response
     * body. Offline, it refreshes the similar-video header and shows a toast instead.
     */
    void sendVideoPlayedEventToServer() {
        if (Utils.isConnectingToInternet(VideoPlayerActivity.this)) {

            VidStatusService vidStatusService = VidStatusClient.getClient().create(VidStatusService.class);

            Call<ResponseBody> call = vidStatusService.videoPlayed(videoObject.getId(), accountProvider.getOneSignalDeviceId());

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.d("TAG", "ResponseData = " + t.toString());
                }
            });
        } else {
            setSimilarVideoHeaderVisibility();
            Toast.makeText(VideoPlayerActivity.this, R.string.no_internet_text, Toast.LENGTH_SHORT).show();
        }
    }

    void sendDownloadVideoEvent() {
        if (videoObject == null) {
            return;
        }

        Answers.getInstance().logCustom(new CustomEvent("Video Downloaded")
                .putCustomAttribute("Video Name", videoObject.getName())
                .putCustomAttribute("Video Id", videoObject.getId()));
    }

    /**
     * Shares the local file through the app's FileProvider, using the authority of the package
     * name plus .provider. It acts only when the target package has a launch intent; otherwise
     * nothing is shown. Exceptions from starting the chooser are logged.
     */
    @SuppressLint("LongLogTag")
    public void shareVideoWithPackage(String packageName) {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/" + StringUtils.DOWNLOAD_DIRECTORY + "/" + videoObject.getName() + ".mp4");

        Uri contentUri = FileProvider.getUriForFile(VideoPlayerActivity.this, getApplicationContext().getPackageName() + ".provider", file);

        PackageManager pm = getPackageManager();
        if (pm.getLaunchIntentForPackage(packageName) != null) {
            try {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // The chooser is limited to the one target package, and the share text is attached
                // along with the file.
                shareIntent.setPackage(packageName);
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                shareIntent.putExtra(Intent.EXTRA_TEXT, StringUtils.SHARE_TEXT + " " + StringUtils.PLAY_STORE_URL);
                shareIntent.setType("video/*");
                startActivity(Intent.createChooser(shareIntent, "Share File Using!"));

            } catch (Exception ex) {
                Log.e("Exception +++++++++++++++++++++++", "" + ex);
            }
        }
    }

    void shareVideoWithShareIntent() {
        // Reads the file field, which downloadVideoWithFinalStep set to the same local path just
        // before this runs.
        Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", file);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        shareIntent.setType("video/*");
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "share an Video");
        shareIntent.putExtra(Intent.EXTRA_TEXT, StringUtils.SHARE_TEXT + " " + StringUtils.PLAY_STORE_URL);
        startActivity(Intent.createChooser(shareIntent, "Share File Using!"));
    }

    /**
     * mkdir creates only the last path segment and its result is not checked, so DCIM itself must
     * already exist.
     */
    void createVideoDirectory() {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), StringUtils.DOWNLOAD_DIRECTORY);
        if (!folder.exists()) {
            folder.mkdir();
        }
    }

    /**
     * Sets up a vertical list and requests the first page. Further pages load when the scroll view
     * can no longer scroll down. isFetching stops a second request while one is in flight.
     */
    void setSimilarVideosRecyclerView() {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        similarVideoRecyclerView.setLayoutManager(linearLayoutManager);
        videoListAdapter = new VideoAndAdListAdapter(VideoPlayerActivity.this);
        similarVideoRecyclerView.setAdapter(videoListAdapter);
        fetchRecommendedVideos();

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (!scrollView.canScrollVertically(1)) {
                    fetchRecommendedVideos();
                }
            }
        });
    }

    void fetchRecommendedVideos() {
        // Returns while a request is in flight or after an empty page or an unsuccessful response.
        if (isFetching || !hasMoreContents) {
            return;
        }

        if (Utils.isConnectingToInternet(VideoPlayerActivity.this)) {

            isFetching = true;
            VidStatusService vidStatusService = VidStatusClient.getClient().create(VidStatusService.class);

            // The first page sends a null offset, and later pages send the number of videos
            // received so far. Each page asks for 7 videos.
            Call<ResponseData<List<VideoObject>>> call = vidStatusService.getRecommendedVideos(videoObject.getId(), accountProvider.getOneSignalDeviceId(), videoList.size() == 0 ? null : videoList.size(), 7);

            call.enqueue(new Callback<ResponseData<List<VideoObject>>>() {
                @Override
                public void onResponse(Call<ResponseData<List<VideoObject>>> call, Response<ResponseData<List<VideoObject>>> response) {
                    try {

                        // Cleared before the success check so that a failed or malformed response
                        // does not block later fetches.
                        isFetching = false;

                        if (response.isSuccessful()) {
                            // An empty page ends paging for the life of this activity. Only
                            // onInternetConnectivityChanged retries, and only when the list is
                            // empty.
                            hasMoreContents = !response.body().getData().isEmpty();

                            videoList.addAll(response.body().getData());
                            List<Object> addAbleRecyclerViewItems = new ArrayList<>();
                            for (VideoObject object : response.body().getData()) {
                                addAbleRecyclerViewItems.add(object);
                                adLoadedArray.add(false);
                                // An ad row follows a video when the total item count including
                                // that video, plus one, is a multiple of 5. Starting empty, the ad
                                // lands after the 4th video at position 5, and the next one at
                                // position 10, so every fifth slot is an ad.
                                if ((recyclerViewItems.size() + addAbleRecyclerViewItems.size() + 1) % 5 == 0) {

                                    AdView adView = new AdView(VideoPlayerActivity.this);
                                    adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                                    adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
                                    addAbleRecyclerViewItems.add(adView);

                                    // Each ad row also gets a false flag, so the flag list stays
                                    // aligned with the item list.
                                    adLoadedArray.add(false);

                                    // The ad's index is the last flag just added, which is its
                                    // future position in the list.
                                    loadBannerAdInList(adView, adLoadedArray.size() - 1);
                                }
                            }

                            recyclerViewItems.addAll(addAbleRecyclerViewItems);

                            // The adapter receives only the new items, but it receives the whole
                            // flag list.
                            videoListAdapter.addRecyclerViewItems(addAbleRecyclerViewItems, adLoadedArray);

                        } else {
                            hasMoreContents = false;
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<ResponseData<List<VideoObject>>> call, Throwable t) {
                    isFetching = false;
                    Log.d("TAG", "ResponseData = " + t.toString());
                }
            });
        } else {
            setSimilarVideoHeaderVisibility();
            Toast.makeText(VideoPlayerActivity.this, R.string.no_internet_text, Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Does nothing before setScreenUI has created the adapter. Otherwise it shows the header only
     * when the list has items.
     */
    public void setSimilarVideoHeaderVisibility() {
        if (videoListAdapter != null) {
            if (videoListAdapter.getItemCount() > 0) {
                categoryHeaderView.setVisibility(View.VISIBLE);
            } else {
                categoryHeaderView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * On load, replaces the flag at this item's position with true and hands the whole list to the
     * adapter. On failure it only logs, so the flag stays false.
     */
    private void loadBannerAdInList(AdView adView, int position) {
        Log.d("Position in ad: ", "-- " + position);
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                adLoadedArray.remove(position);
                adLoadedArray.add(position, true);
                videoListAdapter.replaceAdLoadedArray(adLoadedArray);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("MainActivity", "The previous banner ad failed to load. Attempting to"
                        + " load the next banner ad in the items list.");
            }
        });

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(StringUtils.MI_PHONE)
                .addTestDevice(StringUtils.BANTI_PHONE)
                .addTestDevice(StringUtils.DHAVAL_PHONE)
                .build();

        adView.loadAd(adRequest);
    }

    /**
     * Loads the AdMob bottom banner. Each failure schedules another attempt after
     * StringUtils.ADS_RELOAD_TIME on adHandler, and onStop clears it.
     */
    void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(StringUtils.MI_PHONE)
                .addTestDevice(StringUtils.BANTI_PHONE)
                .addTestDevice(StringUtils.DHAVAL_PHONE)
                .build();

        bannerAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                adHandler.postDelayed(() -> loadBannerAd(), StringUtils.ADS_RELOAD_TIME);
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                isBottomAdLoaded = true;
                // The loaded state is recorded even while fullscreen is on, but the view stays
                // hidden until updateUIWithPortrait shows it.
                if (isFullScreenEnable) {
                    return;
                }

                bannerImageView.setVisibility(View.GONE);
                bannerAdView.setVisibility(View.VISIBLE);
            }
        });

        bannerAdView.loadAd(adRequest);
    }

    /**
     * Adds the Facebook bottom banner and loads it. An error falls back to the AdMob banner. A
     * successful load records the loaded flag and, unless fullscreen is on, replaces the
     * placeholder and hides the AdMob view.
     */
    void loadFacebookBannerAd() {
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, getString(R.string.facebook_banner_ad), AdSize.BANNER_HEIGHT_50);
        facebookBannerLayout.addView(adView);

        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                loadBannerAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("Add Load", "loaded");
                isBottomFacebookAdLoaded = true;

                if (isFullScreenEnable) {
                    return;
                }


                bannerImageView.setVisibility(View.GONE);
                facebookBannerLayout.setVisibility(View.VISIBLE);

                bannerAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        adView.loadAd();
    }

    @Override
    public void openVideoDetailActivity() {
        // Cancels a queued download before moving on, so it does not keep running for a finished
        // activity.
        if (fileDownloadingId != 0) {
            if (downloadManager != null) {
                downloadManager.cancel(fileDownloadingId);
            }
        }

        // isInterstitialLoaded is reset before the inherited method runs. activityFinish then
        // stops and releases the player and finishes this activity.
        isInterstitialLoaded = false;
        super.openVideoDetailActivity();
        activityFinish();
    }

    @Override
    public void onInternetConnectivityChanged(boolean isConnected) {
        // Only a reconnection is handled; losing the connection does nothing here.
        if (isConnected) {
            // A null adapter means setScreenUI has not run yet, so there is nothing to load.
            // When the connection returns and the list is empty, the recommended videos are asked
            // for again.
            if (videoListAdapter == null) {
                return;
            }

            if (videoListAdapter.getItemCount() == 0) {
                fetchRecommendedVideos();
            }
        }
    }
}
