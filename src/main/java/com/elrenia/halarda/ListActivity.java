/*
 * Shows the chapter list for one book and opens a chapter in DetailsActivity when a row is tapped.
 * The caller passes book_no and title extras, and book_no picks the string array named "ch" plus
 * that number, whose entries become the rows. Each tap first goes through the rating prompt kept
 * by the running MainActivity instance, so MainActivity must already exist when this screen is
 * used. When a network is present, a banner and an interstitial are loaded, and after a chapter
 * opens either the interstitial or a StartApp ad is shown.
 */
package com.elrenia.halarda;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.elrenia.halarda.adapter.CategoryItemlistAdapter;
import com.elrenia.halarda.utils.Constant;
import com.elrenia.halarda.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;

public class ListActivity extends AppCompatActivity {

    /**
     * Log tag, taken from the runtime simple class name.
     */
    private String TAG = getClass().getSimpleName();
    private List<String> listDataHeader;

    private Context context;
    private ListView lsvCatItem;
    private RelativeLayout layoutBottom;
    private int bookno;
    String arrayName;
    int arrayId;
    private MediaPlayer mp;


    /**
     * Filled from halardaNames in initializeControls and sent unchanged to DetailsActivity as
     * audio_position.
     */
    ArrayList<String> intList=new ArrayList<>();
    private ArrayList<String> bookTitles;
    final String[] halardaNames={"h0","h1","h2","h3","h4","h5","h6","h7"};

    /**
     * Stays null when no interstitial unit id is set or no network was found, which openChapter
     * checks before showing it.
     */
    public InterstitialAd mInterstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView toolbarTitle = toolbar.findViewById(R.id.tootlbar_title);
        Typeface tf = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.txt_custom_font));
        toolbarTitle.setTypeface(tf);

        toolbarTitle.setText(getIntent().getStringExtra("title"));
        initializeControls();
    }

    /**
     * Order matters here: bookno must be read before prepareListData builds the rows from it, and
     * the rows must exist before the adapter is built.
     */
    private void initializeControls() {
        context = this;
        mp = new MediaPlayer();

        lsvCatItem = findViewById(R.id.lsv_cat_item);
        layoutBottom = findViewById(R.id.layout_bottom);

        // Defaults to 0 when the extra is missing, which selects the same array as the offline
        // entry on the home screen.
        bookno = getIntent().getIntExtra("book_no",0);
        prepareListData();
        prepareBookTitles();

        CategoryItemlistAdapter listAdp = new CategoryItemlistAdapter(ListActivity.this, listDataHeader);
        final int f = lsvCatItem.getFirstVisiblePosition();

        // The set shares one interpolator. Each row fades in over 500 ms while sliding down from
        // one row height above over 100 ms.
        AnimationSet set = new AnimationSet(true);

        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(500);
        set.addAnimation(animation);

        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f
        );
        animation.setDuration(100);
        set.addAnimation(animation);

        // The delay of 0.5 is a fraction of the set's duration, so with the 500 ms fade each row
        // starts about 250 ms after the one before.
        LayoutAnimationController controller =
                new LayoutAnimationController(set, 0.5f);
        lsvCatItem.setLayoutAnimation(controller);
        lsvCatItem.setAdapter(listAdp);
        lsvCatItem.setSelection(f);

        // Ads load only when a network is present. A bannerAdStatus of 1 or 2 picks the banner
        // source, and any other value loads none. Any exception is printed, so the list still
        // shows.
        try {
            if (Constant.isNetworkAvailable(ListActivity.this)) {
                if (Constant.bannerAdStatus == 1) {
                    Constant.loadStartappBannerAd(ListActivity.this, layoutBottom);
                } else if (Constant.bannerAdStatus == 2) {
                    Constant.loadAdmobBannerAd(ListActivity.this, layoutBottom);
                }
                loadInterstitialAds();
            } else {
                // With no network, the banner area is removed from the layout instead of staying
                // as empty space.
                layoutBottom.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (int i=0;i<halardaNames.length;i++){
            intList.add(halardaNames[i]);
        }

        lsvCatItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // A stored rate value of 1 skips the prompt. Otherwise displayRate counts the tap,
                // and when it returns true the dialog is shown and this tap opens no chapter.
                if(PrefUtils.LoadIntRate(ListActivity.this)!=1) {
                    if(MainActivity.getInstance().displayRate()){
                        MainActivity.showCustomRateMeDialog(ListActivity.this);
                    }
                    else {
                        openChapter(i);
                    }
                }
                else {
                    openChapter(i);
                }
            }
        });



    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Frees the player created in initializeControls.
        mp.release();
        super.onDestroy();
    }

    private void prepareListData() {
        // For example, book_no 1 gives the resource name ch1. A name with no matching array makes
        // getIdentifier return 0, and getStringArray then throws.
        String string = "ch" + bookno;
        Log.i(TAG, "prepareListData: string-->"+string);
        int resID = getResources().getIdentifier(string, "array", getPackageName());
        String[] string_arr = getResources().getStringArray(resID);
        listDataHeader = new ArrayList<>();
        for (int i = 0; i < string_arr.length; i++) {
            listDataHeader.add(string_arr[i]);
        }
    }

    /**
     * Packs the book number, the audio names, the tapped row i and the row count into extras,
     * starts DetailsActivity, and then shows one interstitial over it.
     */
    public void openChapter(int i){
        Intent detailsIntent = new Intent(ListActivity.this, DetailsActivity.class);
        Bundle b_other = new Bundle();
        b_other.putInt("book_no", bookno);
        b_other.putStringArrayList("audio_position",intList);
        b_other.putInt("item_position", i);
        b_other.putInt("item_length",listDataHeader.size());
        detailsIntent.putExtras(b_other);
        startActivity(detailsIntent);
        // A status of 1 uses the StartApp ad, and any other value uses the AdMob interstitial
        // loaded in this activity.
        if(Constant.interstitalAdStatus==1){
            StartAppAd.showAd(ListActivity.this);
        }else{
            // The interstitial is only created when the network was available
            if(!TextUtils.isEmpty(Constant.InterstitalAdunitID) && mInterstitialAd != null)
                mInterstitialAd.show();
        }

    }

    /**
     * Loads the "book_title" array into bookTitles.
     */
    private void prepareBookTitles() {
        arrayName = "book_title";
        // Looks the array up by name at run time, as prepareListData does for the chapter array.
        arrayId = getResources().getIdentifier(arrayName, "array", getPackageName());
        String[] string_arr = getResources().getStringArray(arrayId);
        bookTitles = new ArrayList<>();
        for (int i = 0; i < string_arr.length; i++) {
            bookTitles.add(string_arr[i]);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow acts like the back key and closes this screen. The call then
            // falls through to the superclass.
            case android.R.id.home: {
                onBackPressed();
                break;
            }

        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Builds one interstitial for this activity and starts loading it. It is called only after a
     * network was found.
     */
    private void loadInterstitialAds() {
        try {
            // With a null or empty unit id nothing is created, and mInterstitialAd stays null.
            if (Constant.InterstitalAdunitID != null && !Constant.InterstitalAdunitID.isEmpty()) {
                mInterstitialAd = new InterstitialAd(this);
                mInterstitialAd.setAdUnitId(Constant.InterstitalAdunitID);
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                mInterstitialAd.setAdListener(new AdListener() {
                    public void onAdClosed() {
                        // Reloading after each close keeps an ad ready for the next chapter tap.
                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    }

                    // The remaining callbacks only defer to the superclass.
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

}
