/*
 * Fills a RecyclerView with shape images taken from ShapeBlurActivity's static shapeResIds and
 * loaded through Glide with centre cropping. Tapping an item passes its position to
 * ShapeBlurActivity.selectShape. The item that matches the activity's static shapeState gets a
 * hover image drawn over it. The item count comes from shapes.length, so shapeResIds needs at
 * least that many entries.
 */
package com.example.pc.blur_camera.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.blurcamera.blurimageeffectforphoto.R;
import com.example.pc.blur_camera.ShapeBlurActivity;

public final class ShapeItemAdapter extends RecyclerView.Adapter {
    Context context;
    RecyclerView recyclerView;

    public ShapeItemAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing the parent with false gives the view the parent's layout params and lets the
        // RecyclerView attach it.
        return new ShapeViewHolder(layoutInflater.inflate(R.layout.shape_blur_shape_item, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
		
        Glide.with(this.context).load(Integer.valueOf(ShapeBlurActivity.shapeResIds[i])).centerCrop().into(((ShapeViewHolder) holder).shapeImage);
		
        ((ShapeViewHolder) holder).shapeImage.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // Uses the position that was captured when this holder was bound.
                ShapeBlurActivity.selectShape(i);
            }
        });
		// overlay the hover image on the selected shape
        if (ShapeBlurActivity.shapeState.selected && ShapeBlurActivity.shapeState.shapeIndex == i) {
            Resources resources = this.context.getResources();
            ((ShapeViewHolder) holder).shapeImage.setImageDrawable(new LayerDrawable(
                    new Drawable[]{ResourcesCompat.getDrawable(resources, ShapeBlurActivity.shapeResIds[i], null), ResourcesCompat.getDrawable(resources, R.mipmap.hover1, null)}));
        }
    }

    @Override
    public final int getItemCount() {
        // The count comes from shapes, not from shapeResIds, which are indexed by the same
        // position.
        return ShapeBlurActivity.shapes.length;
    }

    public final class ShapeViewHolder extends RecyclerView.ViewHolder {
        ImageView shapeImage;

        public ShapeViewHolder(View view) {
            super(view);
            // The ImageView is looked up once per holder and reused on every bind.
            this.shapeImage = (ImageView) view.findViewById(R.id.shapeItem);
        }
    }
}
