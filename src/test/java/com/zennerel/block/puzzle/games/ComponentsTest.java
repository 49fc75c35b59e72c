/*
 * Checks the app's components one at a time: the file provider, the notification receiver, the web
 * view activity, and what the a_2 helper answers.
 */
package com.zennerel.block.puzzle.games;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import com.welvarix.sys.ces.a_2;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ComponentsTest extends PluginTestBase {

    @Test
    public void fileProviderServesTheAppsFiles() throws Exception {
        File file = new File(activity.getFilesDir(), "share.txt");
        Files.write(file.toPath(), "block puzzle".getBytes(StandardCharsets.UTF_8));
        // The provider maps the app's files directory to the files path segment under its
        // authority.
        Uri uri = FileProvider.getUriForFile(activity, "com.zennerel.block.puzzle.games.fileprovider", file);
        assertEquals("content://com.zennerel.block.puzzle.games.fileprovider/files/share.txt", uri.toString());
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            assertArrayEquals("block puzzle".getBytes(StandardCharsets.UTF_8), in.readAllBytes());
        }
    }

    @Test
    public void notificationBroadcastPostsItsTitleAndText() {
        activity.sendBroadcast(new Intent(activity, AppNotification.class)
                .putExtra("title", "Daily bonus").putExtra("text", "Your reward is waiting"));
        // Idle delivers the broadcast that the main looper holds, so the notification is posted
        // before it is read.
        idle();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Daily bonus", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your reward is waiting", notification.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void webViewLoadsTheAddressItIsGiven() {
        AppWebView page = Robolectric.buildActivity(AppWebView.class,
                new Intent(activity, AppWebView.class).putExtra("url", "https://example.com/privacy")).setup().get();
        // The web view is the only child of the content view, placed there by setContentView.
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://example.com/privacy", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void a2DecodesByIndexAndHandsOnToTheNativeLibrary() {
        assertEquals("aca", a_2.a1639041684625dc("abc"));
        // Applying the function twice gives the input back, and njss answers null here.
        assertEquals("Block Puzzle", a_2.a1639041684625dc(a_2.a1639041684625dc("Block Puzzle")));
        assertNull(a_2.njss(1, "payload"));
    }
}
