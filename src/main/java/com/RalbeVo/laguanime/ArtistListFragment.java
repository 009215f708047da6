/*
 * Shows a three-column grid of artists fetched as JSON from AppState.artistUrl. onCreateView
 * builds the grid and, when a network is available, starts ArtistLoadTask. The task parses the
 * response into the artists field off the main thread and then installs an ArtistAdapter over that
 * list. Taps go through RecyclerItemClickSupport to ArtistClickListener, which reads artists,
 * adapter and findArtistPosition from this fragment.
 */
package com.RalbeVo.laguanime;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.music.adapter.ArtistAdapter;
import app.music.item.ArtistItem;
import com.RalbeVo.utils.AppState;
import com.RalbeVo.utils.ConnectionUtils;
import com.RalbeVo.utils.LoadingDialog;
import com.RalbeVo.utils.RecyclerItemClickSupport;

public class ArtistListFragment extends Fragment {
    RecyclerView recyclerView;
    ArrayList<ArtistItem> artists;
    ArtistAdapter adapter;
    LoadingDialog loadingDialog;
    GridLayoutManager layoutManager;

    /**
     * Linear search of artists by id that returns the first matching index. It returns 0 both for
     * a match at index 0 and for no match or an empty list.
     */
    int findArtistPosition(String id) {
        int position = 0;
        for (int i = 0; i < artists.size(); i++) {
            if (id.equals(artists.get(i).getId())) {
                position = i;
                break;
            }
        }
        return position;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_cat, container, false);
        loadingDialog = LoadingDialog.create(getActivity());
        String loading = getActivity().getResources().getString(R.string.loading);
        loadingDialog.setLabel(loading);
        loadingDialog.setMode(0);
        // A fresh list is made on each view creation; the load task appends to it and the click
        // listener reads it.
        artists = new ArrayList<>();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_cat);
        layoutManager=new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        // Without a network no task runs, so the grid never gets an adapter and only the toast is
        // shown.
        if (ConnectionUtils.isNetworkAvailable(getActivity()))
            new ArtistLoadTask().execute(AppState.artistUrl);
        else Toast.makeText(getActivity(), getResources().getString(R.string.internet_not_conn),Toast.LENGTH_SHORT).show();

        recyclerView.addOnItemTouchListener(new RecyclerItemClickSupport(getActivity(), new ArtistClickListener(this)));
        return rootView;
    }

    /**
     * The String result is a status flag that onPostExecute checks: "1" when the whole array
     * parsed and "0" after any exception.
     */
    private class ArtistLoadTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                String postString = ConnectionUtils.getJsonFromUrl(params[0]);
                JSONObject jsonObject = new JSONObject(postString);
                // Expects a top-level object whose "ONLINE_MP3" array holds one object per artist.
                // A missing key in any element makes getString throw, so the load reports "0",
                // though items added before it stay in artists. For example,
                // {"ONLINE_MP3":[{"id":"7","artist_name":"A","artist_image":"a.jpg","artist_image_thumb":"t.jpg"}]}
                // yields one ArtistItem with id "7".
                JSONArray jsonArray = jsonObject.getJSONArray("ONLINE_MP3");
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    String artist_id = jsonObject.getString("id");
                    String artistName = jsonObject.getString("artist_name");
                    String image = jsonObject.getString("artist_image");
                    String thumb = jsonObject.getString("artist_image_thumb");
                    ArtistItem item = new ArtistItem(artist_id, artistName, image, thumb);
                    artists.add(item);
                }
            } catch (JSONException jsonEx) {
                jsonEx.printStackTrace();
                return "0";
            } catch (Exception ex) {
                ex.printStackTrace();
                return "0";
            }
            return "1";
        }

        @Override
        protected void onPostExecute(String success) {
            // Once the fragment is detached the result is dropped, since getResources and the
            // adapter both need the activity.
            if (getActivity() != null) {
                if (success.equals("1")) {
                    loadingDialog.showSuccess(getResources().getString(R.string.success));
                    adapter = new ArtistAdapter(getActivity(), artists);
                    recyclerView.setAdapter(adapter);
                } else {
                    loadingDialog.showError(getResources().getString(R.string.error));
                    Toast.makeText(getActivity(), getResources().getString(R.string.server_no_conn), Toast.LENGTH_SHORT).show();
                }
                super.onPostExecute(success);
            }
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the download starts; onPostExecute later switches the
            // dialog to success or error.
            loadingDialog.show();
            super.onPreExecute();
        }
    }
}
