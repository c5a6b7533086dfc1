/*
 * Backs a pager with a ready-made list of ImageViews: each page adds the list's view at that
 * position to the container, and removing a page takes that same view back out. The list is held
 * by reference, so the caller's changes to it change getCount.
 */
package com.example.pc.blur_camera;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Pages over the image views that Myimageview builds, one view a page.
 */
public class ImagePagerAdapter extends PagerAdapter {
    private final List<ImageView> views;

    public ImagePagerAdapter(List<ImageView> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the view itself, so a page matches only its own
        // view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
