/*
 * Shows a three-column grid of promoted apps built from Splashscreen.productList, and lets the
 * user leave through a yes/no prompt or a double back press. loadGrid copies each product's app
 * name, image name and link into three index-aligned lists. AdGridAdapter fills each cell from the
 * first two, loading the picture from Splashscreen.imageBaseUrl plus the image name, and
 * AdViewHolder opens the link at the same index when a cell is tapped. onCreate stores the screen
 * size in DisplayState before loadGrid, because every holder sizes its card and icon from that
 * width. The yes button and a second back press post to Splashscreen.splashHandler and finish; the
 * no button only finishes.
 */
package com.example.pc.blur_camera;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blurcamera.blurimageeffectforphoto.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class AdScreen extends Activity implements View.OnClickListener
{
    ArrayList<String> names = new ArrayList<>();
    ArrayList<String> appNames = new ArrayList<>();
    ArrayList<String> urls = new ArrayList<>();

    private String categoryUrl = "http://www.catalog.example/Adminpanel/CategoryJson.php?category";
    private String productUrl = "http://www.catalog.example/Adminpanel/CategoryJson.php?product&id=";
    private String imageBaseUrl = "http://www.catalog.example/Adminpanel/image/";
    private String adzUrl = "http://www.catalog.example/Adminpanel/CategoryJson.php?adz";
    private String playStoreUrl = "https://play.google.com/store/apps/details?id=";
    private int spanCount = 3;
    TextView yesButton;
    TextView noButton;
    CardView adCard;
    boolean exitPressed=false;

    String categoryKey = "category";
    String categoryIdKey = "categoryid";

    int maxItems =11;

    @Override
    public void onBackPressed()
    {
        // Only a second press within two seconds of the first exits; the first press just arms the
        // flag and shows the hint.
        if (exitPressed)
        {
            notifySplashAndFinish();
            // super.onBackPressed finishes the activity either way, so a double press exits even
            // when notifySplashAndFinish sends nothing because the splash handler is null.
            super.onBackPressed();
        }
        else
        {
            exitPressed = true;
            Toast.makeText(AdScreen.this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            // Disarms the flag 2000 ms later, so presses spaced further apart each count as a
            // first press again: presses at 0 ms and 1500 ms exit, while presses at 0 ms and 2500
            // ms only show the hint twice.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPressed = false;
                }
            }, 2000);
        }
    }

    private void notifySplashAndFinish() {
        // With no splash handler, nothing is sent and nothing is finished here, so the yes button
        // then leaves the screen open.
        if (Splashscreen.splashHandler != null) {
            Message message = new Message();
            message.what = 111;

            Splashscreen.splashHandler.sendMessage(message);
            this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.adscreen);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Must be set before loadGrid, because each AdViewHolder reads DisplayState.width when it
        // sizes its cell.
        DisplayState.width = metrics.widthPixels;
        DisplayState.height = metrics.heightPixels;
        yesButton = (TextView)findViewById(R.id.yes);
        noButton = (TextView)findViewById(R.id.no);
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
        adCard = (CardView)findViewById(R.id.card_view_ads_item_trending);

        loadGrid();
    }

    private void loadGrid()
    {
        try
        {


            GridLayoutManager mGridLayoutManager;

            // Each pass appends one entry to all three lists, so index i in appNames, names and
            // urls always refers to the same product; the adapter and the tap handler both depend
            // on that alignment.
            for (int i = 0; i < Splashscreen.productList.size(); i++)
            {
                appNames.add(Splashscreen.productList.get(i).get("appname"));
                names.add(Splashscreen.productList.get(i).get("name"));
                urls.add(Splashscreen.productList.get(i).get("url"));

            }

            mGridLayoutManager = new GridLayoutManager(AdScreen.this, spanCount);
            RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recyler_grid_ads);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(mGridLayoutManager);
            // The adapter is given names as its item list, so the cell count equals the number of
            // products.
            final AdGridAdapter adAdapter = new AdGridAdapter(AdScreen.this,names);
            mRecyclerView.setAdapter(adAdapter);

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if(v==yesButton)
        {
            notifySplashAndFinish();
        }
        if(v==noButton)
        {
            finish();
        }
    }


    public final class AdGridAdapter extends RecyclerView.Adapter
    {
        private Context context;
        ArrayList<String> items = new ArrayList();
        public AdGridAdapter(Context context,ArrayList<String> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
        {
            // Inflated without a parent, so the root's own layout attributes are dropped; the
            // sizes that matter are set on the card and the icon inside AdViewHolder.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gridview_item_ads,null);
            RecyclerView.ViewHolder holder = new AdViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            ImageView imageView = ((AdViewHolder) viewHolder).imageView;
            TextView appTextView = ((AdViewHolder) viewHolder).appNameView;
            // Position i indexes the activity's lists directly; items is the same list as names,
            // so i stays in range for all three.
            appTextView.setText(appNames.get(i));
            // The address is Splashscreen.imageBaseUrl followed by the product's image name, not
            // this class's field of the same name.
            ImageLoader.getInstance().displayImage((Splashscreen.imageBaseUrl + names.get(i)), imageView, Splashscreen.displayOptions, new SimpleImageLoadingListener() {
                public void onLoadingStarted(String imageUri, View view) {

                }
            });


        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }


    public final class AdViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        CardView cardView;
        ImageView imageView;
        TextView appNameView;

        public AdViewHolder(View itemView)
        {
            super(itemView);
            itemView.setOnClickListener(this);
            imageView = (ImageView)itemView.findViewById(R.id.android_gridview_image_ads);
            appNameView = (TextView)itemView.findViewById(R.id.appname_gridview_ads);
            cardView = (CardView)itemView.findViewById(R.id.card_view_ads_item);
            // The casts require the card's parent to be a FrameLayout and the icon's parent a
            // LinearLayout in gridview_item_ads, or they throw ClassCastException. On a
            // 1080-pixel-wide screen, the card becomes 308 by 322 pixels and the icon 180 by 180.
            FrameLayout.LayoutParams cardlayoutParams = (FrameLayout.LayoutParams)cardView.getLayoutParams();
            cardlayoutParams.width = (int)(DisplayState.width/3.5);
            cardlayoutParams.height = (int)(DisplayState.width/3.35);

            LinearLayout.LayoutParams iconlayoutParams = (LinearLayout.LayoutParams)imageView.getLayoutParams();
            iconlayoutParams.width = (DisplayState.width/6);
            iconlayoutParams.height = (DisplayState.width/6);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // urls is indexed by the adapter position, which relies on urls staying aligned with
            // names.
            final String url = urls.get(position);
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NO_HISTORY keeps the opened screen out of the back stack once the user leaves it;
            // NEW_DOCUMENT together with MULTIPLE_TASK opens it in a task of its own.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // Without the flags; when no installed app views the address, nothing opens.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url)));
                } catch (ActivityNotFoundException notFound) {
                    notFound.printStackTrace();
                }
            }
        }
    }
}
