/*
 * Runs the start screen: it shows an interstitial ad, sets up image loading and stores the screen
 * size, and fetches a product catalog whose entries fill a grid of other apps to install. onCreate
 * queues a Volley request whose response goes to parseProducts, which sorts the entries into the
 * static lists and then calls populateGrid. populateGrid copies productList into three parallel
 * grid lists, which GridAdapter and GridAdViewHolder read by position. The static splashHandler
 * rebuilds the grid on message 1 and closes this screen on 111. Back opens AdScreen when online
 * and an exit dialog when offline.
 */
package com.example.pc.blur_camera;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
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
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.blurcamera.blurimageeffectforphoto.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Splashscreen extends Activity implements View.OnClickListener {
    /**
     * Set to true only by parseProducts, when a type-2 entry has uid 100; nothing in this class
     * sets it back to false.
     */
    public static boolean featuredFlag = false;
    /**
     * Three parallel lists that populateGrid fills together, so index i in each describes the same
     * app: its label, its image file name under imageBaseUrl, and the address opened on a tap.
     */
    public static ArrayList<String> gridAppNames = new ArrayList();
    public static ArrayList<String> gridNames = new ArrayList();
    public static ArrayList<String> gridUrls = new ArrayList();
    ImageLoader imageLoader;
    /**
     * Icon-type-1 entries that are not priority entries, shuffled, with priorityList's entries put
     * in front. populateGrid builds the grid from it and takes its second entry for the top
     * banner. onCreate makes new empty lists each time it runs.
     */
    public static ArrayList<HashMap<String, String>> productList;
    public static ArrayList<HashMap<String, String>> typeZeroList;
    public static ArrayList<HashMap<String, String>> typeTwoList;
    /**
     * Icon-type-1 entries whose uid is 1, 2 or 3.
     */
    public static ArrayList<HashMap<String, String>> priorityList;
    /**
     * Made by showInterstitialAd when the helper's ad is missing or not loaded yet; its listener
     * shows it once it loads.
     */
    public static InterstitialAd interstitialAd;
    /**
     * Static so it can be reached from outside this instance; onCreate replaces it each time it
     * runs.
     */
    public static Handler splashHandler;
    Button startButton;
    Button moreAppsButton;
    /**
     * Shared by the grid and top-banner image loads; it stays null until onCreate builds it.
     */
    public static DisplayImageOptions displayOptions;
    LinearLayout pipLayout, collageLayout, editLayout, myCreationLayout, artEffectLayout;
    private String adzUrl = "http://panel.example/Adminpanel/CategoryJson.php?adz";
    private String imageUrl = "http://panel.example/Adminpanel/image/";
    private String productUrl = "http://panel.example/Adminpanel/CategoryJson.php?product&id=";
    private String categoryUrl = "http://panel.example/Adminpanel/CategoryJson.php?category";
    /**
     * Span count for the grid's GridLayoutManager, so three cells per row.
     */
    private int gridColumns = 3;
    private String playStoreUrl = "https://play.google.com/store/apps/details?id=";
    public static String productsUrl = "http://catalog.example/store/get_all_products.php";
    public static String imageBaseUrl = "http://catalog.example/store/image/";
    int maxItems = 11;
    JSONArray products = null;

    /**
     * Opens the store's developer listing for the name in R.string.developerName; only the More
     * Apps button calls it, after finding a network.
     */
    private void openDeveloperPage() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id="
                + getResources().getString(R.string.developerName)));
        startActivity(intent);
    }

    /**
     * Expects a JSON object with success equal to 1 and a products array. Skips any entry whose
     * url contains this app's package name, and any entry whose package, cut out of the url, is
     * already installed; the rest become maps of uid, name, url, appname and icontype. A
     * JSONException stops the loop but keeps what was added so far.
     */
    private void parseProducts(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getInt("success") == 1) {
                products = jsonObject.getJSONArray("products");
                for (int i = 0; i < products.length(); i++) {
                    JSONObject jsonObject1 = products.getJSONObject(i);
                    if (!jsonObject1.getString("url").contains(getPackageName())) {
                        // Takes the text after the first "=" up to the next "&". For
                        // "...details?id=com.foo.bar&hl=en" the split gives [.., "com.foo.bar&hl",
                        // "en"], which becomes "com.foo.bar".
                        String packageName = jsonObject1.getString("url").split("=")[1].split("&")[0];
                        if (!isPackageInstalled(packageName)) {
                            System.out.println("llllllllllllllllllllllllllll>>>>>" + packageName);
                            String uid = jsonObject1.getString("uid");
                            String name = jsonObject1.getString("name");
                            String url = jsonObject1.getString("url");
                            String appname = jsonObject1.getString("appname");
                            String icontype = jsonObject1.getString("icontype");
                            HashMap<String, String> hashMap = new HashMap<String, String>();
                            hashMap.put("uid", uid);
                            hashMap.put("name", name);
                            hashMap.put("url", url);
                            hashMap.put("appname", appname);
                            hashMap.put("icontype", icontype);
                            // Icon type 1 feeds the grid; uid 1, 2 and 3 are held back so they can
                            // be put in front after the shuffle.
                            if (Integer.parseInt(icontype) == 1) {
                                if (Integer.parseInt(uid) != 1 && Integer.parseInt(uid) != 2
                                        && Integer.parseInt(uid) != 3) {
                                    productList.add(hashMap);
                                } else {
                                    priorityList.add(hashMap);
                                }
                            }
                            // Types 0 and 2 go to their own lists, which populateGrid does not
                            // read.
                            if (Integer.parseInt(icontype) == 0) {
                                typeZeroList.add(hashMap);
                            } else if (Integer.parseInt(icontype) == 2) {
                                if (Integer.parseInt(uid) == 100) {
                                    featuredFlag = true;
                                }
                                typeTwoList.add(hashMap);
                            }
                        }
                    }
                }
                Collections.shuffle(productList);
                // priority entries go to the front of the shuffled list
                for (int i = 0; i < priorityList.size(); i++) {
                    // Each entry is put at index 0 in turn, so they end up in reverse order:
                    // priority entries [A, B, C] give [C, B, A, then the shuffled rest].
                    productList.add(0, priorityList.get(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Called outside the try, so the grid is built even after a parse failure or a success
        // value other than 1, from whatever the lists hold.
        populateGrid();
    }

    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so these come first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        final Context appContext = this;
        // Starts loading the shared interstitial through InterstitialAdHelper; showInterstitialAd
        // below shows it if it has already loaded, and otherwise loads one of its own.
        InterstitialAdHelper.loadAd(getResources().getString(R.string.admod_id_intersial), appContext);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen);
        pipLayout = (LinearLayout) findViewById(R.id.pip);
        artEffectLayout = (LinearLayout) findViewById(R.id.ArtEffect);
        collageLayout = (LinearLayout) findViewById(R.id.collage);
        editLayout = (LinearLayout) findViewById(R.id.edit);
        myCreationLayout = (LinearLayout) findViewById(R.id.mycreation);

        startButton = (Button) findViewById(R.id.start);
        moreAppsButton = (Button) findViewById(R.id.MOREAPPS);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(appContext, MainActivity.class).putExtra("position", 1));
            }
        });
        moreAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()) {
                    openDeveloperPage();
                } else {
                    Toast.makeText(getApplicationContext(), "Please connect to internet for more Awsome apps from Sample Studio", Toast.LENGTH_SHORT).show();
                }
            }
        });
        pipLayout.setOnClickListener(this);
        collageLayout.setOnClickListener(this);
        editLayout.setOnClickListener(this);
        myCreationLayout.setOnClickListener(this);
        artEffectLayout.setOnClickListener(this);


        // On message 1 the network check runs on a new thread, and populateGrid is sent back to
        // the UI thread because it changes views.
        splashHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 1) {
                    new Thread("Load Main") {
                        public void run() {
                            if (isNetworkAvailable()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        populateGrid();
                                    }
                                });
                            }

                        }
                    }.start();
                } else if (msg.what == 111) {
                    finish();
                }
                // Every message counts as handled. 111, from AdScreen's way out, finishes this
                // screen; other values do nothing.
                return true;
            }
        });

        showInterstitialAd();
        String app_name_folder = getResources().getString(R.string.app_name);
        // Makes a folder named after the app at the root of external storage if it is not there
        // yet.
        File dir = new File(Environment.getExternalStorageDirectory() + "/" + app_name_folder);
        if (!dir.exists())
            dir.mkdirs();


        // The loader singleton must be initialised before any grid cell or the banner calls
        // ImageLoader.getInstance().displayImage.
        imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).build();
        imageLoader.init(config);

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

        // The app icon shows while an image loads, for an empty address and on failure; loaded
        // images are cached in memory and on disk.
        builder.showImageForEmptyUri(R.drawable.appicon);
        builder.showImageOnFail(R.drawable.appicon);

        builder.showImageOnLoading(R.drawable.appicon);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        displayOptions = builder.build();

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Screen size in pixels goes to DisplayState, which the grid cells and the top banner read
        // for their sizes.
        DisplayState.screenWidth = metrics.widthPixels;
        DisplayState.screenHeight = metrics.heightPixels;

        final NotificationManager mgr = (NotificationManager) this.getSystemService(Activity.NOTIFICATION_SERVICE);
        // Clears every notification this app has posted.
        mgr.cancelAll();

        // The catalog is only requested when online; offline, the lists below stay empty and no
        // grid is built here.
        if (isNetworkAvailable()) {
            StringRequest stringRequest = new StringRequest(productsUrl,
                    response -> parseProducts(response),
                    error -> Toast.makeText(Splashscreen.this, error.toString(), Toast.LENGTH_SHORT).show());

            Volley.newRequestQueue(Splashscreen.this).add(stringRequest);
        }

         // These are created after the request is queued; Volley delivers its response on the main
         // thread, so parseProducts runs only after onCreate returns and finds the lists ready.
         productList = new ArrayList<HashMap<String, String>>();
         typeZeroList = new ArrayList<HashMap<String, String>>();
         typeTwoList = new ArrayList<HashMap<String, String>>();
         priorityList = new ArrayList<HashMap<String, String>>();

    }

    @Override
    public void onClick(View v) {


    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which gives
     * false.
     */
    final boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before showing, so one request gives one ad on one resume.
        if (DisplayState.resumeAdFlag == 1) {
            DisplayState.resumeAdFlag = 0;
            showInterstitialAd();

        }

    }private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network means no connection at all.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * items only sets the item count; binding reads the static gridAppNames and gridNames by
     * position, so items must be as long as those lists, which populateGrid ensures by passing
     * gridNames.
     */
    public final class GridAdapter extends RecyclerView.Adapter {
        ArrayList<String> items = new ArrayList<>();

        private Context context;

        public GridAdapter(Context context, ArrayList<String> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, which drops the root's layout parameters from the XML;
            // the card inside keeps its own, which GridAdViewHolder resizes.
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gridview_item_ads, null);
            return new GridAdViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            GridAdViewHolder gridAdViewHolder = (GridAdViewHolder) holder;
            gridAdViewHolder.name.setText(gridAppNames.get(position));

                String url =  gridNames.get(position);
                ImageLoader.getInstance().displayImage(imageBaseUrl + url, gridAdViewHolder.image, displayOptions, new SimpleImageLoadingListener() {
                });


        }

        @Override
        public final int getItemCount() {
            return this.items.size();
        }
    }

    /**
     * Sizes each cell from the screen width and opens the cell's store address on a tap.
     */
    public final class GridAdViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView name;
        ImageView image;
        CardView card;

        public GridAdViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            this.image = (ImageView) itemView.findViewById(R.id.android_gridview_image_ads);
            this.name = (TextView) itemView.findViewById(R.id.appname_gridview_ads);
            this.card = (CardView) itemView.findViewById(R.id.card_view_ads_item);

            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.card.getLayoutParams();
            // On a 1080-pixel-wide screen the card is 1080 / 3.5 = 308 wide and 1080 / 3.35 = 322
            // high, and the icon is 1080 / 6 = 180 square. The casts need the card inside a
            // FrameLayout and the image inside a LinearLayout in the item layout.
            lp.width = (int) (DisplayState.screenWidth / 3.5);
            lp.height = (int) (DisplayState.screenWidth / 3.35);
            LinearLayout.LayoutParams lp2=(LinearLayout.LayoutParams)image.getLayoutParams();
            lp2.width=DisplayState.screenWidth/6;
            lp2.height=DisplayState.screenWidth/6;

        }

        @Override
        public final void onClick(View v) {
            // The adapter position indexes gridUrls, which lines up with the names and images
            // shown.
            final int pos = getAdapterPosition();
            openUrl(gridUrls.get(pos));
        }
    }

    /**
     * Rebuilds the grid lists from productList, puts in a fresh adapter, then fills the top banner
     * from productList's second entry. It changes views, so it must run on the UI thread.
     */
    final void populateGrid() {

        try {
            gridAppNames.clear();
            gridNames.clear();
            gridUrls.clear();
            // Cleared first, so a rebuild from splashHandler does not add duplicates.
            for (int i = 0; i < productList.size(); i++) {
                gridAppNames.add(productList.get(i).get("appname"));
                gridNames.add(productList.get(i).get("name"));
                gridUrls.add(productList.get(i).get("url"));
            }


            GridLayoutManager lLayout = new GridLayoutManager(this, gridColumns);
            RecyclerView rView = (RecyclerView) findViewById(R.id.recyler_grid_ads);
            rView.setHasFixedSize(true);
            rView.setLayoutManager(lLayout);
            rView.setNestedScrollingEnabled(false);
            rView.setAdapter(new GridAdapter(this, gridNames));
            try {
                ImageView topAdIcon = (ImageView) findViewById(R.id.topadicon);
                LinearLayout topAdLayout = (LinearLayout) findViewById(R.id.lineartopAd);
                topAdLayout.setVisibility(View.VISIBLE);
                TextView topAdName = (TextView) findViewById(R.id.topadname);
                topAdName.setVisibility(View.VISIBLE);
                topAdName.setSelected(true);
                TextView topAdInstall = (TextView) findViewById(R.id.topadsinstall);
                topAdInstall.setVisibility(View.VISIBLE);
                setAlphaAnimation(topAdInstall);
                LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) topAdIcon.getLayoutParams();
                // On a 1080-pixel-wide screen: icon 216 square, install label 270 by 135, name 540
                // wide.
                iconParams.width = DisplayState.screenWidth / 5;
                iconParams.height = DisplayState.screenWidth / 5;
                LinearLayout.LayoutParams installParams = (LinearLayout.LayoutParams) topAdInstall.getLayoutParams();
                installParams.width = DisplayState.screenWidth / 4;
                installParams.height = DisplayState.screenWidth / 8;
                ((LinearLayout.LayoutParams) topAdName.getLayoutParams()).width = DisplayState.screenWidth / 2;
                // Index 1 is the second entry: with priority entries put in front as C, B, A, the
                // banner shows B. With fewer than two entries, get throws and the catch below
                // skips the rest of the banner setup.
                String iconName = productList.get(1).get("name");
                try {
                    ImageLoader.getInstance().displayImage(imageBaseUrl + iconName, topAdIcon, displayOptions, new SimpleImageLoadingListener() {
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                topAdName.setText(productList.get(1).get("appname"));
                topAdLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openUrl(productList.get(1).get("url"));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
                        }catch(Exception e)

            {
                e.printStackTrace();
            }


    }


    /**
     * Pulses alpha between 0.6 and 1.0, 300 ms each way, reversing forever, so one full cycle
     * takes 600 ms.
     */
    public void setAlphaAnimation(View view) {
        AlphaAnimation animation = new AlphaAnimation(0.6f, 1.0f);
        animation.setDuration(300);
        animation.setRepeatCount(Animation.INFINITE); // infinite
        animation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(animation);
    }

    /**
     * Shows the helper's ad if it has loaded. Otherwise, whether the helper's ad is missing or
     * still loading, it loads this class's own interstitialAd, whose listener shows it as soon as
     * it loads; the two fallback branches differ only in the toast.
     */
    private void showInterstitialAd() {

        if (InterstitialAdHelper.interstitialAd != null) {
            if (InterstitialAdHelper.interstitialAd.isLoaded()) {
                InterstitialAdHelper.interstitialAd.show();
            } else {
                Toast.makeText(getApplicationContext(), "Loading ads.....", Toast.LENGTH_SHORT).show();
                interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId(getResources().getString(R.string.admod_id_intersial));
                interstitialAd.loadAd(new AdRequest.Builder().build());
                // Loading finishes later on the main thread, so the listener set after loadAd
                // still gets onAdLoaded.
                interstitialAd.setAdListener(new BaseAdListener(this) {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        interstitialAd.show();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                    }
                });

            }
        } else {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.admod_id_intersial));
            interstitialAd.loadAd(new AdRequest.Builder().build());
            interstitialAd.setAdListener(new BaseAdListener(this) {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    interstitialAd.show();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }
            });
        }


    }



    /**
     * Online, back opens AdScreen and leaves this screen open; offline, a dialog offers rating,
     * cancelling or exiting.
     */
    @Override
    public void onBackPressed() {
        if (isNetworkAvailable()) {
            startActivity(new Intent(Splashscreen.this, AdScreen.class));

        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            String appName = getResources().getString(R.string.app_name);
            // The second setMessage replaces the first, so the dialog asks whether to rate the app
            // before exiting.
            builder.setTitle("Exit?").setMessage("Do you want to Exit?")
                    .setMessage("Rate " + appName + " before Exit?")
                    .setPositiveButton("Rate Us", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            rateApp();
                        }
                    });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // User cancelled the dialog
                }
            });


            builder.setNeutralButton("Exit", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // finish closes this screen and moveTaskToBack puts the rest of the task
                    // behind other apps.
                    finish();
                    moveTaskToBack(true);
                }
            });

            AlertDialog alert = builder.create();
            // Not cancelable, so the back key and outside taps do not close it; only its three
            // buttons do.
            alert.setCancelable(false);
            alert.show();
        }
    }

    /**
     * Opens a catalog address in whichever app views it, as a new document with no history entry.
     */
    private void openUrl(String url) {
        Uri uri = Uri.parse(url);

        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // Without the flags; when no installed app views the address, nothing opens.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException notFound) {
                notFound.printStackTrace();
            }
        }
    }

    private void rateApp() {
        // The market address opens the store app; if none handles it, the http store page opens
        // instead.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }


}
