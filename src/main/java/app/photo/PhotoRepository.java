package app.photo;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.dratetia.support.photomaster.pickPhoto.model.CLPMAlbumPhotoModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import album.AlbumInfo;

/**
 * Reads the device's images from the media store, newest first, and groups them by album
 * (bucket).
 */
public class PhotoRepository {

    /** The photos of one bucket, or of all buckets when bucketId is null. */
    public List<CLPMAlbumPhotoModel> queryPhotos(Context context, String bucketId) {
        List<CLPMAlbumPhotoModel> photos = new ArrayList<>();
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID};
        String selection = bucketId == null ? null : MediaStore.Images.Media.BUCKET_ID + " = ?";
        String[] args = bucketId == null ? null : new String[]{bucketId};
        try (Cursor cursor = context.getContentResolver().query(images, projection, selection, args,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor == null) {
                return photos;
            }
            while (cursor.moveToNext()) {
                Uri uri = ContentUris.withAppendedId(images, cursor.getLong(0));
                photos.add(new CLPMAlbumPhotoModel(orEmpty(cursor.getString(1)), uri,
                        orEmpty(cursor.getString(2)), orEmpty(cursor.getString(3))));
            }
        }
        return photos;
    }

    /** Every album with at least one photo, in the order of its newest photo. */
    public List<AlbumInfo> queryAlbums(Context context) {
        Map<String, List<CLPMAlbumPhotoModel>> byBucket = new LinkedHashMap<>();
        Map<String, String> names = new LinkedHashMap<>();
        for (CLPMAlbumPhotoModel photo : queryPhotos(context, null)) {
            List<CLPMAlbumPhotoModel> list = byBucket.get(photo.getAlbumId());
            if (list == null) {
                list = new ArrayList<>();
                byBucket.put(photo.getAlbumId(), list);
                names.put(photo.getAlbumId(), photo.getAlbumName());
            }
            list.add(photo);
        }
        List<AlbumInfo> albums = new ArrayList<>();
        for (Map.Entry<String, List<CLPMAlbumPhotoModel>> e : byBucket.entrySet()) {
            albums.add(new AlbumInfo(names.get(e.getKey()), e.getValue()));
        }
        return albums;
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
