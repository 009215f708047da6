/*
 * Shows a three-column grid of song categories loaded as JSON from AppState.categoryUrl.
 * onCreateView sets up the grid, starts CategoryLoadTask only when a network is available, and
 * attaches CategoryClickListener, which reads the categories list filled by the task. The task
 * parses on a background thread and, back on the main thread, wraps the list in a CategoryAdapter.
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

import app.music.adapter.CategoryAdapter;
import app.music.item.CategoryItem;
import com.RalbeVo.utils.AppState;
import com.RalbeVo.utils.ConnectionUtils;
import com.RalbeVo.utils.LoadingDialog;
import com.RalbeVo.utils.RecyclerItemClickSupport;

public class CategoryListFragment extends Fragment {
    RecyclerView recyclerView;
    ArrayList<CategoryItem> categories;
    CategoryAdapter adapter;
    LoadingDialog loadingDialog;
    GridLayoutManager layoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_cat, container, false);
        loadingDialog = LoadingDialog.create(getActivity());
        String loading = getActivity().getResources().getString(R.string.loading);
        loadingDialog.setLabel(loading);
        loadingDialog.setMode(0);
        // Recreated with each view; CategoryClickListener indexes this list by adapter position.
        categories = new ArrayList<>();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_cat);
        layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        // With no network the task never runs, so no adapter is set and the grid stays empty apart
        // from the toast.
        if (ConnectionUtils.isNetworkAvailable(getActivity())) new CategoryLoadTask().execute(AppState.categoryUrl);
        else Toast.makeText(getActivity(), getResources().getString(R.string.internet_not_conn),Toast.LENGTH_SHORT).show();
        recyclerView.addOnItemTouchListener(new RecyclerItemClickSupport(getActivity(),new CategoryClickListener(this)));
        return rootView;
    }

    /**
     * The String result is a status flag: "1" after every element parsed and "0" after any
     * exception.
     */
    private class CategoryLoadTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                String postString = ConnectionUtils.getJsonFromUrl(params[0]);
                JSONObject jsonObject = new JSONObject(postString);
                // Each element of the "ONLINE_MP3" array must carry "cid", "category_name" and
                // "category_image". One missing key throws and fails the whole load, though
                // categories parsed before it remain in the list. For example, an array with two
                // complete elements adds two CategoryItem entries in array order.
                JSONArray jsonArray = jsonObject.getJSONArray("ONLINE_MP3");
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    String cid = jsonObject.getString("cid");
                    String cname = jsonObject.getString("category_name");
                    String cthumb = jsonObject.getString("category_image");
                    CategoryItem item = new CategoryItem(cid, cname, cthumb);
                    categories.add(item);
                }
            } catch (JSONException e) {e.printStackTrace();return "0";}catch (Exception e) {e.printStackTrace();return "0";}
            return "1";
        }
        @Override
        protected void onPostExecute(String result) {
            // Skips all UI work once the fragment is detached, since getResources and the adapter
            // need an attached activity.
            if(getActivity()!=null) {
                if (result.equals("1")) {
                    loadingDialog.showSuccess(getResources().getString(R.string.success));
                    adapter = new CategoryAdapter(getActivity(), categories);
                    recyclerView.setAdapter(adapter);
                } else {
                    loadingDialog.showError(getResources().getString(R.string.error));
                    Toast.makeText(getActivity(), getResources().getString(R.string.server_no_conn), Toast.LENGTH_SHORT).show();
                }
                super.onPostExecute(result);
            }
        }
        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so the dialog is up for the whole
            // fetch.
            loadingDialog.show();
            super.onPreExecute();
        }
    }
}
