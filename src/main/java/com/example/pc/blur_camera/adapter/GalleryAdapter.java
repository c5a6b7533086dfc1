/*
 * Shows a list of image file paths as square thumbnails in an adapter-backed view. The list comes
 * either from the constructor or from a static list that was stored by the constructor that takes
 * a list. For each position, getView reads the path, decodes that file and crops it to a thumbSize
 * square. Item views are reused through a holder kept in each view's tag.
 */
package com.example.pc.blur_camera.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.blurcamera.blurimageeffectforphoto.R;

import java.util.ArrayList;

public final class GalleryAdapter extends BaseAdapter {
    /**
     * Edge length in pixels of each square thumbnail; both constructors set it to 110.
     */
    final int thumbSize;
    Context context;
    LayoutInflater inflater;
    ArrayList<String> paths;
    /**
     * Starts empty, so an adapter built with only a context before any list was passed reports a
     * count of 0.
     */
    static ArrayList<String> sharedPaths = new ArrayList<>();

    public final Object getItem(int i) {
        return this.paths.get(i);
    }

    public GalleryAdapter(Context context) {
        // Keeps the same list object, not a copy, so any later change to it shows up in this
        // adapter too.
        this.paths = sharedPaths;
        this.thumbSize = 110;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    public GalleryAdapter(Context context, ArrayList<String> arrayList) {
        this.thumbSize = 110;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.paths = arrayList;
        // Every adapter built with a list replaces this static list, and an adapter built with
        // only a context shows the list passed last.
        sharedPaths = arrayList;
    }

    public final int getCount() {
        return this.paths.size();
    }

    public final long getItemId(int i) {
        // The id is only the position, so it changes when items shift.
        return i;
    }
	//fill image to gallery
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // Inflates a new view only when none is recycled; the holder saves the findViewById lookup
        // for later binds.
        if (view == null) {
            GalleryViewHolder galleryViewHolder = new GalleryViewHolder();
            view = this.inflater.inflate(R.layout.grid_gallery_item, null);
            galleryViewHolder.image = (ImageView) view.findViewById(R.id.grid_item);
            view.setTag(galleryViewHolder);
        }
        GalleryViewHolder galleryViewHolder2 = (GalleryViewHolder) view.getTag();
        // The whole file is decoded again on every bind, including for recycled views, and then
        // scaled and centre-cropped to thumbSize by thumbSize.
        galleryViewHolder2.image.setImageBitmap(ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(this.paths.get(i)), this.thumbSize, this.thumbSize));
        return view;
    }

    final class GalleryViewHolder {
        ImageView image;

        GalleryViewHolder() {
        }
    }
}
