package com.selvenia.shareit;

/**
 * A song as SongsAdapter shows it.
 */
public class Audio {
    public String title;
    public String album;
    public String data;
    public String path;

    public Audio(String title, String album, String data, String path) {
        this.title = title;
        this.album = album;
        this.data = data;
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public String getAlbum() {
        return album;
    }

    // The song file's path.
    public String getData() {
        return data;
    }

    // The album id: SongsAdapter parses it with Long.parseLong for the album-art URI.
    public String getPath() {
        return path;
    }
}
