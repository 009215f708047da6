/*
 * Holds static fields shared across screens and the player service: endpoint URLs, the current
 * search text, the play queue with its position and flags, and the player instance.
 */
package com.RalbeVo.utils;

import android.content.Context;

import java.util.ArrayList;

import app.music.item.TrackItem;

/**
 * Shared state of the app: the server URLs, the play queue and the player.
 */
public class AppState {

    public static String serverUrl = "http://localhost:8080/";
    /**
     * Each endpoint is built from serverUrl once, at class load, so assigning serverUrl later does
     * not change these strings.
     */
    public static String homeUrl = serverUrl + "api/latest";
    public static String artistUrl = serverUrl + "api/artists";
    public static String categoryUrl = serverUrl + "api/categories";
    public static String categorySongsUrl = serverUrl + "api/category_songs?cid=";
    public static String artistSongsUrl = serverUrl + "api/artist_songs?artist=";
    public static String searchUrl = serverUrl + "api/search?text=";
    public static String searchText = "";
    public static String rateUrl = serverUrl + "api/rate?song_id=";
    public static String myRatingUrl = serverUrl + "api/my_rating?song_id=";

    public static Context context;
    public static ArrayList<TrackItem> playlist = new ArrayList<>();
    /**
     * Index into playlist. PlayerService reads playlist.get(playPosition), so it must stay within
     * the list's bounds.
     */
    public static int playPosition;
    public static boolean isFirstLoad = true;
    public static boolean playStarted;
    public static boolean isOnline = true;
    public static String playType;
    public static int adClickCount;
    public static int adInterval = 3;
    public static boolean isPlayerActive;
    public static b.b.b.a.y player;
    public static int volume;
}
