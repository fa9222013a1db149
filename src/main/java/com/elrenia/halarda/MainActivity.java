/*
 * Home screen with a grid of book titles and icons that link to store pages, plus an online and an
 * offline entry that open ListActivity with book_no 1 or 0. onCreate sets up the StartApp SDK,
 * stores this instance in a static field that ListActivity also reads, builds the views and ads,
 * then posts device info to the web API. Each entry and most grid cells pass through a rating
 * prompt: displayRate counts taps against a random threshold kept in preferences, and
 * showCustomRateMeDialog stores the user's answer. After an entry opens ListActivity, an
 * interstitial or a StartApp ad is shown.
 */
package com.elrenia.halarda;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.androidsx.rateme.OnRatingListener;
import com.androidsx.rateme.RateMeDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.elrenia.halarda.adapter.ListAdapter;
import com.elrenia.halarda.utils.Constant;
import com.elrenia.halarda.utils.PrefUtils;
import com.elrenia.halarda.webapi.ApiClient;
import com.elrenia.halarda.webapi.ApiInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {
    private GridView gridView;
    private Context context;

    private Menu menu;
    /**
     * Icons passed to ListAdapter alongside the book titles.
     */
    private int[] image = {R.drawable.icon0, R.drawable.icon1, R.drawable.icon2, R.drawable.icon3};
    private RelativeLayout layoutBottom;
    private String IMEI;
    int arrayId;
    String arrayName,playlink;
    List<String> listDataHeader;
    private LinearLayout layoutOnline;
    private LinearLayout layoutMain;
    private LinearLayout layoutOffline;
    private AdView mAdView;
    int count;
    private SharedPreferences permissionStatus;
    private boolean sentToSettings=false;
    private static final int REQUEST_PERMISSION_SETTING = 150;
    private static final int PERMISSION_CALLBACK_CONSTANT=111;
    /**
     * Static handle set in onCreate. It is null until the first MainActivity is created and is
     * replaced by each new one. ListActivity and the click handlers reach displayRate through it.
     */
    private static MainActivity instance;
    public static MainActivity getInstance()
    {
        return instance;
    }
    /**
     * In-memory tap counter for displayRate. It is not saved, so a new instance starts it again at
     * 0.
     */
    int rate;
    /**
     * Created in loadInterstitialAds only when a unit id is set. The show calls below check the
     * same id first.
     */
    private InterstitialAd mInterstitialAd;

    private String TAG=getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // StartApp is set up before initializeControls can request a StartApp banner or
        // interstitial.
        StartAppSDK.init(MainActivity.this, Constant.StartappID,true);
        context = MainActivity.this;
        // Must be set before initializeControls, because the click handlers reach displayRate
        // through getInstance.
        instance = this;

        Toolbar toolbar = findViewById(R.id.toolbar);
        layoutBottom = findViewById(R.id.layout_bottom);
        setSupportActionBar(toolbar);
        initializeControls();
        // Runs on every creation, so the device info is posted each time this screen is built.
        saveDeviceInfo();
    }


    /**
     * context is set first because prepareListData reads the package name through it.
     */
    private void initializeControls() {
        context = this;
        layoutOnline = findViewById(R.id.layout_online);
        layoutOffline = findViewById(R.id.layout_offline);
        layoutMain = findViewById(R.id.layout_main);
        gridView = findViewById(R.id.grid_view);

        // Unlike in ListActivity, the interstitial is requested here without a network check.
        loadInterstitialAds();
        prepareListData();
        ListAdapter adapter = new ListAdapter(context, listDataHeader, image);

        // The entrance effect matches the chapter list, but the fade lasts 1000 ms, so with the
        // 0.5 delay below each cell starts about 500 ms after the one before.
        AnimationSet set = new AnimationSet(true);

        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(1000);
        set.addAnimation(animation);

        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f
        );
        animation.setDuration(100);
        set.addAnimation(animation);

        // A bannerAdStatus of 1 or 2 picks the banner source, and with no network the bottom area
        // is hidden. Exceptions are printed and setup carries on.
        try {
            if (Constant.isNetworkAvailable(MainActivity.this)) {
                if (Constant.bannerAdStatus == 1) {
                    Constant.loadStartappBannerAd(MainActivity.this, layoutBottom);
                } else if (Constant.bannerAdStatus == 2) {
                    Constant.loadAdmobBannerAd(MainActivity.this, layoutBottom);
                }
            } else {
                layoutBottom.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        LayoutAnimationController controller =
                new LayoutAnimationController(set, 0.5f);

        // The online entry goes through the same rating check as the list rows, and then through
        // openOnlineBook, which checks the network.
        layoutOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    if(PrefUtils.LoadIntRate(MainActivity.this)!=1) {
                        if(MainActivity.getInstance().displayRate()){
                            MainActivity.showCustomRateMeDialog(MainActivity.this);
                        }
                        else {
                            openOnlineBook();
                        }
                    }
                    else {
                        openOnlineBook();
                    }

            }
        });


        // Unlike the online entry, this one needs no network. book_no 0 makes ListActivity read
        // the ch0 array.
        layoutOffline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    // When the prompt is shown, the list is not opened and no interstitial appears
                    // for this tap.
                    if (PrefUtils.LoadIntRate(MainActivity.this) != 1) {
                        if (MainActivity.getInstance().displayRate()) {
                            MainActivity.showCustomRateMeDialog(MainActivity.this);
                        } else {

                            Intent intcat = new Intent(context, ListActivity.class);
                            Bundle b_main = new Bundle();
                            b_main.putInt("book_no", 0);
                            b_main.putString("title", "Offline Halarda");
                            intcat.putExtras(b_main);
                            startActivity(intcat);
                            // The ad is shown after startActivity, so it appears over the new list
                            // screen.
                            if (Constant.interstitalAdStatus == 1) {
                                StartAppAd.showAd(MainActivity.this);
                            } else {
                                if (!TextUtils.isEmpty(Constant.InterstitalAdunitID))
                                    mInterstitialAd.show();
                            }

                        }
                    } else {

                        // Same steps as above, for a user whose stored rate value is 1 and who is
                        // no longer prompted.
                        Intent intcat = new Intent(context, ListActivity.class);
                        Bundle b_main = new Bundle();
                        b_main.putInt("book_no", 0);
                        b_main.putString("title", "Offline Halarda");
                        intcat.putExtras(b_main);
                        startActivity(intcat);
                        if (Constant.interstitalAdStatus == 1) {
                            StartAppAd.showAd(MainActivity.this);
                        } else {
                            if (!TextUtils.isEmpty(Constant.InterstitalAdunitID))
                                mInterstitialAd.show();
                        }

                    }


            }

        });
        gridView.setLayoutAnimation(controller);
        gridView.setAdapter(adapter);
        // Positions 0 to 3 each map to a store package id. Any other position uses the last id
        // without a rating check. A tap that shows the rate dialog opens no store page.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0) {
                    if(PrefUtils.LoadIntRate(MainActivity.this)!=1) {
                        if(MainActivity.getInstance().displayRate()){
                            MainActivity.showCustomRateMeDialog(MainActivity.this);
                            return;
                        }
                        else {
                            playlink="com.elrenia.krishnaleelagujarati";
                        }
                    }
                    else {
                        playlink="com.elrenia.krishnaleelagujarati";
                    }

                } else if (i == 1) {
                    if(PrefUtils.LoadIntRate(MainActivity.this)!=1) {
                        if(MainActivity.getInstance().displayRate()){
                            MainActivity.showCustomRateMeDialog(MainActivity.this);
                            return;
                        }
                        else {
                            playlink="com.elrenia.gujarativarta";
                        }
                    }
                    else {
                        playlink="com.elrenia.gujarativarta";
                    }

                } else if (i == 2) {
                    if(PrefUtils.LoadIntRate(MainActivity.this)!=1) {
                        if(MainActivity.getInstance().displayRate()){
                            MainActivity.showCustomRateMeDialog(MainActivity.this);
                            return;
                        }
                        else {
                            playlink="com.elrenia.indianlullabies";
                        }
                    }
                    else {
                        playlink="com.elrenia.indianlullabies";
                    }

                    playlink="com.elrenia.indianlullabies";
                } else if (i == 3) {
                    if(PrefUtils.LoadIntRate(MainActivity.this)!=1) {
                        if(MainActivity.getInstance().displayRate()){
                            MainActivity.showCustomRateMeDialog(MainActivity.this);
                            return;
                        }
                        else {
                            playlink="com.gujarati";
                        }
                    }
                    else {
                        playlink="com.gujarati";
                    }

                } else {
                    playlink="com.gujarati";
                }

                // Every branch that does not return sets playlink before this call, and this call
                // reads it.
                playstorelink();
            }
        });
    }


    /**
     * Same loader as in ListActivity: it builds one interstitial and reloads it after each close.
     * Nothing is created when the unit id is null or empty.
     */
    private void loadInterstitialAds() {
        try {
            if (Constant.InterstitalAdunitID != null && !Constant.InterstitalAdunitID.isEmpty()) {
                mInterstitialAd = new InterstitialAd(this);
                mInterstitialAd.setAdUnitId(Constant.InterstitalAdunitID);
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                mInterstitialAd.setAdListener(new AdListener() {
                    public void onAdClosed() {
                        // Reloads so that the next entry tap has a fresh ad.
                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                    }

                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }






    /**
     * Tries the store app's market scheme first. If no app handles it, the
     * ActivityNotFoundException branch opens the web page for the same package id.
     */
    private void playstorelink() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + playlink)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + playlink)));
        }
    }

    private void prepareListData() {
        arrayName = "book_title";
        // Resolves the array id by name at run time. ListActivity reads the same book_title array
        // in prepareBookTitles.
        arrayId = getResources().getIdentifier(arrayName, "array", context.getPackageName());
        String[] string_arr = getResources().getStringArray(arrayId);
        listDataHeader = new ArrayList<>();
        for (int i = 0; i < string_arr.length; i++) {
            listDataHeader.add(string_arr[i]);
        }
    }

    /**
     * With no network, only a short toast appears and no screen or ad opens. book_no 1 makes
     * ListActivity read the ch1 array.
     */
    public void openOnlineBook(){
        if (Constant.isNetworkAvailable(MainActivity.this)) {
            Intent intcat = new Intent(context, ListActivity.class);
            Bundle b_main = new Bundle();
            b_main.putInt("book_no", 1);
            b_main.putString("title", "Online Halarda");
            intcat.putExtras(b_main);
            startActivity(intcat);
            if(Constant.interstitalAdStatus==1){
                StartAppAd.showAd(MainActivity.this);
            }else{
                if(!TextUtils.isEmpty(Constant.InterstitalAdunitID))
                    mInterstitialAd.show();
            }

        } else {
            Toast.makeText(context, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the device id, the value 1, the stored token and the app id through
     * ApiInterface.saveDeviceInfo. The call runs asynchronously, and its response is ignored.
     */
    public void saveDeviceInfo() {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        String firebaseToken = null;
        // This local shadows the IMEI field, so the field is not set here.
        String IMEI = null;

        // An empty stored token is sent as null rather than as an empty string.
        if (!TextUtils.isEmpty(PrefUtils.getDeviceToken(context))) {
            firebaseToken = PrefUtils.getDeviceToken(context);
        }

        // The device id is taken whenever it is not null, so an empty id is still sent as it is.
        if (PrefUtils.getDeviceId(context) != null) {
            IMEI = PrefUtils.getDeviceId(context);
        }

        Call<ResponseBody> callobj = apiService.saveDeviceInfo(IMEI, String.valueOf(1), firebaseToken, String.valueOf(Constant.APP_ID));
        callobj.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) { }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) { t.printStackTrace(); }
        });
    }


    // Counts taps and returns true once the stored random threshold is reached
    public boolean displayRate() {
        boolean isShow = false;
        // A stored value of 0 means no threshold yet. This call draws one from 2 to 9 (a stored 1
        // means the prompt was answered for good), saves it and returns false. Later taps count up
        // in the in-memory rate field.
        if (PrefUtils.LoadIntRate(MainActivity.getInstance()) == 0) {
            // The stored value is 0 in this branch, so this resets the counter to 0 before the new
            // threshold applies.
            rate = PrefUtils.LoadIntRate(MainActivity.getInstance());
            Random r = new Random();
            int newrate = r.nextInt(8) + 2;
            PrefUtils.SaveInt("flag_rate", newrate, MainActivity.getInstance());
            isShow = false;
        } else {
            // For example, with a stored threshold of 3, the next taps raise rate to 1, 2 and 3.
            // The third tap returns true and stores 0, so the tap after that draws a new
            // threshold.
            rate=rate+1;
            Log.e("flag_rate", rate+"=" + PrefUtils.LoadIntRate(MainActivity.getInstance()));
            if (rate >= PrefUtils.LoadIntRate(MainActivity.getInstance())) {
                rate = 0;
                PrefUtils.SaveInt("flag_rate", 0, MainActivity.getInstance());
                isShow = true;
            }
        }
        return isShow;
    }

    /**
     * The context is cast to Activity for the fragment manager, so only an Activity may be
     * passed.
     */
    public static void showCustomRateMeDialog(final Context context) {
        new RateMeDialog.Builder(context.getPackageName(), context.getString(R.string.app_name))
                .setHeaderBackgroundColor(context.getResources().getColor(R.color.colorPrimary))
                .setBodyBackgroundColor(context.getResources().getColor(R.color.colorPrimaryDark))
                .setBodyTextColor(context.getResources().getColor(R.color.colorWhite))
                .enableFeedbackByEmail("feedback@apps.example")
                .showAppIcon(R.mipmap.ic_launcher)
                .setShowShareButton(true)
                .setRateButtonBackgroundColor(context.getResources().getColor(R.color.colorPrimaryDark))
                .setRateButtonPressedBackgroundColor(context.getResources().getColor(R.color.colorPrimaryDark))
                .setOnRatingListener(new OnRatingListener() {

                    // Required parcel methods. Nothing is written to the parcel and no content
                    // flags are set.
                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                    }

                    @Override
                    public void onRating(RatingAction action, float rating) {
                        // These three outcomes store 1, and callers then stop calling displayRate.
                        // Any other outcome stores 0, so the next tap draws a new threshold.
                        if (action == RatingAction.HIGH_RATING_WENT_TO_GOOGLE_PLAY || action == RatingAction.LOW_RATING_GAVE_FEEDBACK || action == RatingAction.LOW_RATING_REFUSED_TO_GIVE_FEEDBACK) {
                            PrefUtils.SaveInt("flag_rate", 1, context);
                        } else {
                            PrefUtils.SaveInt("flag_rate", 0, context);
                        }
                    }
                })
                .build()
                .show(((Activity) context).getFragmentManager(), "custom-dialog");
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        this.menu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;

        // About opens AboutUsActivity. Rating and more apps open store pages and fall back to a
        // web link when no app handles the first intent.
        switch (item.getItemId()) {
            case R.id.about: {
                intent = new Intent(context, AboutUsActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.rating: {
                String appPackageName = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                break;
            }

            case R.id.more_app: {
                Uri uri = Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.moreapplink))));
                }
                break;
            }

        }
        // Returns true for every item, including items no case matches, so the superclass never
        // handles them.
        return true;
    }

    @Override
    public void onPause() {
        // The banner view is paused, resumed and destroyed only when mAdView holds one.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    /**
     * Called before the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

}
