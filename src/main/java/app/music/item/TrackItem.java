/*
 * Holds one song's fields as strings, built from either the server's JSON or a downloaded file.
 * The file constructor fills the server-only fields with empty strings and both rating counts with
 * "0", so code that parses ratings as numbers gets 0 for files. Rating fields have setters and
 * change in place. When ArtistFragment.playList builds a queue, the queue and the source list
 * share these objects, so a change shows in both.
 */
package app.music.item;

import android.graphics.Bitmap;

/**
 * A song: either from the server (urls) or a downloaded file (path and embedded art).
 */
public class TrackItem {

    /**
     * In this multi-variable declaration only userRating gets the "0" initializer; every other
     * field stays null until a constructor assigns it.
     */
    private String id, catId, categoryName, artist, url, imageBig, imageSmall, title, duration,
            description, totalRate, averageRating, userRating = "0";
    /**
     * Only the file constructor sets this. Server songs keep null, which TrackAdapter and the
     * player pager take as the sign to load images from urls.
     */
    private Bitmap bitmap;

    public TrackItem(String id, String catId, String catName, String artist, String url, String imageBig,
                     String imageSmall, String title, String duration, String description,
                     String totalRate, String averageRating) {
        this.id = id;
        this.catId = catId;
        this.categoryName = catName;
        this.artist = artist;
        this.url = url;
        this.imageBig = imageBig;
        this.imageSmall = imageSmall;
        this.title = title;
        this.duration = duration;
        this.description = description;
        this.totalRate = totalRate;
        this.averageRating = averageRating;
    }

    /** A downloaded file; its path is its url. */
    public TrackItem(String id, String artist, String path, Bitmap bitmap, String title, String duration) {
        // The path goes into url, so getUrl returns the file path. imageBig and imageSmall become
        // empty strings, not null, and both rating fields become "0".
        this(id, "", "", artist, path, "", "", title, duration, "", "0", "0");
        this.bitmap = bitmap;
    }

    public String getId() { return id; }
    public String getCatId() { return catId; }
    public String getCategoryName() { return categoryName; }
    public String getArtist() { return artist; }
    public String getUrl() { return url; }
    public String getImageBig() { return imageBig; }
    public String getImageSmall() { return imageSmall; }
    public String getTitle() { return title; }
    public String getDuration() { return duration; }
    public String getDescription() { return description; }
    public String getTotalRate() { return totalRate; }
    public String getAverageRating() { return averageRating; }
    public Bitmap getBitmap() { return bitmap; }

    public void setAverageRating(String averageRating) { this.averageRating = averageRating; }
    public void setTotalRate(String totalRate) { this.totalRate = totalRate; }
    public void setUserRating(String userRating) { this.userRating = userRating; }
}
