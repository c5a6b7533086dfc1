/*
 * Shows the home screen: a two-column grid of four colored cards that open the blur, shape blur,
 * live camera and saved-images screens, plus a banner ad and an interstitial ad. onCreate stores
 * the activity in a static field, creates and loads the interstitial, makes sure the save folder
 * exists, and builds the card list before handing that same list to the adapter.
 * showInterstitialAd is static and reaches the ad only through the stored field, so it depends on
 * onCreate having run first. Once a shown ad is closed, it is replaced by a new, freshly loaded
 * one.
 */
package com.example.pc.blur_camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blurcamera.blurimageeffectforphoto.R;
import com.example.pc.blur_camera.ads.AdBannerLoader;
import com.example.pc.blur_camera.model.HomeItem;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class MainActivity extends AppCompatActivity {
    /**
     * Set in onCreate and read by the static showInterstitialAd, which casts it back to
     * MainActivity; it holds the most recently created instance.
     */
    private static Context activity;
    private ArrayList<HomeItem> homeItems = new ArrayList<>();
    /**
     * Replaced with a new instance after each shown ad closes; loadInterstitialAd always loads
     * into whichever instance is current.
     */
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        activity = this;
        // The ad unit id has to be set before loadInterstitialAd sends its request.
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admod_id_intersial));
        loadInterstitialAd();
        new AdBannerLoader(this).loadBanner((AdView) findViewById(R.id.adView));
        getSupportActionBar().setTitle("");
        // Makes sure the save folder named by BlurActivity exists; mkdir creates only the last
        // path element, so it succeeds only if the parent directory already exists.
        File file = new File(BlurActivity.saveDirPath);
        if (!file.exists()) {
            file.mkdir();
        }
        // Card order matters: onBindViewHolder picks each card's color and target screen by
        // position, so indexes 0 to 3 must stay BLUR, SHAPE BLUR, CAMERA LIVE, MY IMAGES.
        this.homeItems.add(createItem("BLUR"));
        this.homeItems.add(createItem("SHAPE BLUR"));
        this.homeItems.add(createItem("CAMERA LIVE"));
        this.homeItems.add(createItem("MY IMAGES"));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        MainPageAdapter adapter = new MainPageAdapter(this, this.homeItems);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        // A null entry spans the full row of the two-column grid
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public final int getSpanSize(int i) {
                // All four items added above are non-null, so each takes one span and the cards
                // form two rows of two.
                return MainActivity.this.homeItems.get(i) != null ? 1 : 2;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 123 is inspected; results for any other code go straight to default.
        switch (requestCode) {
            case 123:
                // Whether or not the first result is granted, every path returns without further
                // work.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    return;
                }
            default:
                return;
        }
    }

    /**
     * Builds a HomeItem that carries only a title; the grid treats any non-null item as a
     * half-width card.
     */
    private static HomeItem createItem(String title) {
        HomeItem item = new HomeItem();
        item.title = title;
        return item;
    }

    /**
     * Shows the interstitial if it has finished loading, otherwise starts another load so a later
     * call may find it ready. Any exception, including the one raised when no MainActivity has
     * been created yet and activity is null, is caught and logged rather than passed to the
     * caller.
     */
    public static void showInterstitialAd() {
        try {
            final MainActivity mainActivity = (MainActivity) activity;
            if (mainActivity.interstitialAd.isLoaded()) {
                mainActivity.interstitialAd.show();
                // The listener is attached right after show; on close it swaps in a new
                // InterstitialAd with the same unit id and loads it, so the next call has a fresh
                // ad to show.
                mainActivity.interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        mainActivity.interstitialAd = new InterstitialAd(mainActivity);
                        mainActivity.interstitialAd.setAdUnitId(mainActivity.getResources().getString(R.string.admod_id_intersial));
                        mainActivity.loadInterstitialAd();
                    }
                });
            } else {
                mainActivity.loadInterstitialAd();
            }
            return;
        }
         catch (Exception e) {
            Log.wtf("Admob FullView AD", "" + e);
        }
    }

    /**
     * Builds a request that registers two test devices and starts an asynchronous load; isLoaded
     * turns true only once that load finishes.
     */
    public final void loadInterstitialAd() {
        this.interstitialAd.loadAd(new AdRequest.Builder().addTestDevice("").addTestDevice("").build());

    }


    /**
     * Inner, non-static adapter, so its click handlers use the outer activity's startActivity; it
     * keeps a reference to the list MainActivity fills rather than copying it.
     */
    final class MainPageAdapter extends RecyclerView.Adapter<MainPageAdapter.PageViewHolder> {
        private Context context;
        private List<HomeItem> items;
        private Typeface typeface;

        MainPageAdapter(Context context, List<HomeItem> itemList) {
            this.items = itemList;
            this.context = context;
            // The font is loaded once per adapter and shared by every bound title; createFromAsset
            // throws if the asset path does not exist.
            this.typeface = Typeface.createFromAsset(context.getAssets(), "font/QanelasSoftDEMO-ExtraBold.otf");

        }

        @Override
        public final int getItemCount() {
            return this.items.size();
        }

        @Override
        public final PageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_page, parent, false));
        }

        @Override
        public final void onBindViewHolder(PageViewHolder pageViewHolder, final int i) {

            // Views are recycled, so each bind sets the title, font and click handler again, and
            // the color for positions 0 to 3.
            pageViewHolder.title.setText(this.items.get(i).title);
            pageViewHolder.title.setTypeface(this.typeface);

            if (i == 0) {
                pageViewHolder.card.setBackgroundColor(Color.parseColor("#CE1E71"));//red
            } else if (i == 1) {
                pageViewHolder.card.setBackgroundColor(Color.parseColor("#6134B5"));//purple
            } else if (i == 2) {
                pageViewHolder.card.setBackgroundColor(Color.parseColor("#0086FF"));//blue color
            } else if (i == 3) {
                pageViewHolder.card.setBackgroundColor(Color.parseColor("#6DB746"));//green color
            }
            // The handler captures the final position i; the switch maps it to the same order as
            // the titles added in onCreate, and positions beyond 3 do nothing.
            pageViewHolder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (i) {
                        case 0:
                            Intent blur = new Intent(context, BlurActivity.class);
                            startActivity(blur);
                            break;
                        case 1:
                            Intent shapeBlur = new Intent(context, ShapeBlurActivity.class);
                            startActivity(shapeBlur);
                            break;
                        case 2:
                            Intent camera = new Intent(context, Camera_Activity.class);
                            startActivity(camera);
                            break;
                        case 3:
                            Intent myImages = new Intent(context, Card_Gridview.class);
                            startActivity(myImages);

                            break;

                    }

                }
            });
        }

        final class PageViewHolder extends RecyclerView.ViewHolder {
            CardView card;
            ImageView image;
            TextView title;


            PageViewHolder(View view) {
                super(view);
                this.title = (TextView) view.findViewById(R.id.txttitle);
                this.card = (CardView) view.findViewById(R.id.cardview);
                this.image = (ImageView) view.findViewById(R.id.imgbank);
                // Selection is what lets the single-line marquee scroll; without setSelected(true)
                // the title would only be cut off with no scrolling.
                this.title.setSelected(true);
                this.title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                this.title.setSingleLine(true);
            }
        }
    }

}
