/*
 * Lists audio files found in a download folder on external storage. onCreateView sets up a
 * vertical list and runs DownloadScanTask, whose background step calls loadDownloadedFiles to read
 * each file's metadata into tracks. Its onPostExecute then builds a TrackAdapter in "offline" mode
 * with a DownloadClickListener. That listener reaches this fragment through the task's fragment
 * field to read tracks when a row is chosen.
 */
package com.RalbeVo.laguanime;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import app.music.adapter.TrackAdapter;
import app.music.item.TrackItem;
import app.music.listener.ItemSelectListener;
import com.RalbeVo.utils.ConnectionUtils;
import com.RalbeVo.utils.DatabaseHelper;
import com.RalbeVo.utils.LoadingDialog;

public class DownloadsFragment extends Fragment {
    RecyclerView recyclerView;
    ArrayList<TrackItem> tracks;
    /**
     * The adapter is replaced on every scan, so it always points at the most recently created
     * list.
     */
    public TrackAdapter adapter;
    DatabaseHelper favoriteStore;
    LoadingDialog loadingDialog;
    LinearLayoutManager layoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_downloads, container, false);
        favoriteStore = new DatabaseHelper(getActivity());
        loadingDialog = LoadingDialog.create(getActivity());
        String loading = getActivity().getResources().getString(R.string.loading);
        loadingDialog.setLabel(loading);
        loadingDialog.setMode(0);
        tracks = new ArrayList<>();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_downloads);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        new DownloadScanTask().execute();
        return rootView;
    }

    /**
     * Builds tracks from every readable media file in the folder named by R.string.download_desti
     * under the external storage root. It runs on the background thread, so it only fills the list
     * and touches no views.
     */
    private void loadDownloadedFiles() {
        String folderName = getString(R.string.download_desti);
        String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                +File.separator+folderName;
        File downloadFolder = new File(path);
        // listFiles returns null when the folder is missing or unreadable. The scan then adds
        // nothing and the list ends up hidden.
        File[] downloadedFiles = downloadFolder.listFiles();
        if (downloadedFiles != null) {
            for (int i = 0; i < downloadedFiles.length; i++) {
                MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
                try {
                    metaRetriever.setDataSource((downloadedFiles[i]).getAbsolutePath());
                    String title = (downloadedFiles[i]).getName();
                    String downloadedFilePath = (downloadedFiles[i]).getAbsolutePath();
                    // extractMetadata yields null for a file without a duration, and parseLong
                    // then throws NumberFormatException, a RuntimeException, so the catch below
                    // skips that file.
                    long duration = Long.parseLong(metaRetriever
                            .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    String trackDuration = ConnectionUtils.formatDuration(duration);
                    // The id is the index in the folder listing, not in tracks, so skipped files
                    // leave gaps: if the second of three files fails, the ids are "0" and "2".
                    String trackId = String.valueOf(i);
                    String trackArtist = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                    Bitmap albumArt;
                    byte[] image = metaRetriever.getEmbeddedPicture();
                    // When a file has no embedded art the app icon is used, so every TrackItem
                    // gets a bitmap.
                    if (image != null) albumArt = BitmapFactory.decodeByteArray(image, 0, image.length);
                    else albumArt = BitmapFactory.decodeResource(getActivity().getResources(),R.mipmap.app_icon);
                    TrackItem trackItem =
                            new TrackItem(trackId, trackArtist, downloadedFilePath, albumArt, title,
                                    trackDuration);
                    tracks.add(trackItem);
                } catch (RuntimeException e) {
                    // A file that isn't media, or has no duration, is left out and the scan goes on.
                    e.printStackTrace();
                } finally {
                    try {
                        // Released in finally so each retriever is freed, including for skipped
                        // files.
                        metaRetriever.release();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Package-private so DownloadClickListener can name it; the private constructor keeps creation
     * inside this fragment.
     */
    class DownloadScanTask extends AsyncTask<String, String, String> {
        // outer fragment, read by DownloadClickListener
        final DownloadsFragment fragment = DownloadsFragment.this;

        private DownloadScanTask() {}

        @Override
        protected String doInBackground(String... params) {
            // Returns null because the scan has no failure status; onPostExecute always reports
            // success.
            loadDownloadedFiles();
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            if (getActivity() != null) {
                loadingDialog.showSuccess(getResources().getString(R.string.success));
                ItemSelectListener onItemSelectListener =
                        new DownloadClickListener(this);
                adapter = new TrackAdapter(getActivity(), tracks, onItemSelectListener, "offline");
                recyclerView.setAdapter(adapter);
                // An empty scan hides the list view entirely rather than showing an empty list.
                if (tracks.size() == 0) recyclerView.setVisibility(View.GONE);
                else recyclerView.setVisibility(View.VISIBLE);
                super.onPostExecute(result);
            }
        }
        @Override
        protected void onPreExecute() {
            loadingDialog.show();
            super.onPreExecute();
        }
    }
}
