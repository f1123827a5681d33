/*
 * Runs under Robolectric and checks two SDK parts. AccountManager must store a ticket in
 * preferences in a form that does not contain the plain text, return the exact ticket, and clear
 * it. With legacy, mounted storage, the ticket must still come back after the preference is
 * blanked, from a file in the app's files directory. ActivityTracker, once its init provider has
 * run, must keep activities in creation order and keep its counts right as an activity steps back
 * through pause, stop and destroy.
 */
package com.selrovan.usersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.selrovan.usersdk.manager.AccountManager;
import com.selrovan.usersdk.manager.ActivityMonitorInitProvider;
import com.selrovan.usersdk.manager.ActivityStartCallback;
import com.selrovan.usersdk.manager.ActivityTracker;
import com.selrovan.usersdk.manager.PrefsHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageAndTrackerTest {

    @Test
    public void ticketIsStoredEncryptedReadBackAndCleared() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AccountManager.saveTicket(app, "tk-secret");
        String stored = PrefsHelper.getString(app, "yyhAccount", "");
        // The stored value must be non-empty and must not contain the ticket, so both a failed
        // write and a plain-text write fail here.
        assertFalse(stored.isEmpty() || stored.contains("tk-secret"));
        // Reading must undo the stored encoding and give back the exact ticket.
        assertEquals("tk-secret", AccountManager.getStoredTicket(app));
        AccountManager.clearStoredAccount(app);
        // The first clear must leave null, not an empty string.
        assertNull(AccountManager.getStoredTicket(app));

        // Where external storage is legacy, the SDK's cache file keeps the ticket too.
        ShadowEnvironment.setIsExternalStorageLegacy(true);
        // Both storage states are set before saving, so that the save sees them.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AccountManager.saveTicket(app, "tk-cached");
        // Blanking the preference means the next read can only find the ticket in some other copy.
        PrefsHelper.putString(app, "yyhAccount", "");
        assertEquals("tk-cached", AccountManager.getStoredTicket(app));
        // Even with storage mounted, nothing may be written under the external storage root.
        assertFalse(new File(Environment.getExternalStorageDirectory(), ".sys_prefer/illidan.sr").exists());
        File cache = new File(app.getFilesDir(), ".sys_prefer/illidan.sr");
        // readAllBytes throws if the file is missing, so this line also checks that the file
        // exists. ISO-8859-1 maps each byte to one char, so any raw copy of the ticket's bytes
        // would be found.
        assertFalse(new String(Files.readAllBytes(cache.toPath()), "ISO-8859-1").contains("tk-cached"));
        AccountManager.clearStoredAccount(app);
        // This clear only has to leave null or empty.
        assertTrue(TextUtils.isEmpty(AccountManager.getStoredTicket(app)));
    }

    @Test
    public void trackerCountsAndOrdersActivitiesOnceTheProviderHasRun() {
        // setupContentProvider creates the provider and calls its onCreate. The tracker's hooks
        // are expected to start there, so this must run before any activity is built.
        Robolectric.setupContentProvider(ActivityMonitorInitProvider.class);
        // A listener that removes itself in its callback leaves the next one still called.
        final List<ActivityStartCallback> heard = new ArrayList<ActivityStartCallback>();
        class Once implements ActivityStartCallback {
            @Override
            public void onActivityStart(Activity activity, Bundle savedInstanceState, boolean isFirst) {
                heard.add(this);
                // Removing itself while the tracker is calling listeners must not skip the second
                // listener or throw. The size check below needs both listeners to be called.
                ActivityTracker.removeCreatedListener(this);
            }
        }
        ActivityTracker.addCreatedListener(new Once());
        ActivityTracker.addCreatedListener(new Once());
        // setup() drives the activity through create, start and resume, so this one activity fires
        // both listeners.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(2, heard.size());
        ActivityController<Activity> b = Robolectric.buildActivity(Activity.class).setup();

        // Lists hold the oldest activity first, in creation order.
        assertEquals(Arrays.asList(a, b.get()), ActivityTracker.getCreatedActivities());
        assertEquals(Arrays.asList(a, b.get()), ActivityTracker.getResumedActivities());
        assertSame(a, ActivityTracker.getFirstCreatedActivity());
        assertSame(b.get(), ActivityTracker.getLastCreatedActivity());
        assertSame(a, ActivityTracker.getFirstResumedActivity());
        assertSame(b.get(), ActivityTracker.getLastStartedActivity());

        // Pausing and stopping takes b out of the resumed and started counts, but b stays created.
        b.pause().stop();
        assertEquals(1, ActivityTracker.getResumedCount());
        assertEquals(1, ActivityTracker.getStartedCount());
        // With b stopped, the last started activity falls back to a.
        assertSame(a, ActivityTracker.getLastStartedActivity());
        // Destroying b removes it from the created list, leaving a alone.
        b.destroy();
        assertEquals(1, ActivityTracker.getCreatedCount());
        assertSame(a, ActivityTracker.getLastCreatedActivity());
        assertTrue(ActivityTracker.hasStartedActivities());
    }
}
