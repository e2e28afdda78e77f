/*
 * Keeps a photo viewer's select marker and thumbnail strip in step with the page swiped to, by
 * reading and writing the activity's fields directly.
 */
package app.photo;

import com.dratetia.support.photomaster.pickPhoto.CLPMPhotoViewActivity;

/**
 * 图片查看器页面监听器
 */
public class PhotoPageChangeListener implements androidx.viewpager.widget.ViewPager.OnPageChangeListener {

    public final CLPMPhotoViewActivity activity;

    public PhotoPageChangeListener(CLPMPhotoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(final int position) {
        // The marker shows whether the newly shown photo is in the selected set.
        if (activity.selectedPhotos.contains(activity.photos.get(position))) {
            activity.selectView.setSelected(true);
        } else {
            activity.selectView.setSelected(false);
        }

        activity.thumbnailRecyclerView.smoothScrollToPosition(position);
        // Only the old and new thumbnails are redrawn; currentPosition must still hold the
        // previous page here, so it is updated last. Swiping from page 2 to 3 clears item 2's flag
        // and sets item 3's.
        activity.thumbnailItems.get(activity.currentPosition).current = false;
        activity.thumbnailAdapter.notifyItemChanged(activity.currentPosition);
        activity.thumbnailItems.get(position).current = true;
        activity.thumbnailAdapter.notifyItemChanged(position);
        activity.currentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
