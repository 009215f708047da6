/*
 * Binds TrackItem songs to rows and reports a tapped row's position to an ItemSelectListener. The
 * type string picks the image source: "offline" uses the item's in-memory bitmap, and any other
 * value, null included, loads the small image url through loadImage. The static loadImage is also
 * used by the recent, artist and category adapters, so its icon fallback applies to all of those
 * lists. getSongId maps a position back to a song id for click handlers.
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
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import app.music.item.TrackItem;
import app.music.listener.ItemSelectListener;

/**
 * Song rows: image, title, artist and duration. Type "offline" shows the file's embedded art,
 * the others load the song's small image. A row click reports its position.
 */
public class TrackAdapter extends RecyclerView.Adapter<TrackAdapter.Holder> {

    private final Context context;
    private final ArrayList<TrackItem> songs;
    private final ItemSelectListener listener;
    /**
     * Compared with "offline" using the constant first, so a null type simply takes the url path.
     */
    private final String type;

    public TrackAdapter(Context context, ArrayList<TrackItem> songs, ItemSelectListener listener, String type) {
        this.context = context;
        this.songs = songs;
        this.listener = listener;
        this.type = type;
    }

    /** Loads url into img with the app icon as placeholder; no url shows just the icon. */
    public static void loadImage(Context context, String url, ImageView img) {
        // Because of trim, a url of only spaces also counts as missing. For example, " " shows the
        // icon without any Picasso request.
        if (url == null || url.trim().isEmpty()) img.setImageResource(R.mipmap.app_icon);
        else Picasso.with(context).load(url).placeholder(R.mipmap.app_icon).into(img);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title, artist, duration;

        Holder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.imageView_track);
            title = (TextView) v.findViewById(R.id.textView_track_title);
            artist = (TextView) v.findViewById(R.id.textView_track_artist);
            duration = (TextView) v.findViewById(R.id.textView_track_duration);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_track, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        TrackItem song = songs.get(position);
        holder.title.setText(song.getTitle());
        holder.artist.setText(song.getArtist());
        holder.duration.setText(song.getDuration());
        // Offline rows never touch the network; a song without embedded art shows the app icon.
        if ("offline".equals(type)) {
            if (song.getBitmap() != null) holder.image.setImageBitmap(song.getBitmap());
            else holder.image.setImageResource(R.mipmap.app_icon);
        } else {
            loadImage(context, song.getImageSmall(), holder.image);
        }
        // Replaced on every bind because holders are recycled; the position sent is the one
        // captured at this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemSelect(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    /**
     * Throws for a position outside the list, as ArrayList.get does.
     */
    public String getSongId(int position) {
        return songs.get(position).getId();
    }
}
