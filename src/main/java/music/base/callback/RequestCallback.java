package music.base.callback;

/** Progress and outcome of a server request such as a rating. */
public interface RequestCallback {
    /**
     * Marks the start of the request; onResult reports how it ended.
     */
    void onStart();

    void onResult(String result, String message, float rating);
}
