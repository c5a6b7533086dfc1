/*
 * Supplies grid cells of thumbnails for the saved-image paths. The constructor parses
 * FinishedWork.imagePath once, so images saved later appear only in a new adapter, and text that
 * is not a JSON array gives an empty grid. Each cell decodes its whole file and crops it to a
 * 110-pixel square thumbnail on every bind.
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
import com.example.pc.blur_camera.FinishedWork;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Thumbnails of the images saved while the app runs, read from FinishedWork.imagePath.
 */
public final class ImageGridAdapter extends BaseAdapter {
    final int thumbSize = 110;
    Context context;
    JSONArray paths;

    public ImageGridAdapter(Context context) {
        this.context = context;
        try {
            this.paths = new JSONArray(FinishedWork.imagePath);
        } catch (JSONException e) {
            this.paths = new JSONArray();
        }
    }

    public final int getCount() {
        return this.paths.length();
    }

    public final Object getItem(int i) {
        // optString gives an empty string for an index past the end instead of throwing.
        return this.paths.optString(i);
    }

    public final long getItemId(int i) {
        return i;
    }

    public final View getView(int i, View view, ViewGroup viewGroup) {
        // Reuses a recycled cell when the grid passes one, inflating only when it passes none.
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.grid_gallery_item, viewGroup, false);
        }
        ((ImageView) view.findViewById(R.id.grid_item)).setImageBitmap(ThumbnailUtils.extractThumbnail(
                BitmapFactory.decodeFile(this.paths.optString(i)), this.thumbSize, this.thumbSize));
        return view;
    }
}
