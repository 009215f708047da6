package app.core.listener;

/** Events of the playlist list: the list changed, or a playlist was clicked. */
public interface PlaylistSelectCallback {
    /**
     * Sent after a delete has removed a playlist from the list.
     */
    void onRefresh();

    /**
     * position is the row's index in the adapter's list when it was bound.
     */
    void onPlaylistClick(int position);
}
