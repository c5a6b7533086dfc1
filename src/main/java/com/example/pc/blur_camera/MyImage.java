/*
 * Shows the MY IMAGES screen: a toolbar with an up arrow above a grid whose adapter is built from
 * this activity alone, after parsing the shared saved-image path string as JSON.
 */
package com.example.pc.blur_camera;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.GridView;

import com.blurcamera.blurimageeffectforphoto.R;
import com.example.pc.blur_camera.adapter.ImageGridAdapter;

import org.json.JSONArray;
import org.json.JSONException;

public class MyImage extends AppCompatActivity {
    GridView gridView;
    JSONArray imageArray;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_image);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar_my_image);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setTitle("MY IMAGES");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        try {
            // Parses the shared FinishedWork.imagePath string as a JSON array; if it is not valid
            // JSON, the stack trace is printed, imageArray stays null, and the grid is still set
            // up.
            this.imageArray = new JSONArray(FinishedWork.imagePath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.gridView = (GridView) findViewById(R.id.gridview);
        this.gridView.setAdapter(new ImageGridAdapter(this));
    }

    // Up navigation behaves like the back key
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
