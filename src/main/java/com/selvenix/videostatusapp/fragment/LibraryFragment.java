/*
 * Shows a vertical list of eight entries, each a title with an icon, plus a version label, and
 * turns a tapped position into an action. setRecyclerViewAdapter builds the two parallel lists and
 * hands them to the adapter, which also receives this fragment. adapterTapped maps positions 0 to
 * 7 in the same order: the first three open screens through the BaseActivity host, and the rest
 * start intents for an email, a share sheet, the store page and two social pages.
 */
package com.selvenix.videostatusapp.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvenix.videostatusapp.R;
import com.selvenix.videostatusapp.adapter.DrawerAdapter;
import com.selvenix.videostatusapp.utils.BaseActivity;
import com.selvenix.videostatusapp.utils.StringUtils;

import java.util.ArrayList;

public class LibraryFragment extends Fragment{

    @BindView(R.id.tv_version_name)
    TextView versionNameTextView;
    @BindView(R.id.rv_tabs)
    RecyclerView drawerListRecyclerView;

    DrawerAdapter drawerAdapter;

    public LibraryFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_library, container, false);
        // Binding must come before setRecyclerViewAdapter, which uses both bound views.
        ButterKnife.bind(this, view);

        setRecyclerViewAdapter();

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    void setRecyclerViewAdapter(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        drawerListRecyclerView.setLayoutManager(layoutManager);
        drawerAdapter = new DrawerAdapter(getContext(),this);
        drawerListRecyclerView.setAdapter(drawerAdapter);

        // iconList and titleList are parallel: entry i in each and case i in adapterTapped
        // describe the same row, so add, remove or reorder entries in all three places together.
        ArrayList<Integer> iconList = new ArrayList<>();
        iconList.add(R.drawable.ic_action_history);
        iconList.add(R.drawable.ic_download);
        iconList.add(R.drawable.ic_heart_fill_black);
        iconList.add(R.drawable.ic_suggest_video);
        iconList.add(R.drawable.ic_share);
        iconList.add(R.drawable.ic_rate);
        iconList.add(R.drawable.ic_facebook_small);
        iconList.add(R.drawable.ic_instagram_small);

        ArrayList<String> titleList = new ArrayList<>();
        titleList.add("Watched History");
        titleList.add("Downloaded Videos");
        titleList.add("Bookmarked Videos");
        titleList.add("Suggest video");
        titleList.add("Share App");
        titleList.add("Rate us");
        titleList.add("Like us on Facebook");
        titleList.add("Follow us on Instagram");

        drawerAdapter.setTabList(titleList, iconList);

        //set version name of app
        String versionName = "1.2.1";
        versionNameTextView.setText("Version: " + versionName);
    }

    /**
     * Returns early when the fragment is detached, since every branch needs the activity;
     * positions outside 0 to 7 match no case and do nothing. For example, position 4 shares the
     * app.
     */
    public void adapterTapped(int position){
        if (getActivity() == null){
            return;
        }

        switch (position){
            case 0:
                ((BaseActivity)getActivity()).checkAndOpenHistoryActivity();
                break;
            case 1:
                ((BaseActivity)getActivity()).checkAndOpenDownloadsActivity();
                break;
            case 2:
                ((BaseActivity)getActivity()).checkAndOpenBookmarkedActivity();
                break;
            case 3:
                sendSuggestVideoEmail();
                break;
            case 4:
                shareApp();
                break;
            case 5:
                openPlayStore();
                break;
            case 6:
                openFacebookPage();
                break;
            case 7:
                openInstagramPage();
                break;
        }
    }

    void sendSuggestVideoEmail(){
        Uri uri = Uri.fromParts("mailto", "contact@apps.example", null);
        // ACTION_SENDTO with a mailto URI limits the handlers to email apps; only the subject is
        // preset, and the body is left to the user.
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra(Intent.EXTRA_SUBJECT, "Suggest video");
        startActivity(Intent.createChooser(intent, "Send suggest video email..."));
    }

    private void shareApp() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");

        // With this flag the share target is cleared from the task when the task is later reset,
        // such as on relaunch from the home screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        intent.putExtra(Intent.EXTRA_SUBJECT, StringUtils.SHARE_TEXT);
        // The store link is sent as the message text, with the share text constant as its subject.
        intent.putExtra(Intent.EXTRA_TEXT, StringUtils.PLAY_STORE_URL);

        startActivity(Intent.createChooser(intent, "Share VidStatus App"));

    }

    /**
     * This and the two methods below open their URL with ACTION_VIEW, letting the system pick a
     * browser or a matching app.
     */
    private void openPlayStore(){
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(StringUtils.PLAY_STORE_URL)));
    }

    private void openFacebookPage(){
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(StringUtils.FACEBOOK_PAGE_URL)));
    }

    private void openInstagramPage(){
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(StringUtils.INSTAGRAM_URL)));
    }
}
