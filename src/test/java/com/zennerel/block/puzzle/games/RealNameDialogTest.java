/*
 * Exercises the real-name dialog, which checks a name and ID against a local HTTPS check server
 * and answers its listener with success, fail or cancel, and also the exit dialog. Answers arrive
 * asynchronously, so confirm waits for one with await. Buttons that end the process run under a
 * SecurityManager that turns System.exit into an exception carrying the status, and allowExit
 * removes it after each test.
 */
package com.zennerel.block.puzzle.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.widget.EditText;

import com.ixdaro.anti.dialog.AuthDialog;
import com.ixdaro.anti.dialog.ExitDialog;
import com.sun.net.httpserver.HttpsServer;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import example.anti.AuthCheckServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

// the server stops in the last test; the JDK's TLS serves both ends
@ConscryptMode(ConscryptMode.Mode.OFF)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RealNameDialogTest extends PluginTestBase {
    /**
     * One server for the whole class, started before the first test.
     */
    private static HttpsServer server;
    /**
     * Synchronized because the listener can be answered off the test thread.
     */
    private final List<String> answers = Collections.synchronizedList(new ArrayList<>());
    private final AuthDialog.AuthListener listener = new AuthDialog.AuthListener() {
        @Override
        public void success(int status, boolean isAdult) {
            // Joins the status and the adult flag into one string for comparison.
            answers.add("success " + status + " " + isAdult);
        }

        @Override
        public void fail() {
            answers.add("fail");
        }

        @Override
        public void cancel() {
            answers.add("cancel");
        }
    };

    @BeforeClass
    public static void startServer() throws Exception {
        server = AuthCheckServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @After
    public void allowExit() {
        // Removes the manager that exitOf installs, so later code is not stopped from exiting.
        System.setSecurityManager(null);
    }

    private AuthDialog confirm(String name, String id) throws Exception {
        // Built with the same arguments as in the other tests.
        AuthDialog dialog = new AuthDialog(activity, "biz-1", "42", listener);
        dialog.show();
        ((EditText) dialog.findViewById(R.id.auth_et_namet)).setText(name);
        ((EditText) dialog.findViewById(R.id.auth_et_id)).setText(id);
        dialog.findViewById(R.id.auth_btn).performClick();
        // Waits up to about five seconds for the listener's answer.
        await(() -> !answers.isEmpty());
        return dialog;
    }

    // a click that exits the process: the exit is stopped and its status answered
    private static String exitOf(Dialog dialog, int buttonId) {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // The status travels in the message that exitOf returns.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dialog.findViewById(buttonId).performClick();
        } catch (SecurityException e) {
            return e.getMessage();
        }
        // Reached only if the click returned without trying to exit.
        fail("no exit");
        return null;
    }

    @Test
    public void a_authDialogStaysOnBack() {
        AuthDialog dialog = new AuthDialog(activity, "biz-1", "42", listener);
        dialog.show();
        // Back does not close the dialog, and cancel stays visible as the way out.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.cancel_btn).isShown());
    }

    @Test
    public void b_emptyFieldsAskForBoth() throws Exception {
        AuthDialog dialog = new AuthDialog(activity, "biz-1", "42", listener);
        dialog.show();
        ((EditText) dialog.findViewById(R.id.auth_et_namet)).setText("李雷");
        // With the ID left empty the dialog only shows a toast and does not answer the listener.
        dialog.findViewById(R.id.auth_btn).performClick();
        assertEquals("请输入姓名和身份证号码", ShadowToast.getTextOfLatestToast());
        assertTrue(answers.isEmpty());
    }

    @Test
    public void c_validIdIsCheckedByTheServer() throws Exception {
        // A valid ID answers success with status 0, and the dialog closes after its toast.
        AuthDialog dialog = confirm("李雷", "110105199003071239");
        assertEquals(Collections.singletonList("success 0 true"), answers);
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());

        answers.clear();
        confirm("韩梅梅", "110105201501011239");
        // The second ID is answered as not adult.
        assertEquals(Collections.singletonList("success 0 false"), answers);
    }

    @Test
    public void d_rejectedIdFails() throws Exception {
        // a wrong check digit, then a date that does not exist
        for (String id : Arrays.asList("110105199003071230", "110105199002301231")) {
            answers.clear();
            AuthDialog dialog = confirm("李雷", id);
            assertEquals(Collections.singletonList("fail"), answers);
            assertEquals("实名认证出错", ShadowToast.getTextOfLatestToast());
            // A rejected ID leaves the dialog open for another try.
            assertTrue(dialog.isShowing());
        }
    }

    @Test
    public void e_cancelExits() {
        AuthDialog dialog = new AuthDialog(activity, "biz-1", "42", listener);
        dialog.show();
        assertEquals("exit 0", exitOf(dialog, R.id.cancel_btn));
        // The listener is answered with cancel before the process exits with status 0.
        assertEquals(Collections.singletonList("cancel"), answers);
    }

    @Test
    public void f_exitDialogExits() {
        ExitDialog dialog = new ExitDialog(activity);
        dialog.show();
        assertEquals("exit 0", exitOf(dialog, R.id.exit_btn));
        // The exit dialog is dismissed before the exit.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void z_unreachableServerFails() throws Exception {
        // With the server stopped, the same ID that succeeded earlier now fails.
        server.stop(0);
        confirm("李雷", "110105199003071239");
        assertEquals(Collections.singletonList("fail"), answers);
        assertEquals("实名认证出错", ShadowToast.getTextOfLatestToast());
    }
}
