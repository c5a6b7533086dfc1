/*
 * Shows every file in BlurActivity.saveDirPath in a grid and opens the tapped one in Myimageview.
 * onCreate lists the folder into imagePaths, which GalleryAdapter displays; it also keeps the
 * listing in the static imageFiles and passes the GridView to the static Myimageview.gridView. A
 * tap passes only its index, through ImageSelection.position, so that index points to the same
 * file in imagePaths and imageFiles. The screen then finishes.
 */
package com.example.pc.blur_camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.blurcamera.blurimageeffectforphoto.R;
import com.example.pc.blur_camera.adapter.GalleryAdapter;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.util.ArrayList;

public class Card_Gridview extends AppCompatActivity
{

    ArrayList<String> imagePaths = new ArrayList<>();
    String title;
    Toolbar toolbar;

    TextView hintView;

    DisplayImageOptions displayOptions;

    /**
     * Static, so it outlives this screen; when the folder is not a directory, it keeps whatever it
     * held before, which is null at first.
     */
    static File[] imageFiles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_grid);
        toolbar = (Toolbar)findViewById(R.id.toolbar_gallery_grid);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("My Images");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();


        File directory = new File(BlurActivity.saveDirPath);
        if(directory.isDirectory())
        {
            imageFiles = directory.listFiles();
            // A failed listing, such as with storage access denied, lists nothing.
            if (imageFiles == null) imageFiles = new File[0];
            // Paths are added in listFiles order, which is not sorted, so the grid order follows
            // whatever order the file system returns.
            for (File imageFile:imageFiles)
            {
                imagePaths.add(imageFile.getAbsolutePath());
            }
        }

        title = getResources().getString(R.string.app_name);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Sets up the shared ImageLoader: cached files are named by the MD5 of their address, only
        // one size of each image is kept in memory, and the most recently queued load runs first.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(getApplicationContext()).threadPriority(3).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).build());
        hintView = (TextView)findViewById(R.id.textView2);
        hintView.setVisibility(View.GONE);
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(0).showImageForEmptyUri(0xFF00FF00).showImageOnFail(0xff000000).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

        GridView gridview = (GridView)findViewById(R.id.gridView1);
        gridview.setAdapter(new GalleryAdapter(this,imagePaths));
        Myimageview.gridView = gridview;
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent,
                                    View v, int position, long id) {
                final Intent intent = new Intent(getApplicationContext(), Myimageview.class);
                // The index is stored statically before Myimageview starts, and finish then
                // removes this grid from the back stack.
                ImageSelection.position = position;
                startActivity(intent);
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }

    /**
     * The toolbar's up arrow acts like back and so closes the screen.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        this.onBackPressed();
        return true;
    }
}
