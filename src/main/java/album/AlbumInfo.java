package album;

import com.dratetia.support.photomaster.pickPhoto.model.CLPMAlbumPhotoModel;

import java.util.List;

/**
 * One album of the photo picker: its name and its photos, newest first.
 */
public class AlbumInfo {
    public final String name;
    public final List<CLPMAlbumPhotoModel> photos;

    public AlbumInfo(String name, List<CLPMAlbumPhotoModel> photos) {
        this.name = name;
        this.photos = photos;
    }
}
