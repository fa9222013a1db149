/*
 * Shows one chapter of a book as scrollable text, with an optional audio player and reader
 * controls. The intent supplies the chapter index, book number and chapter count. The chapter text
 * is pulled from an XML asset by tag name, and the toolbar title comes from a string-array
 * resource chosen by book number. Book 0 plays bundled MP3 assets on mPlayer, with a seek bar kept
 * current by a 100 ms handler loop; other books hide those controls and stream a track on a second
 * player. Lifecycle callbacks pause, resume and finally release both players.
 */
package com.elrenia.halarda;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;
import com.elrenia.halarda.utils.Constant;
import com.elrenia.halarda.utils.PrefUtils;
import com.elrenia.halarda.utils.Utilities;
import com.elrenia.halarda.widgets.VerticalMarqueeTextView;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Acts as the completion listener for mPlayer and the seek-bar listener for songduration, so the
 * callbacks at the end of the class drive track advance and user seeking.
 */
public class DetailsActivity extends AppCompatActivity implements MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {
    private String TAG = getClass().getSimpleName();
    /**
     * Static, so the field is shared by every instance of this screen, and each onCreate
     * overwrites it with a new player.
     */
    static MediaPlayer mPlayer;
    Typeface tf;
    SharedPreferences sp;
    ImageView img_next, img_prev;
    TextView toolbarTitle;
    SharedPreferences.Editor editor;
    /**
     * pos is the chapter index used for text, title and the first track, and length is the chapter
     * count that bounds nextChapter. color seeds the color picker, and autoscrollflag is 0 while
     * scrolling is stopped and 1 while it runs.
     */
    int pos, bookno = 0, cnt, plus, cnt1 = 0, length, color = Color.YELLOW, autoscrollflag = 0;
    int textSpeed = 0;
    String searchStr, title, searchStr1;
    Button btnClosePopup, img_play;
    String FOLDER_NAME = "Halarda";
    XmlPullParserFactory xmlpullparserFactory;
    XmlPullParser xmlParser;
    public InterstitialAd mInterstitialAd;
    private Context context;
    private Handler mHandler = new Handler();
    RelativeLayout detailbar, relPlayBootom;
    private SeekBar seekBar, songduration;
    String audioPath;
    ArrayList<String> listDataheaderarray, halardaList;
    ArrayList<Integer> audioList;
    Utilities utils;
    private TextView songtextview, currenttime, totaltime;
    /**
     * currentSongIndex starts from the same intent index as pos, but only onCompletion moves it,
     * so chapter navigation and track order are tracked separately.
     */
    private int currentSongIndex = 0, audioLength;
    // mp3 files names
    final String[] halardaNames = {"h0", "h1", "h2", "h3", "h4", "h5", "h6", "h7"};
    /**
     * Eleven stream names against eight bundled ones, so pos must stay below 11 for other books
     * and below 8 for book 0, or the array lookups in initializeControls throw.
     */
    final String[] onlineHalardaList = {"h0", "h1", "h2", "h3", "h4", "h5", "h6", "h7", "h8", "h9", "h10"};

    private MediaPlayer onlineMediaPlayer;
    private RelativeLayout layoutBottom;
    private Handler handler;
    private Runnable runnable;
    private VerticalMarqueeTextView tvChapterDec;
    private Menu menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);

        initializeControls();
    }

    /**
     * Runs once from onCreate. It creates mPlayer before installing any listener that uses it,
     * reads the intent, loads the text and starts playback before looking up the title, and then
     * wires the player and navigation buttons.
     */
    private void initializeControls() {
        context = DetailsActivity.this;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The font asset path comes from a string resource, and the same typeface is applied to
        // the toolbar title and the chapter text.
        tf = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.txt_custom_font));
        // Startup text size and speed are read from the "onlinemp3" preferences file, where the
        // zoom dialog saves them.
        sp = getSharedPreferences("onlinemp3", Context.MODE_PRIVATE);
        //display ads for this activity
        relPlayBootom = findViewById(R.id.rel_play_bootom);
        layoutBottom = findViewById(R.id.layout_bottom);
        detailbar = findViewById(R.id.detailbar);
        songduration = findViewById(R.id.seekBar2);
        currenttime = findViewById(R.id.CurrentTimeTextView);
        totaltime = findViewById(R.id.TotalTimeTextView);
        // Created for every book, even one that never gives it a source, so onPause, onResume and
        // onDestroy can call it without a null check.
        mPlayer = new MediaPlayer();
        try {
            // Banner loading is skipped when offline. Status 1 and 2 pick the two ad loaders, any
            // other value shows no banner, and any exception is only printed so the screen still
            // opens.
            if (Constant.isNetworkAvailable(this)) {
                if (Constant.bannerAdStatus == 1) {
                    Constant.loadStartappBannerAd(this, layoutBottom);
                } else if (Constant.bannerAdStatus == 2) {
                    Constant.loadAdmobBannerAd(this, layoutBottom);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        toolbarTitle = toolbar.findViewById(R.id.tootlbar_title);
        toolbarTitle.setTypeface(tf);
        // Missing int extras fall back to 0.
        pos = getIntent().getIntExtra("item_position", 0);
        bookno = getIntent().getIntExtra("book_no", 0);
        halardaList = getIntent().getStringArrayListExtra("audio_position");
        length = getIntent().getIntExtra("item_length", 0);
        currentSongIndex = getIntent().getIntExtra("item_position", 0);

        tvChapterDec = findViewById(R.id.tvChapDesc);
        tvChapterDec.setMovementMethod(new ScrollingMovementMethod());// on text view scrolling is possible
        tvChapterDec.pauseMarquee();// no action  mean text not automatic scrolling on screen , will manually scroll
        tvChapterDec.setTypeface(tf);
        // These are the same keys the zoom dialog writes; a stored speed of 50 gives a duration of
        // 50, and 80 gives 20.
        tvChapterDec.setTextSize(sp.getInt("textsize", 15));
        tvChapterDec.setDuration(100 - sp.getInt("textspeed", 50));

        // Tag and asset names are built from indexes: pos 3 in book 0 reads element ch3 from
        // chapter0.xml.
        searchStr = "ch" + pos;
        String filename = "chapter" + bookno + ".xml";

        // Only book 0 shows the player bar and fills tvChapterDec here. Other books hide those
        // controls and stream the matching online track instead.
        if (bookno == 0) {
            relPlayBootom.setVisibility(View.VISIBLE);
            detailbar.setVisibility(View.VISIBLE);
            String s = getString(searchStr, filename);
            // trim() strips whitespace that getString can collect, because text events after the
            // closing tag still match the last start tag.
            tvChapterDec.setText(s.trim());
            playsong(halardaNames[pos]);
        } else {
            relPlayBootom.setVisibility(View.GONE);
            detailbar.setVisibility(View.GONE);
            // The second player is created only in this branch, which is why onBackPressed and
            // onDestroy null-check it.
            onlineMediaPlayer = new MediaPlayer();
            playOnlineHalarda(onlineHalardaList[pos]);
        }

        // title of head-bar
        searchStr1 = "ch" + bookno;
        // The title array is looked up by name at run time; getIdentifier returns 0 when no array
        // named ch plus the book number exists, and getStringArray then throws.
        int arrayId = getResources().getIdentifier(searchStr1, "array", getPackageName());
        String[] data1 = getResources().getStringArray(arrayId);
        title = data1[pos];
        toolbarTitle.setText(title);
        audioPath = "/sdcard/" + FOLDER_NAME + "/halarda/" + title;

        // The zoom dialog saves the text size and speed through sp and this editor.
        editor = sp.edit();
        editor.commit();

        utils = new Utilities();

        // Drags on songduration are reported to this activity, and mPlayer's end of track goes to
        // onCompletion.
        songduration.setOnSeekBarChangeListener(this); // Important
        mPlayer.setOnCompletionListener(this); // Important

        img_next = findViewById(R.id.img_next);
        img_play = findViewById(R.id.img_play);
        img_prev = findViewById(R.id.img_prev);

        //next button clicks
        img_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unless the stored rate flag is 1, a true displayRate() shows the rating dialog
                // instead of changing chapter. The same gate guards previous, color, zoom, share
                // and auto scroll.
                if (PrefUtils.LoadIntRate(DetailsActivity.this) != 1) {
                    if (MainActivity.getInstance().displayRate()) {
                        MainActivity.showCustomRateMeDialog(DetailsActivity.this);
                    } else {
                        nextChapter();
                    }
                } else {
                    nextChapter();
                }

            }
        });
        //play button actions
        img_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    try {
                        // Toggles between pause and start on the bundled player, and swaps the
                        // button image to show the action the next tap will take.
                        if (mPlayer.isPlaying()) {
                            if (mPlayer != null) {
                                mPlayer.pause();
                                img_play.setBackgroundResource(R.mipmap.ic_play);
                            }
                        } else {
                            if (mPlayer != null) {
                                mPlayer.start();
                                img_play.setBackgroundResource(R.mipmap.ic_pause);
                            }
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        //previous button clicks
        img_prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PrefUtils.LoadIntRate(DetailsActivity.this) != 1) {
                    if (MainActivity.getInstance().displayRate()) {
                        MainActivity.showCustomRateMeDialog(DetailsActivity.this);
                    } else {
                        previousChapter();
                    }
                } else {
                    previousChapter();
                }
            }
        });

        // While audio plays, a touch seeks to the time that matches the bar's current progress.
        // Returning false lets the SeekBar still handle the touch and reach onStartTrackingTouch
        // and onStopTrackingTouch.
        songduration.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mPlayer.isPlaying()) {
                    SeekBar sb = (SeekBar) v;
                    mPlayer.seekTo(utils.progressToTimer(sb.getProgress(), mPlayer.getDuration()));
                }
                return false;
            }
        });


    }


    /**
     * Streams halardaName plus .mp3 from a fixed base address on onlineMediaPlayer. It is called
     * once, right after the player is created, because setDataSource needs a player in its idle
     * state and no reset is done here.
     */
    private void playOnlineHalarda(String halardaName) {
        try {
            String rootUrl = "http://audio.example/demo/onlinehalarda/";
            Log.i(TAG, "playOnlineHalarda: final path-->" + rootUrl + halardaName + ".mp3");
            onlineMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            onlineMediaPlayer.setDataSource(rootUrl + halardaName + ".mp3");
            // prepareAsync() readies the stream without holding up the screen, and the listener
            // starts it once it is ready; any failure leaves the screen silent.
            onlineMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                }
            });
            onlineMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //next button function
    public void nextChapter() {
        // Clamps at the last index: with length 5 and pos 4, pos stays 4 and a toast is shown, yet
        // the same text and title are reloaded.
        if (pos < length - 1) {
            pos = pos + 1;
        } else {
            pos = length - 1;
            Toast.makeText(context, "Last chapter", Toast.LENGTH_SHORT).show();
        }

        // Only the text and title change here; neither player is touched, so the audio keeps
        // playing whatever track was started.
        searchStr = "ch" + pos;
        String filename = "chapter" + bookno + ".xml";
        String s = getString(searchStr, filename);
        tvChapterDec.setText(s.trim());

        searchStr1 = "ch" + bookno;
        int arrayId = getApplicationContext().getResources().getIdentifier(searchStr1, "array",
                getApplicationContext().getPackageName());
        String[] data1 = getResources().getStringArray(arrayId);
        title = data1[pos];
        toolbarTitle.setText(title);
    }

    //previous button function
    public void previousChapter() {
        // Clamps at 0 the same way, so pressing previous on chapter 0 reloads chapter 0 and shows
        // a toast.
        if (pos > 0) {
            pos = pos - 1;
        } else {
            pos = 0;
            Toast.makeText(context, "First chapter", Toast.LENGTH_SHORT).show();
        }

        searchStr = "ch" + pos;
        String filename = "chapter" + bookno + ".xml";
        String s = getString(searchStr, filename);
        tvChapterDec.setText(s.trim());
        //change its title
        searchStr1 = "ch" + bookno;
        int arrayId = getApplicationContext().getResources().getIdentifier(searchStr1, "array",
                getApplicationContext().getPackageName());
        String[] data1 = getResources().getStringArray(arrayId);
        title = data1[pos];
        toolbarTitle.setText(title);
    }

    // plays a current audio
    void playAudio(int songIndex) {
        try {
            // Plays the bundled track of that name on the same player, which must be reset first.
            // halardaList comes from the "audio_position" extra; when that extra is absent the
            // list is null and the resulting NullPointerException is caught here.
            mPlayer.reset();
            playsong(halardaList.get(songIndex));
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loads sounds/<assetname>.mp3 from the assets into mPlayer, which must be idle, as on first
     * use or after the reset in playAudio. prepare() blocks until the track is ready, then
     * playback starts, the bar is reset to 0 on a 0 to 100 scale, and the update loop is posted.
     * Any failure shows the exception message in a toast and leaves the player unstarted.
     */
    private void playsong(String assetname) {
        try {
            AssetFileDescriptor descriptor = getAssets().openFd("sounds/" + assetname + ".mp3");
            mPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            // The descriptor can be closed once setDataSource has taken its offset and length.
            descriptor.close();
            mPlayer.prepare();
            mPlayer.start();
            songduration.setProgress(0);
            songduration.setMax(100);
            updateProgressBar();
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }

    }

    /**
     * Each call posts one more run of mUpdateTimeTask 100 ms later, and that run then reposts
     * itself. onStopTrackingTouch removes pending runs before calling this, so only a single chain
     * remains.
     */
    public void updateProgressBar() {
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    @Override
    public void onBackPressed() {
        // Only the first player found playing is paused. finish() then ends the screen, and
        // onDestroy releases both players.
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        } else if (onlineMediaPlayer != null && onlineMediaPlayer.isPlaying()) {
            onlineMediaPlayer.pause();
        }
        finish();
    }

    //read xml file
    String getString(String tag, String filename) {

        // Returns the joined text of every element whose name matches tag, ignoring case, in the
        // asset named filename. tagName holds the last start tag and is not cleared at end tags,
        // so text that follows the matching element is added too. A parse or read failure returns
        // whatever was gathered so far, and a null from getstr yields an empty string.
        String st = "";
        xmlParser = null;
        xmlpullparserFactory = null;

        try {
            xmlpullparserFactory = XmlPullParserFactory.newInstance();
            xmlpullparserFactory.setNamespaceAware(true);
            xmlParser = xmlpullparserFactory.newPullParser();
            xmlParser.setInput(new StringReader((getstr(filename))));
            String tagName = "";
            int event = xmlParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                String name = xmlParser.getName();
                switch (event) {
                    case XmlPullParser.START_TAG:
                        tagName = xmlParser.getName();
                        break;

                    case XmlPullParser.TEXT:
                        if (tagName.equalsIgnoreCase(tag)) {
                            Log.e("text", xmlParser.getText());
                            st = st + xmlParser.getText();
                        }

                        break;
                    default:
                        break;
                }
                event = xmlParser.next();
            }
            Log.e("Final Data=", "texttt=" + st + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return st;
    }

    //start getSTR
    private String getstr(String filename) {
        // Reads the whole asset into a string: the buffer is sized from available(), filled by a
        // single read, and decoded with the platform default charset. Returns null when the asset
        // cannot be opened.
        String xmlString = null;
        //here is my xml file in assets
        AssetManager assetManager = getApplicationContext().getAssets();
        InputStream inputStream;
        try {
            inputStream = assetManager.open(filename);
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            xmlString = new String(buffer);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return xmlString;
    }

    //end getSTR

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_item, menu);
        this.menu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onStart() {
        super.onStart();

        Bundle b = new Bundle();

        b.putInt("POSITION", pos);
        b.putInt("bookno", bookno);
    }

    @Override
    protected void onResume() {
        // Only book 0 gives mPlayer a track to start.
        if (bookno == 0 && mPlayer != null && mPlayer.isPlaying() == false) {
            mPlayer.start();
        }
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every handled case returns true. Home goes through onBackPressed, so the players pause
        // the same way as with the back key.
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.menu_font_color:
                if (PrefUtils.LoadIntRate(this) != 1) {
                    if (MainActivity.getInstance().displayRate()) {
                        MainActivity.showCustomRateMeDialog(this);
                    } else {
                        openDialog(false);
                    }
                } else {
                    openDialog(false);
                }
                break;
            case R.id.zoom_text:
                if (PrefUtils.LoadIntRate(this) != 1) {
                    if (MainActivity.getInstance().displayRate()) {
                        MainActivity.showCustomRateMeDialog(this);
                    } else {
                        Zoom();
                    }
                } else {
                    Zoom();
                }
                break;
            case R.id.share_text:
                if (PrefUtils.LoadIntRate(this) != 1) {
                    if (MainActivity.getInstance().displayRate()) {
                        MainActivity.showCustomRateMeDialog(this);
                    } else {

                        // Shares the toolbar title as the subject and the displayed chapter text
                        // as the body through the system chooser.
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, toolbarTitle.getText().toString());
                        sendIntent.putExtra(Intent.EXTRA_TEXT, tvChapterDec.getText().toString());
                        startActivity(Intent.createChooser(sendIntent, "Share Via"));
                    }
                } else {

                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, toolbarTitle.getText().toString());
                    sendIntent.putExtra(Intent.EXTRA_TEXT, tvChapterDec.getText().toString());
                    startActivity(Intent.createChooser(sendIntent, "Share Via"));
                }
                break;
            case R.id.toggle_btn:
                if (PrefUtils.LoadIntRate(this) != 1) {
                    if (MainActivity.getInstance().displayRate()) {
                        MainActivity.showCustomRateMeDialog(this);
                    } else {
                        // autoscrollflag flips between 0 and 1. Starting resumes the marquee only
                        // if it is paused, stopping always pauses it, and the item's icon and
                        // title show what the next tap will do.
                        if (autoscrollflag == 0) {
                            item.setIcon(getResources().getDrawable(R.mipmap.ic_pause));
                            item.setTitle("Stop Scroll");
                            autoscrollflag = 1;
                            if (tvChapterDec.isPaused())
                                tvChapterDec.resumeMarquee();

                        } else {
                            autoscrollflag = 0;
                            item.setIcon(getResources().getDrawable(R.mipmap.ic_play));
                            item.setTitle("Auto Scroll");
                            tvChapterDec.pauseMarquee();
                        }
                    }
                } else {

                    if (autoscrollflag == 0) {
                        item.setIcon(getResources().getDrawable(R.mipmap.ic_pause));
                        item.setTitle("Stop Scroll");
                        autoscrollflag = 1;
                        if (tvChapterDec.isPaused())
                            tvChapterDec.resumeMarquee();

                    } else {
                        autoscrollflag = 0;
                        item.setIcon(getResources().getDrawable(R.mipmap.ic_play));
                        item.setTitle("Auto Scroll");
                        tvChapterDec.pauseMarquee();
                    }
                }
                break;

            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * Opens the color picker seeded with the last chosen color, which is yellow at first. OK
     * stores the choice in color and applies it, and cancel changes nothing. The color is kept
     * only in this field and is not written to preferences.
     */
    void openDialog(boolean supportsAlpha) {
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, color, supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                DetailsActivity.this.color = color;

                displayColor(color);
            }
        });
        dialog.show();

    }

    void displayColor(int color) {
        // Only the chapter text takes the chosen color; the toolbar title keeps its own.
        tvChapterDec.setTextColor(color);
    }

    @Override
    protected void onPause() {
        // Scrolling and bundled audio both pause whenever the screen leaves the foreground, and
        // onResume starts the audio again.
        tvChapterDec.pauseMarquee();
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Release ends the players for good. A later update-loop run then throws inside
        // mUpdateTimeTask, where the exception is caught and the loop stops reposting.
        mPlayer.release();
        if (onlineMediaPlayer != null) {
            onlineMediaPlayer.release();
        }
        tvChapterDec.stopMarquee();
        super.onDestroy();
    }

    /**
     * Opens a popup with two seek bars. Their changes apply to tvChapterDec at once and are
     * committed to sp at every step, so the values are read again by the next onCreate.
     */
    private void Zoom() {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.screen_popup);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        SeekBar textsize = dialog.findViewById(R.id.textsize);
        SeekBar textspeed = dialog.findViewById(R.id.textspeed);


        textsize.setProgress(sp.getInt("textsize", 20));

        // A stored speed of 0 is treated as unset, and the bar starts at 50.
        textSpeed = sp.getInt("textspeed", 0);
        if (textSpeed == 0)
            textspeed.setProgress(50);
        else
            textspeed.setProgress(textSpeed);

        //adjust speed of marquee text view
        textspeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                editor = sp.edit();
                // Uses the same mapping as initializeControls: progress 30 gives a duration of 70.
                tvChapterDec.setDuration(100 - progress);
                textSpeed = progress;
                editor.putInt("textspeed", textSpeed);
                editor.commit();

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        //adjust Text size for textview
        textsize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int newTextSize, boolean fromUser) {
                // The bar's progress is used directly as the text size in scaled pixels.
                tvChapterDec.setTextSize(newTextSize);
                editor = sp.edit();
                editor.putInt("textsize", newTextSize);
                editor.commit();


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        btnClosePopup = dialog.findViewById(R.id.btn_close_popup);
        btnClosePopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the update loop so it does not move the thumb while the user drags it.
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mHandler.removeCallbacks(mUpdateTimeTask);
        // Maps the bar's 0 to 100 position back to milliseconds of the current track through utils
        // before seeking.
        int totalDuration = mPlayer.getDuration();
        int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);

        // forward or backward to certain seconds
        mPlayer.seekTo(currentPosition);

        // update timer progress again
        updateProgressBar();
    }

    /**
     * When song gets completed
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // play next song
        if (currentSongIndex < (halardaList.size() - 1)) {
            // Advances through halardaList and wraps around: with three entries, finishing index 2
            // plays index 0. The index is stored only after playAudio returns.
            playAudio(currentSongIndex + 1);
            currentSongIndex = currentSongIndex + 1;

        } else {
            // play first song
            playAudio(0);
            currentSongIndex = 0;
        }
    }

    /**
     * Background Runnable thread
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        // Reads the duration and position, shows both as timers, and shows the position as a
        // percentage on songduration, then reposts itself after 100 ms. When any call throws, the
        // catch skips the repost and the loop ends until updateProgressBar is called again.
        public void run() {
            try {
                long totalDuration = mPlayer.getDuration();
                long currentDuration = mPlayer.getCurrentPosition();

                // Displaying Total Duration time
                totaltime.setText("" + utils.milliSecondsToTimer(totalDuration));
                // Displaying time completed playing
                currenttime.setText("" + utils.milliSecondsToTimer(currentDuration));

                // Updating progress bar

                int progress = utils.getProgressPercentage(currentDuration, totalDuration);

                songduration.setProgress(progress);

                // Running this thread after 100 milliseconds
                mHandler.postDelayed(this, 100);
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };


}
