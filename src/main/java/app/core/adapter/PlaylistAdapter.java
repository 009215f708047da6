/*
 * Binds saved playlists to RecyclerView rows that show each name, and holds the caller's list by
 * reference rather than a copy, so deletions here change that list too. A row tap hands its
 * bind-time position to PlaylistSelectCallback.onPlaylistClick. Outside a dialog, the delete
 * button works in a fixed order: the database row goes first through DatabaseHelper, then the list
 * entry, then every row is redrawn, then onRefresh is called.
 */
package app.core.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.RalbeVo.laguanime.R;
import com.RalbeVo.utils.DatabaseHelper;

import java.util.ArrayList;

import app.core.item.Playlist;
import app.core.listener.PlaylistSelectCallback;

/**
 * Playlist rows. A row click reports its position; outside the add-to-playlist dialog each row
 * also has a delete button that removes the playlist from the database and the list.
 */
public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.Holder> {

    private final ArrayList<Playlist> playlists;
    private final PlaylistSelectCallback callback;
    private final boolean inDialog;
    /**
     * Opened on the constructor's context; only the delete button uses it.
     */
    private final DatabaseHelper dbHelper;

    public PlaylistAdapter(Context context, ArrayList<Playlist> playlists, PlaylistSelectCallback callback, boolean inDialog) {
        this.playlists = playlists;
        this.callback = callback;
        this.inDialog = inDialog;
        dbHelper = new DatabaseHelper(context);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageButton delete;

        Holder(View v) {
            super(v);
            name = (TextView) v.findViewById(R.id.textView_playlist_name);
            delete = (ImageButton) v.findViewById(R.id.imageButton_playlist_delete);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_playlist, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        holder.name.setText(playlists.get(position).getName());
        // A new listener on every bind, because holders are recycled; the position it sends is the
        // one at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.onPlaylistClick(position);
            }
        });
        // In a dialog the button is hidden and its listener cleared, so a recycled holder carries
        // no delete action.
        holder.delete.setVisibility(inDialog ? View.GONE : View.VISIBLE);
        holder.delete.setOnClickListener(inDialog ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Positions are captured at bind time, so after deletes shrink the list an older
                // capture can point past the end; this guard keeps get from throwing.
                if (position >= playlists.size()) return;
                dbHelper.removePlaylist(playlists.get(position).getId());
                playlists.remove(position);
                // A full refresh rather than a single-item removal, so that every row rebinds and
                // captures its new position.
                notifyDataSetChanged();
                if (callback != null) callback.onRefresh();
            }
        });
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }
}
