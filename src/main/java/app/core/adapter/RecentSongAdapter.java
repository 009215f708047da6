/*
 * Shows TrackItem songs as rows of image, title and artist, with no click handling of its own.
 * Images go through TrackAdapter.loadImage with each song's small image url. The list is kept by
 * reference, so the owner must call a notify method after changing it.
 */
package app.core.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.RalbeVo.laguanime.R;

import java.util.ArrayList;

import app.music.adapter.TrackAdapter;
import app.music.item.TrackItem;

/** Recently played songs as cells: image, title, artist. Clicks come through RecyclerItemClickSupport. */
public class RecentSongAdapter extends RecyclerView.Adapter<RecentSongAdapter.Holder> {

    /**
     * Kept only so Picasso can be handed a context in loadImage.
     */
    private final Context context;
    private final ArrayList<TrackItem> songs;

    public RecentSongAdapter(Context context, ArrayList<TrackItem> songs) {
        this.context = context;
        this.songs = songs;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title, artist;

        Holder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.imageView_recent);
            title = (TextView) v.findViewById(R.id.textView_recent_title);
            artist = (TextView) v.findViewById(R.id.textView_recent_artist);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_recent, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        TrackItem song = songs.get(position);
        holder.title.setText(song.getTitle());
        holder.artist.setText(song.getArtist());
        // Always the small image. A downloaded song's imageSmall is an empty string, so it shows
        // the app icon rather than its embedded bitmap.
        TrackAdapter.loadImage(context, song.getImageSmall(), holder.image);
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }
}
