/*
 * Static helpers for audio media: two MediaStore projections, an album-art URI builder, a query
 * that turns every matching audio row into a SongsModel, and a one-time setup of the Universal
 * Image Loader singleton. getSongList picks the projection and the content URI together from the
 * same flag and reads columns by position, so it depends on the projection order. initImageLoader
 * must run before ImageLoader is used to display images.
 */
package com.selvenia.shareit;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

public class Utils1
{
	/**
	 * getSongList reads indices 0 to 10 of this array by position, so inserting or reordering
	 * entries shifts those reads; it differs from externalProjection only in the quoted URI at
	 * index 11.
	 */
	public static final String[] internalProjection = {
			MediaStore.Audio.Media._ID, 
			MediaStore.Audio.Media.TITLE,  
			MediaStore.Audio.Media.ARTIST, 
			MediaStore.Audio.Media.DURATION,
			MediaStore.Audio.Media.ALBUM,
			MediaStore.Audio.Media.DATA,
			MediaStore.Audio.Media.IS_RINGTONE,
			MediaStore.Audio.Media.IS_ALARM,
			MediaStore.Audio.Media.IS_NOTIFICATION,
			MediaStore.Audio.Media.IS_MUSIC,
			MediaStore.Audio.Media.ALBUM_ID,
			"\""+ MediaStore.Audio.Media.INTERNAL_CONTENT_URI+"\""
	};
	
	public static final String[] externalProjection = {
		MediaStore.Audio.Media._ID, 
		MediaStore.Audio.Media.TITLE,  
		MediaStore.Audio.Media.ARTIST, 
		MediaStore.Audio.Media.DURATION,
		MediaStore.Audio.Media.ALBUM,
		MediaStore.Audio.Media.DATA,
		MediaStore.Audio.Media.IS_RINGTONE,
		MediaStore.Audio.Media.IS_ALARM,
		MediaStore.Audio.Media.IS_NOTIFICATION,
		MediaStore.Audio.Media.IS_MUSIC,
		MediaStore.Audio.Media.ALBUM_ID,
		"\""+ MediaStore.Audio.Media.EXTERNAL_CONTENT_URI+"\""
    };
	
	public static Uri getAlbumArtUri(long album_id)
	{
		// The id becomes the last path segment of the album-art URI, so album_id 7 yields
		// .../albumart/7.
		return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), album_id);
    }

public static ArrayList<SongsModel> getSongList(final Context context, final boolean internalSdCard, final String songName)
	{
		String nameFilter = null;
		String[] args = null;
		// Only a non-empty name adds a filter: "ab" becomes TITLE LIKE ? with the argument %ab%,
		// which matches titles containing ab; a null or empty name returns every row.
		if (songName != null && songName.length() > 0)
		{
			nameFilter = MediaStore.Audio.Media.TITLE+ " LIKE ?";
			args = new String[] { "%"+songName+"%" };
		}
		final ArrayList<SongsModel> trackList = new ArrayList<SongsModel>();
		final Uri allSongsuri = internalSdCard ? MediaStore.Audio.Media.INTERNAL_CONTENT_URI
				: MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		final String[] projection = internalSdCard ? internalProjection
				: externalProjection;
		final String selection = args == null ? null : nameFilter;
		// Rows come back ordered by TITLE_KEY; a null cursor skips the loop and the method returns
		// an empty list.
		final Cursor cursor = context.getContentResolver().query(allSongsuri, projection,
				selection, args, MediaStore.Audio.Media.TITLE_KEY);

		if (cursor != null && cursor.moveToFirst())
		{
			do
			{
				String songId = cursor.getString(0);
				String songTitle = cursor.getString(1);
				String songArtist = cursor.getString(2);
				String songDuration = cursor.getString(3);
				String songAlbum = cursor.getString(4);
				String songPath = cursor.getString(5);
				String albumId = cursor.getString(10);

                //getting media Type

                String mediatype;
                // Flags are checked in priority order: ringtone, then alarm, then notification,
                // and a row with none of them is labelled music without reading IS_MUSIC. A null
                // flag value throws inside equalsIgnoreCase, and the catch then labels the row a
                // ringtone.
                try{
                    if (cursor.getString(6).equalsIgnoreCase("1")) {
                        mediatype = Constants.IS_RINGTONE;

                    }
                    else if(cursor.getString(7).equalsIgnoreCase("1")){
                        mediatype = Constants.IS_ALARM;

                    }
                    else if (cursor.getString(8).equalsIgnoreCase("1"))
                    {
                         mediatype=Constants.IS_NOTIFICATION;
                    }
                   else{
                    mediatype=Constants.IS_MUSIC;
                }

                }catch (Exception e){
                    mediatype=Constants.IS_RINGTONE;
                }


                final SongsModel track = new SongsModel(songId, songTitle,
                        songArtist, songDuration, songAlbum, songPath, albumId,mediatype);


				trackList.add(track);
			}
			while (cursor.moveToNext());
		}
		if (cursor != null)
			cursor.close();
		return trackList;
	}
	
	/**
	 * Function to initialize the Image Loader
	 * @param context Context of the current Activity
	 */
	public static void initImageLoader(Context context)
	{
		// Loading, empty-URI and failed loads all show default_art, and images fade in over 500
		// ms. The no-argument Handler binds to the calling thread's Looper, so this should be
		// called from a thread that has one, such as the main thread.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_art)
		.showImageForEmptyUri(R.drawable.default_art)
		.showImageOnFail(R.drawable.default_art)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.displayer(new FadeInBitmapDisplayer(500))
		.handler(new Handler())
		.build();

		// WeakMemoryCache holds bitmaps through weak references, so the garbage collector may drop
		// them at any time and they are then reloaded on demand.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.memoryCache(new WeakMemoryCache())
		.defaultDisplayImageOptions(options)
		.memoryCacheSizePercentage(13)
		.build();

		ImageLoader.getInstance().init(config);
	}
}
