package app.music.listener;

/** A row of a song list was selected. */
public interface ItemSelectListener {
    /**
     * position is the row's adapter index when it was bound.
     */
    void onItemSelect(int position);
}
