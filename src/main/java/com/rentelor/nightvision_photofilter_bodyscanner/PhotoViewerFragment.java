/*
 * Builds its own list of image paths from the app folder when its view is created, then pages
 * through it with a PagerAdapter that makes one Glide-loaded ImageView per page. The caller must
 * supply the "position" argument, because getArguments is read without a check. A delete takes the
 * current page's path out of the list and removes that file, then announces it. It then closes the
 * dialog when nothing is left, or otherwise refreshes the pager.
 */
package com.rentelor.nightvision_photofilter_bodyscanner;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import util.MediaFiles;

/**
 * Full-screen slide show of the gallery's images, opened at the "position" argument. Delete
 * removes the shown image's file and sends "delete_intent_filter" so the gallery reloads.
 */
public class PhotoViewerFragment extends DialogFragment {
    /**
     * Loaded in onCreateView in MediaFiles order, newest first; the position argument indexes this
     * list.
     */
    private ArrayList<String> images;
    private ViewPager pager;
    private ImagePagerAdapter adapter;

    public static PhotoViewerFragment newInstance() {
        return new PhotoViewerFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A full-screen black theme without a title bar, set in onCreate so it applies before the
        // dialog is built.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_viewer, container, false);
        images = MediaFiles.getImages(getActivity());
        pager = view.findViewById(R.id.photoPager);
        adapter = new ImagePagerAdapter();
        pager.setAdapter(adapter);
        // Set after setAdapter so the pager already has pages to move to.
        pager.setCurrentItem(getArguments().getInt("position"));
        view.findViewById(R.id.deletePhoto).setOnClickListener(v -> deleteShownImage());
        return view;
    }

    private void deleteShownImage() {
        // With an empty list, getCurrentItem would index nothing, so a tap does nothing.
        if (images.isEmpty()) {
            return;
        }
        int position = pager.getCurrentItem();
        // remove returns the path it took out, so the file deleted is exactly the page that was
        // shown.
        new File(images.remove(position)).delete();
        getActivity().sendBroadcast(new Intent("delete_intent_filter"));
        if (images.isEmpty()) {
            dismiss();
        } else {
            // Because getItemPosition returns POSITION_NONE, every page is rebuilt, and the
            // removed index now shows the following image.
            adapter.notifyDataSetChanged();
        }
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(container.getContext());
            Glide.with(container.getContext()).load(images.get(position)).into(image);
            // The page is added to the container here, and the view itself is returned as the key
            // that isViewFromObject compares.
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /** Pages are rebuilt after a delete, so the pager shows the remaining images. */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return images.size();
        }
    }
}
