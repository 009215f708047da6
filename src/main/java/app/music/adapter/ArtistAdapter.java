/*
 * Lists ArtistItem entries as rows of thumbnail and name, and maps a row position back to its
 * artist id for whoever handles clicks. Only the thumb url is shown, never the full image, and a
 * null or blank thumb falls back to the app icon through TrackAdapter.loadImage.
 */
package app.music.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.RalbeVo.laguanime.R;

import java.util.ArrayList;

import app.music.item.ArtistItem;

/** Artist cells: thumbnail and name. Clicks come through RecyclerItemClickSupport. */
public class ArtistAdapter extends RecyclerView.Adapter<ArtistAdapter.Holder> {

    /**
     * Kept so Picasso can be handed a context when rows load images.
     */
    private final Context context;
    private final ArrayList<ArtistItem> artists;

    public ArtistAdapter(Context context, ArrayList<ArtistItem> artists) {
        this.context = context;
        this.artists = artists;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        Holder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.imageView_artist);
            name = (TextView) v.findViewById(R.id.textView_artist_name);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_artist, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ArtistItem artist = artists.get(position);
        holder.name.setText(artist.getName());
        TrackAdapter.loadImage(context, artist.getThumb(), holder.image);
    }

    @Override
    public int getItemCount() {
        return artists.size();
    }

    /**
     * The position must lie in 0..getItemCount()-1, or ArrayList.get throws. This lets a click
     * handler turn a row into an id without reaching into the list.
     */
    public String getArtistId(int position) {
        return artists.get(position).getId();
    }
}
