/*
 * Shows downloaded videos in a vertical list, with a text view shown instead when there are none.
 * onCreateView binds the views and installs an empty adapter. fetchVideoFromDatabase later fills
 * that adapter from the database, first deleting rows whose .mp4 file is gone from the download
 * folder. The database helper is obtained lazily by getHelper and released in onDestroy.
 */
package com.selvenix.videostatusapp.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;
import com.selvenix.videostatusapp.Database.DatabaseHelper;
import com.selvenix.videostatusapp.R;
import com.selvenix.videostatusapp.adapter.VideoListAdapter;
import com.selvenix.videostatusapp.model_class.VideoObject;
import com.selvenix.videostatusapp.utils.StringUtils;

import java.io.File;
import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

/**
 * A {@link Fragment} subclass.
 */
public class DownloadFragment extends Fragment {

    @BindView(R.id.rv_downloaded_list) RecyclerView videoRecyclerView;

    /**
     * Null until onCreateView runs setDownloadedList, and fetchVideoFromDatabase checks for that.
     */
    VideoListAdapter downloadedVideoAdapter;

    /**
     * Non-null only between the first getHelper call and onDestroy.
     */
    private DatabaseHelper database_helper = null;

    @BindView(R.id.tv_no_downloads)
    TextView noDownloadTextView;

    public DownloadFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_download, container, false);
        ButterKnife.bind(this,view);

        setDownloadedList();

        return view;
    }

    void  setDownloadedList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        videoRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts empty; fetchVideoFromDatabase supplies its list.
        downloadedVideoAdapter = new VideoListAdapter(getContext(),this);
        videoRecyclerView.setAdapter(downloadedVideoAdapter);
    }

    public void fetchVideoFromDatabase() {
        try {
            // The query runs only when the adapter exists and is empty. Calls before onCreateView,
            // or after items are loaded, skip the whole block, including the visibility update.
            if (downloadedVideoAdapter != null && downloadedVideoAdapter.getItemCount() == 0) {
                Dao<VideoObject, Integer> videoDao = getHelper().getVideoDao();
                List<VideoObject> downloadedVideos = videoDao.queryForAll();
                // Reverses the row order returned by queryForAll before it is displayed.
                Collections.reverse(downloadedVideos);

                // drop database entries whose video file no longer exists on disk, and the list's
                for(int i = 0; i < downloadedVideos.size(); i++) {
                    String fileName = downloadedVideos.get(i).getName();
                    // The expected file is DCIM/<StringUtils.DOWNLOAD_DIRECTORY>/<name>.mp4; for
                    // example, the name "clip" maps to .../DCIM/<dir>/clip.mp4. The Uri is only
                    // turned back into a string for File.
                    Uri uri = Uri.parse(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/" + StringUtils.DOWNLOAD_DIRECTORY + "/" + fileName + ".mp4");
                    File file = new File(uri.toString());
                    if(!file.exists()) {
                        DeleteBuilder<VideoObject, Integer> deleteBuilder = videoDao.deleteBuilder();
                        Where<VideoObject,Integer> where = deleteBuilder.where();
                        where.eq("name",fileName);
                        deleteBuilder.delete();
                        // The i-- undoes the loop's i++ so the same index is checked again, since
                        // it now holds the next item. For [a,b,c] with b missing at i=1, b is
                        // removed, i drops to 0 then rises to 1, and c is checked next.
                        downloadedVideos.remove(i--);
                    }
                }
                downloadedVideoAdapter.replaceVideoList(downloadedVideos);

                // Reads the count back from the adapter after the replace and toggles between the
                // list and the no-downloads message.
                if(downloadedVideoAdapter.getItemCount() == 0) {
                    videoRecyclerView.setVisibility(View.GONE);
                    noDownloadTextView.setVisibility(View.VISIBLE);
                } else {
                    videoRecyclerView.setVisibility(View.VISIBLE);
                    noDownloadTextView.setVisibility(View.GONE);
                }
            }
        } catch (SQLException e) {
            // On SQLException the adapter and visibility are left unchanged, while rows deleted
            // before the failure stay deleted.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the helper taken by getHelper.
        if (database_helper != null) {
            // OpenHelperManager counts helper users, so this release balances the single getHelper
            // acquisition kept in database_helper.
            OpenHelperManager.releaseHelper();
            database_helper = null;
        }
    }

    /**
     * The helper is obtained on first use and reused after that, until onDestroy releases it.
     */
    private DatabaseHelper getHelper() {
        if (database_helper == null) {
            database_helper = OpenHelperManager.getHelper(getActivity(), DatabaseHelper .class);
        }
        return database_helper;
    }

}
