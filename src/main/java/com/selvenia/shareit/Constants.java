/*
 * Holds four fixed lowercase strings, one per media kind, so every use spells them the same.
 */
package com.selvenia.shareit;

/**
 * Media types Utils1.getSongList gives each song.
 */
public class Constants {
    public static final String IS_RINGTONE = "ringtone";
    public static final String IS_ALARM = "alarm";
    public static final String IS_NOTIFICATION = "notification";
    public static final String IS_MUSIC = "music";
}
