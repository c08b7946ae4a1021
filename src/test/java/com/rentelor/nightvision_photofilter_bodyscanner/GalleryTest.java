/*
 * Robolectric tests of the gallery screen. It shows a two-tab ViewPager of image and video lists
 * read from the media folder, and opens a slide show fragment from an image that supports
 * deletion. It also plays videos through a view intent, fills a native ad slot and closes on the
 * back arrow. Helpers reach each page's list by the pager's child index and the slide show by its
 * fragment tag.
 */
package com.rentelor.nightvision_photofilter_bodyscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import util.MediaFiles;

public class GalleryTest extends AppTestSupport {

    private static View page(icameraos12_GalleryActivity gallery, int position) {
        // Pages are read by child index, 0 images and 1 videos, so both pages must already exist
        // as children of the pager.
        return gallery.viewPager.getChildAt(position);
    }

    private static RecyclerView.Adapter<?> items(icameraos12_GalleryActivity gallery, int position) {
        return ((RecyclerView) page(gallery, position).findViewById(R.id.rcvItemSave)).getAdapter();
    }

    private static void tap(icameraos12_GalleryActivity gallery, int page, int item) {
        RecyclerView list = page(gallery, page).findViewById(R.id.rcvItemSave);
        // findViewHolderForAdapterPosition needs the item laid out on screen; the idle runs what
        // the click posts.
        list.findViewHolderForAdapterPosition(item).itemView.performClick();
        idle();
    }

    private static void assertTabs(icameraos12_GalleryActivity gallery) {
        TabLayout tabs = gallery.findViewById(R.id.tapLout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Image", tabs.getTabAt(0).getText().toString());
        assertEquals("Video", tabs.getTabAt(1).getText().toString());
    }

    private static ViewPager slideShow(icameraos12_GalleryActivity gallery) {
        // The slide show is looked up by its tag in the framework fragment manager, and its
        // photoPager is read from the fragment's view.
        PhotoViewerFragment viewer = (PhotoViewerFragment) gallery.getFragmentManager().findFragmentByTag("slide show");
        return viewer.getView().findViewById(R.id.photoPager);
    }

    private static File saveVideo(String name) throws Exception {
        // An empty file is enough for the list; createNewFile returning true checks that it did
        // not already exist.
        File video = new File(MediaFiles.getFolder(RuntimeEnvironment.getApplication()), name);
        video.getParentFile().mkdirs();
        assertTrue(video.createNewFile());
        return video;
    }

    @Test
    public void opensWithImageAndVideoTabsAndSaysWhenOneIsEmpty() throws Exception {
        saveMedia("1.jpg", 8, 8, 1_000_000);
        saveMedia("2.jpg", 8, 8, 2_000_000);
        grantPermissions();
        icameraos12_GalleryActivity gallery = gallery();
        assertTabs(gallery);
        assertEquals(2, items(gallery, 0).getItemCount());
        // With two images the message is empty, while the empty video tab says No Video.
        assertEquals("", ((TextView) page(gallery, 0).findViewById(R.id.tvMes)).getText().toString());
        assertEquals(0, items(gallery, 1).getItemCount());
        assertEquals("No Video", ((TextView) page(gallery, 1).findViewById(R.id.tvMes)).getText().toString());
    }

    @Test
    public void tappingAnImageOpensTheSlideShowThereAndASwipeShowsTheNext() throws Exception {
        for (int i = 1; i <= 3; i++) {
            // Three images with increasing timestamps, 1 to 3 million.
            saveMedia(i + ".jpg", 8, 8, i * 1_000_000L);
        }
        grantPermissions();
        icameraos12_GalleryActivity gallery = gallery();
        // Tapping item 1 opens the slide show at position 1; dragging left by half a page moves it
        // to 2.
        tap(gallery, 0, 1);
        ViewPager pager = slideShow(gallery);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        pager.beginFakeDrag();
        pager.fakeDragBy(-pager.getWidth() / 2f);
        pager.endFakeDrag();
        idle();
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void deleteRemovesTheShownImageAndTheGalleryReloads() throws Exception {
        File older = saveMedia("1.jpg", 8, 8, 1_000_000);
        File newer = saveMedia("2.jpg", 8, 8, 2_000_000);
        grantPermissions();
        icameraos12_GalleryActivity gallery = gallery();
        // Item 0 is the newer file, so delete removes 2.jpg, keeps 1.jpg, drops the list to one
        // item and rebuilds the same two tabs.
        tap(gallery, 0, 0);
        slideShow(gallery).getRootView().findViewById(R.id.deletePhoto).performClick();
        idle();
        assertFalse(newer.exists());
        assertTrue(older.exists());
        assertEquals(1, items(gallery, 0).getItemCount());
        assertTabs(gallery);
    }

    @Test
    public void tappingAVideoPlaysItsFile() throws Exception {
        File video = saveVideo("5.mp4");
        grantPermissions();
        icameraos12_GalleryActivity gallery = gallery();
        tap(gallery, 1, 0);
        Intent play = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        // The data is the absolute path parsed as a Uri, not a file Uri, with type video/mp4.
        assertEquals(Uri.parse(video.getAbsolutePath()), play.getData());
        assertEquals("video/mp4", play.getType());
    }

    @Test
    public void nativeSlotShowsAnAdmobAdAndHidesWhenItFails() {
        // With an ad id the template shows an Ad label; with a null id a freshly built gallery
        // hides the slot as GONE.
        setAdId("admobnative", "ca-app-pub-native");
        grantPermissions();
        icameraos12_GalleryActivity withAd = gallery();
        assertEquals(View.VISIBLE, withAd.templateView.getVisibility());
        assertNotNull(findByText(withAd.templateView, "Ad"));

        setAdId("admobnative", null);
        assertEquals(View.GONE, gallery().templateView.getVisibility());
    }

    @Test
    public void backArrowClosesTheGallery() {
        grantPermissions();
        icameraos12_GalleryActivity gallery = gallery();
        gallery.findViewById(R.id.ivQuayLai).performClick();
        assertTrue(gallery.isFinishing());
    }
}
