/*
 * Full-screen viewer that pages through saved images with a ViewPager and lets the user share or
 * delete the one shown. onCreate decodes a bitmap for each gallery entry from
 * Card_Gridview.imageFiles, opens the pager at ImageSelection.position, and rewires the share and
 * delete icons whenever the page changes. Deleting removes the file and its MediaStore row, then
 * returns to Card_Gridview, and the back key also goes back there instead of simply closing.
 */
package com.example.pc.blur_camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.blurcamera.blurimageeffectforphoto.R;
import com.example.pc.blur_camera.adapter.GalleryAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Myimageview extends Activity {
    public static GridView gridView;
    String appName;
    ImageView backButton;
    Context context;
    ImageView currentImage;
    List<ImageView> imageViews;
    ImageView shareButton;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.display_image);
        findViewById(R.id.textView1);
        // Keeps the screen on and hides the status bar while the viewer is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.context = this;

        GalleryAdapter galleryAdapter = new GalleryAdapter(this.context);
        this.imageViews = new ArrayList<>();
        // Creates one ImageView per adapter entry and decodes every bitmap up front, each one
        // subsampled to about the screen's size, so that many full-size photos fit in memory.
        // Card_Gridview.imageFiles needs at least galleryAdapter.getCount() entries, or the
        // indexing throws.
        DisplayMetrics screen = getResources().getDisplayMetrics();
        for (int i = 0; i < galleryAdapter.getCount(); i++) {
            this.currentImage = new ImageView(this);
            this.currentImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            this.imageViews.add(this.currentImage);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first decode only reads the dimensions into outWidth and outHeight, with no
            // pixels allocated.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(Card_Gridview.imageFiles[i].toString(), options);
            // Sample size is the larger of the two whole-number ratios: a 4000x3000 photo on a
            // 1080x1920 screen gives max(3, 1) = 3, while an image smaller than the screen gives
            // 0, which the decoder treats as full size.
            options.inSampleSize = Math.max(options.outWidth / screen.widthPixels, options.outHeight / screen.heightPixels);
            options.inJustDecodeBounds = false;
            this.currentImage.setImageBitmap(BitmapFactory.decodeFile(Card_Gridview.imageFiles[i].toString(), options));
            this.appName = getResources().getString(R.string.app_name);
            this.backButton = (ImageView) findViewById(R.id.back);
            // The back icon goes through onBackPressed, which reopens Card_Gridview.
            this.backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Myimageview.this.onBackPressed();
                }
            });
        }
        this.viewPager = (ViewPager) findViewById(R.id.displayimage);
        this.viewPager.setAdapter(new ImagePagerAdapter(this.imageViews));
        // Opens at the index stored in ImageSelection.position; indexes in imageViews match those
        // in Card_Gridview.imageFiles, and share and delete rely on that.
        this.viewPager.setCurrentItem(ImageSelection.position);
        // The delete and share icons get their handlers for the opening page below and again on
        // each page change, so they act on the page shown.
        ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                ((ImageView) Myimageview.this.findViewById(R.id.delete_icon)).setOnClickListener(new DeleteClickListener(position));
                // Sharing sends a file URI for the image at this page's position, typed image/jpg,
                // through a chooser titled Share Image, with the app name as subject.
                Myimageview.this.shareButton = (ImageView) Myimageview.this.findViewById(R.id.share_icon);
                Myimageview.this.shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String shareText = Myimageview.this.getResources().getString(R.string.app_name);
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.putExtra(Intent.EXTRA_SUBJECT, shareText);
                        Uri uri = Uri.fromFile(new File(Card_Gridview.imageFiles[position].toString()));
                        share.setType("image/jpg");
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                        Myimageview.this.startActivity(Intent.createChooser(share, "Share Image"));
                    }
                });
            }

            // Resolves the file when the page is selected, not when clicked, so each page change
            // builds a new listener for its own image.
            final class DeleteClickListener implements View.OnClickListener {
                File file;

                DeleteClickListener(int position) {
                    this.file = new File(Card_Gridview.imageFiles[position].toString());
                }

                @Override
                @SuppressLint({"ShowToast"})
                public final void onClick(View view) {
                    // If the file is already gone, no dialog is shown, only a toast.
                    if (this.file.exists()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(Myimageview.this);
                        AlertDialog alertdialog = builder.create();
                        alertdialog.setTitle("Delete image");
                        alertdialog.setMessage("Do you want to Delete your Current image?");
                        alertdialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Deletes the file and then removes the MediaStore row whose _data
                                // column equals its path, so the media index stops listing it; the
                                // viewer is then replaced by a new Card_Gridview.
                                DeleteClickListener.this.file.delete();
                                Myimageview.this.context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{DeleteClickListener.this.file.getPath()});
                                Myimageview.this.startActivity(new Intent(Myimageview.this, Card_Gridview.class));
                                Myimageview.this.finish();
                            }
                        });
                        alertdialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertdialog.show();
                        return;
                    }
                    Toast.makeText(Myimageview.this.getApplicationContext(), "file not Deleted ", 2000).show();
                }
            }
        };
        this.viewPager.setOnPageChangeListener(pageListener);
        pageListener.onPageSelected(this.viewPager.getCurrentItem());
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this activity; the intent then reopens
        // Card_Gridview, and CLEAR_TOP brings an existing instance forward and clears anything
        // above it.
        super.onBackPressed();
        Intent intent = new Intent(this, Card_Gridview.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
