package com.selvenia.shareit;

/**
 * One row of Utils1.getSongList. songPath is the file's path and albumId the album's id, which
 * Audio hands out as getData() and getPath().
 */
public class SongsModel extends Audio {
    public String songId;
    public String songArtist;
    public String songDuration;
    public String mediatype;

    public SongsModel(String songId, String songTitle, String songArtist, String songDuration,
                      String songAlbum, String songPath, String albumId, String mediatype) {
        super(songTitle, songAlbum, songPath, albumId);
        this.songId = songId;
        this.songArtist = songArtist;
        this.songDuration = songDuration;
        this.mediatype = mediatype;
    }
}
