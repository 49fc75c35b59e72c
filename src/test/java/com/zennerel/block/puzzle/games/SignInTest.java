/*
 * Checks SNSManager's Facebook and Google sign-in. connect starts a sign-in activity for result,
 * and the result the test feeds back is answered as JSON. A success carries Status, Token and UID,
 * plus Name and Email for Google; a cancel or an error gives an empty object. Each connect answers
 * through its own callback, which adds to answers in order.
 */
package com.zennerel.block.puzzle.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixdaro.sns.SNSManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.shadows.ShadowActivity;

// the adapters stay initialized once they are, so the test before init runs first
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SignInTest extends PluginTestBase {
    /**
     * JSON text of each answer, in the order the connects were answered.
     */
    private final List<String> answers = new ArrayList<>();

    // connects, and answers the sign-in activity that the connect started with this result
    private ShadowActivity.IntentForResult signIn(String snsName, int resultCode, Intent result) {
        SNSManager.ins().connect(snsName, data -> answers.add(data.toString()));
        // Idle lets connect start the sign-in activity it posts to the main looper.
        idle();
        // started must not be null here, or the next line throws.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, resultCode, result);
        return started;
    }

    @Test
    public void a_connectBeforeInitOnlyLogs() {
        SNSManager.ins().connect("Facebook", data -> answers.add(data.toString()));
        SNSManager.ins().connect("Google", data -> answers.add(data.toString()));
        assertEquals(1, logged("SNSManager", "[Facebook] Not Init"));
        assertEquals(1, logged("SNSManager", "[Google] Not Init"));
        // Before init, connect starts no sign-in activity.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void b_facebookLogin() {
        SNSManager.ins().initSNS(activity);
        ShadowActivity.IntentForResult started = signIn("Facebook", Activity.RESULT_OK,
                new Intent().putExtra("token", "fb-token").putExtra("user_id", "1001"));
        // Facebook sign-in asks for the email and public_profile permissions.
        assertEquals(Arrays.asList("email", "public_profile"), started.intent.getStringArrayListExtra("permissions"));
        signIn("Facebook", Activity.RESULT_CANCELED, null);
        // An OK result that carries an error extra is answered like a cancel, with an empty
        // object.
        signIn("Facebook", Activity.RESULT_OK, new Intent().putExtra("error", "net::ERR"));
        assertEquals(Arrays.asList("{\"Status\":true,\"Token\":\"fb-token\",\"UID\":\"1001\"}", "{}", "{}"), answers);
    }

    @Test
    public void c_googleSignIn() {
        SNSManager.ins().initSNS(activity);
        // Google sign-in uses request code 10002.
        assertEquals(10002, signIn("Google", Activity.RESULT_OK, new Intent().putExtra("id", "g-1").putExtra("id_token", "g-token")
                .putExtra("display_name", "Li Lei").putExtra("email", "li@example.com")).requestCode);
        // connected now: the sign-in intent starts at once
        SNSManager.ins().connect("Google", data -> answers.add(data.toString()));
        // Read without idling, which shows that the start happened within connect.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(10002, started.requestCode);
        // Cancelling a later sign-in answers an empty object, even after an earlier success.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("{\"Status\":true,\"Token\":\"g-token\",\"UID\":\"g-1\",\"Name\":\"Li Lei\","
                + "\"Email\":\"li@example.com\"}", "{}"), answers);
    }
}
