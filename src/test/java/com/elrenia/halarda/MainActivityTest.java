/*
 * Covers the home screen: the promo tiles, the two book entries, the banner, store links with a
 * web fallback and the toolbar menu. Network state is set by clearing the shadow
 * ConnectivityManager's active network before the home screen is built. Both the banner choice and
 * the online entry's check read that state.
 */
package com.elrenia.halarda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startShowsTilesEntriesAndBanner() {
        MainActivity home = home();
        GridView grid = home.findViewById(R.id.grid_view);
        // Four tiles, each showing the title and icon at its own index.
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals("Indian Lullabies", ((TextView) grid.getChildAt(2).findViewById(R.id.txt_title)).getText().toString());
        ImageView icon = grid.getChildAt(3).findViewById(R.id.img_icon);
        // The drawable's source resource id is read from its shadow, which is the only way here to
        // tell which icon was set.
        assertEquals(R.drawable.icon3, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertTrue(home.findViewById(R.id.layout_online).isShown());
        assertTrue(home.findViewById(R.id.layout_offline).isShown());
        RelativeLayout banner = home.findViewById(R.id.layout_bottom);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // With bannerAdStatus at 1 and a network present, the banner layout holds exactly one
        // view, the added banner.
        assertEquals(1, banner.getChildCount());
    }

    @Test
    public void offlineHidesBannerAndOnlineEntryOnlyToasts() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network makes isNetworkAvailable return false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity home = home();
        assertEquals(View.GONE, home.findViewById(R.id.layout_bottom).getVisibility());
        home.findViewById(R.id.layout_online).performClick();
        assertEquals("Please Check Your Internet Connection", ShadowToast.getTextOfLatestToast());
        // Null here means no activity start was recorded.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void tileOpensStorePageOrWebPageWithoutStore() {
        MainActivity home = home();
        GridView grid = home.findViewById(R.id.grid_view);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // Robolectric accepts any start by default, so tile 1's market link is recorded as it is.
        assertEquals("market://details?id=com.elrenia.gujarativarta", shadowOf(home).getNextStartedActivity().getDataString());

        String webPage = "https://play.google.com/store/apps/details?id=com.gujarati";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web address gets a handler, so the market scheme stays unresolvable.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(webPage)), browser);
        // With activity checks on, starting the market intent throws ActivityNotFoundException, so
        // the tile has to fall back to the web page.
        shadowOf(home.getApplication()).checkActivities(true);
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        assertEquals(webPage, shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void entriesOpenTheirBooks() {
        MainActivity home = home();
        // Each entry sends its book number along with the title that the list screen shows in its
        // toolbar.
        home.findViewById(R.id.layout_offline).performClick();
        Intent offline = shadowOf(home).getNextStartedActivity();
        assertEquals(ListActivity.class.getName(), offline.getComponent().getClassName());
        assertEquals(0, offline.getIntExtra("book_no", -1));
        assertEquals("Offline Halarda", offline.getStringExtra("title"));
        home.findViewById(R.id.layout_online).performClick();
        Intent online = shadowOf(home).getNextStartedActivity();
        assertEquals(1, online.getIntExtra("book_no", -1));
        assertEquals("Online Halarda", online.getStringExtra("title"));
    }

    @Test
    public void menuOpensAboutRateAndMoreApps() {
        MainActivity home = home();
        Menu menu = ((Toolbar) home.findViewById(R.id.toolbar)).getMenu();
        home.onOptionsItemSelected(menu.findItem(R.id.about));
        // get(1) relies on the window's view order, in which exactly one TextView comes before the
        // about text.
        AboutUsActivity about = open(home, AboutUsActivity.class).get();
        assertEquals(about.getString(R.string.about_text), views(about.getWindow().getDecorView(), TextView.class).get(1).getText().toString());

        home.onOptionsItemSelected(menu.findItem(R.id.rating));
        // Rate opens this app's store page, and more apps opens the developer's page as a web
        // address.
        assertEquals("market://details?id=com.elrenia.halarda", shadowOf(home).getNextStartedActivity().getDataString());
        home.onOptionsItemSelected(menu.findItem(R.id.more_app));
        assertEquals("https://play.google.com/store/apps/dev?id=DEVELOPER_ID", shadowOf(home).getNextStartedActivity().getDataString());
    }
}
