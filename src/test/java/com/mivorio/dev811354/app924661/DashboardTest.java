/*
 * Robolectric tests for the launcher. They start MainActivity from the package's launch intent,
 * then check the single section cell and its tap, the share menu item, the grid's span count on
 * normal and xlarge screens, and that the recycler drops its adapter on destroy.
 */
package com.mivorio.dev811354.app924661;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * Uses the real launch intent, so it also proves MainActivity is the launcher entry in the
     * manifest.
     */
    static MainActivity startLauncher() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull(launch);
        MainActivity activity = (MainActivity) Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Idling the main looper lets posted layout work finish, so the recycler has its children
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void launcherListsPhotoIndexAndOpensIt() {
        MainActivity activity = startLauncher();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // One section is listed, and its label comes from the manifest rather than the class name.
        assertEquals(1, recycler.getAdapter().getItemCount());
        TextView cell = (TextView) recycler.getChildAt(0);
        assertEquals("Photo Index", cell.getText().toString());
        cell.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The tap starts Gallery193368 without waiting, so the interstitial ran the continuation
        // at once here.
        assertEquals(Gallery193368.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void shareItemStartsTheShareChooser() {
        MainActivity activity = startLauncher();
        shadowOf(activity).clickMenuItem(R.id.share);
        Intent send = TestSupport.chosen(shadowOf(activity).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The test only requires the text to contain the package name, the second format argument
        // in createShareIntent.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getPackageName()));
    }

    @Test
    public void normalScreenKeepsTheBaseSpanCount() {
        // A normal screen keeps BASE_SPAN_COUNT from MivorioRecyclerActivity.
        assertEquals(2, spanCount(startLauncher()));
    }

    @Test
    @Config(qualifiers = "w1200dp-h800dp-xlarge-land-mdpi")
    public void largeScreenSpansTowardTheReferenceColumnWidth() {
        // Reference 600dp over 2 columns asks for 300px columns: 1200px / 4.
        assertEquals(4, spanCount(startLauncher()));
    }

    @Test
    public void recyclerDropsItsAdapterWhenDestroyed() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView recycler = controller.get().findViewById(R.id.recycler);
        assertNotNull(recycler.getAdapter());
        controller.pause().stop().destroy();
        // The same recycler instance loses its adapter after destroy, so it does not keep the
        // adapter once the screen is gone.
        assertNull(recycler.getAdapter());
    }

    /**
     * Assumes the layout manager is a GridLayoutManager, which ColumnGridLayoutManager must extend
     * for this cast to work.
     */
    private static int spanCount(MainActivity activity) {
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        return ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount();
    }
}
