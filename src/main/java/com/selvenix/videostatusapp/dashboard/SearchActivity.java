/*
 * Shows a search screen whose typed text drives video searches through the VidStatus service,
 * listing the results in a paged RecyclerView. Text changes, scrolls to the list's end and
 * regained connectivity all funnel into fetchSearchResults. That method shares three fields with
 * every caller: the in-flight flag, the last answered text and whether more pages exist. These let
 * only one request run at a time. When the activity is started with a category extra, the category
 * request is sent with its id; otherwise the all-videos request is used.
 */
package com.selvenix.videostatusapp.dashboard;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;
import com.treebo.internetavailabilitychecker.InternetConnectivityListener;
import com.selvenix.videostatusapp.R;
import com.selvenix.videostatusapp.adapter.VideoListAdapter;
import com.selvenix.videostatusapp.model_class.CategoryObject;
import com.selvenix.videostatusapp.model_class.VideoObject;
import com.selvenix.videostatusapp.service.ResponseData;
import com.selvenix.videostatusapp.service.VidStatusClient;
import com.selvenix.videostatusapp.service.VidStatusService;
import com.selvenix.videostatusapp.utils.BaseActivity;
import com.selvenix.videostatusapp.utils.EndlessOnScrollListener;
import com.selvenix.videostatusapp.utils.StringUtils;
import com.selvenix.videostatusapp.utils.Utils;

import java.util.List;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Response;

public class SearchActivity extends BaseActivity implements InternetConnectivityListener {

    @BindView(R.id.ib_arrow_back)
    ImageButton backButton;

    @BindView(R.id.ib_clear)
    ImageButton clearTextButton;

    @BindView(R.id.et_search)
    EditText searchEditText;

    @BindView(R.id.rv_search_video)
    RecyclerView searchVideoRecyclerView;

    @BindView(R.id.tv_no_data_found)
    TextView noDataFoundTextView;

    VideoListAdapter videoListAdapter;
    CategoryObject categoryObject;

    /**
     * isFetching blocks overlapping requests; hasMoreContents turns false after an empty page and
     * stops load-more calls until a new search resets it.
     */
    boolean isFetching = false, hasMoreContents = true;

    /**
     * Last text whose request was answered; compared in fetchSearchResults to skip repeating the
     * same search.
     */
    String searchText = "";

    InternetAvailabilityChecker internetAvailabilityChecker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);

        // A null category here makes fetchSearchResults use the all-videos request.
        categoryObject = Parcels.unwrap(getIntent().getParcelableExtra(StringUtils.Category));

        internetAvailabilityChecker = InternetAvailabilityChecker.getInstance();
        // Registered before the adapter exists, which is why onInternetConnectivityChanged checks
        // the adapter for null.
        internetAvailabilityChecker.addInternetConnectivityListener(this);

        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        searchEditText.requestFocus();

        // The adapter must exist before the text listener is added, because each text change calls
        // fetchSearchResults, which reads the adapter's item count.
        setRecyclerViewAdapter();
        setEditTextListeners();
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideKeyboard();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The checker is a shared instance, so the listener is removed to stop callbacks reaching
        // a destroyed activity.
        internetAvailabilityChecker.removeInternetConnectivityChangeListener(this);
    }

    @OnClick(R.id.ib_arrow_back)
    void onBackClick() {
        hideKeyboard();
        onBackPressed();
    }

    @OnClick(R.id.ib_clear)
    void onClearClick() {
        searchEditText.getText().clear();
    }

    void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
    }

    void setEditTextListeners() {
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().isEmpty()) {
                    clearTextButton.setVisibility(View.GONE);
                } else {
                    clearTextButton.setVisibility(View.VISIBLE);
                }

                // Fires on every keystroke; the gate at the start of fetchSearchResults drops
                // calls while a request is running or the text is unchanged.
                fetchSearchResults(s.toString(), false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    void setRecyclerViewAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        searchVideoRecyclerView.setLayoutManager(linearLayoutManager);

        videoListAdapter = new VideoListAdapter(this);
        searchVideoRecyclerView.setAdapter(videoListAdapter);

        searchVideoRecyclerView.addOnScrollListener(new EndlessOnScrollListener() {
            @Override
            public void onScrolledToEnd() {
                // Requires more than six items, so a short first page does not trigger a load-more
                // request.
                if (videoListAdapter.getItemCount() > 6) fetchSearchResults(searchEditText.getText().toString(), true);
            }
        });
    }

    @Override
    public void onInternetConnectivityChanged(boolean isConnected) {
        if (isConnected) {
            if (videoListAdapter == null) return;

            // Retries only when the list is empty, for example after the first search was
            // attempted while offline.
            if (videoListAdapter.getItemCount() == 0) fetchSearchResults(searchEditText.getText().toString(), false);
        }
    }

    void fetchSearchResults(String text, final boolean isFetchNewResults) {
        // Returns early when a request is running, when a plain search repeats the last answered
        // text, or when a load-more call follows an empty page. For example, typing "ab" while "a"
        // is in flight is dropped here and picked up later by the typed-text check in onResponse.
        if (isFetching || (searchText.equals(text) && !isFetchNewResults) || (isFetchNewResults && !hasMoreContents)) return;

        if (Utils.isConnectingToInternet(this)) {
            isFetching = true;
            // Resets paging for this request; the response sets the real value.
            hasMoreContents = true;

            VidStatusService vidStatusService = VidStatusClient.getClient().create(VidStatusService.class);
            Call<ResponseData<List<VideoObject>>> callVideoListResponse;

            // The adapter's item count is sent only for load-more calls, and empty text is sent as
            // null.
            if (categoryObject == null)
                callVideoListResponse = vidStatusService.getAllVideoList(null, isFetchNewResults? videoListAdapter.getItemCount(): null, 7, 1, text.isEmpty()? null: text);
            else
                callVideoListResponse = vidStatusService.getCategoryVideoList(categoryObject.getId(), null, isFetchNewResults? videoListAdapter.getItemCount(): null, 7, 1, text.isEmpty()? null: text);

            callVideoListResponse.enqueue(new retrofit2.Callback<ResponseData<List<VideoObject>>>() {
                @Override
                public void onResponse(Call<ResponseData<List<VideoObject>>> call, Response<ResponseData<List<VideoObject>>> response) {
                    try {
                        isFetching = false;
                        // Recorded once answered, so a failed search is sent again when the
                        // connection returns.
                        searchText = text;
                        // Text typed while this request ran is searched now, in place of these
                        // results.
                        String typedText = searchEditText.getText().toString();
                        // isFetching was already cleared above, so this recursive call passes the
                        // gate. For example, a request for "a" answered while the box holds "ab"
                        // discards its results and searches "ab".
                        if (!typedText.equals(text)) {
                            fetchSearchResults(typedText, false);
                            return;
                        }

                        if (response.isSuccessful()) {
                            // An empty or missing page marks the end, so scrolling stops
                            // requesting more.
                            hasMoreContents = response.body().getData() != null && !response.body().getData().isEmpty();

                            if (response.body().getData() != null && response.body().getData().size() > 0) {

                                noDataFoundTextView.setVisibility(View.GONE);
                                searchVideoRecyclerView.setVisibility(View.VISIBLE);

                                // Load-more results go through setVideoList, a new search through
                                // replaceVideoList.
                                if (isFetchNewResults) videoListAdapter.setVideoList(response.body().getData());
                                else videoListAdapter.replaceVideoList(response.body().getData());
                            } else {
                                // An empty load-more page keeps the existing list on screen
                                // instead of showing the no-data view.
                                if (isFetchNewResults && videoListAdapter.getItemCount() > 0) return;

                                searchVideoRecyclerView.setVisibility(View.GONE);
                                noDataFoundTextView.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) { e.printStackTrace(); }
                }

                @Override
                public void onFailure(Call<ResponseData<List<VideoObject>>> call, Throwable t) {
                    // searchText is left unchanged here, so the same text can be requested again.
                    isFetching = false;

                    Log.d("TAG", "ResponseData = " + t.toString());
                }
            });
        } else Toast.makeText(this, R.string.no_internet_text, Toast.LENGTH_SHORT).show();
    }
}
