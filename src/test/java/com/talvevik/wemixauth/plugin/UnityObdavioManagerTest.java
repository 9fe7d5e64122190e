/*
 * Tests UnityObdavioManager, whose results arrive as UnityPlayer.messages. expect takes them
 * strictly in order, so each call needs its matching expect before the next, or later checks read
 * the wrong message. Every test starts with a fresh init against a new AuthServer. The baseUrl
 * property is cleared first, so a value set by another test cannot redirect it.
 */
package com.talvevik.wemixauth.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings.Global;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import standin.AuthServer;

@RunWith(RobolectricTestRunner.class)
public class UnityObdavioManagerTest {
    private final UnityObdavioManager manager = new UnityObdavioManager();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private AuthServer server;

    public static String expect(String method, String part) throws Exception {
        // A timeout gives null, and the test fails on the next line.
        String[] message = UnityPlayer.messages.poll(10, TimeUnit.SECONDS);
        assertEquals(method, message[1]);
        // An empty part matches any message.
        assertTrue(message[2], message[2].contains(part));
        return message[2];
    }

    @Before
    public void init() throws Exception {
        System.clearProperty("obdavio.baseUrl");
        server = new AuthServer("user-1", "0xabc");
        manager.init(activity, "client", server.url);
        expect("OnInitSuccess", "");
    }

    @Test
    public void developerOptions() throws Exception {
        manager.init(activity, "", server.url);
        expect("OnInitError", "BadParameter");
        // Under Robolectric this sets the value that isDontKeepActivitiesEnabled reads.
        Global.putInt(activity.getContentResolver(), Global.ALWAYS_FINISH_ACTIVITIES, 1);
        manager.isDontKeepActivitiesEnabled(activity);
        expect("OnDontKeepActivitiesEnabled", "true");
        manager.isDeveloperModeEnabled(activity);
        // The developer setting is still 0 here.
        expect("OnDeveloperModeEnabled", "false");
        Global.putInt(activity.getContentResolver(), Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        manager.init(activity, "client", server.url);
        expect("OnInitError", "DeveloperModeEnabled");
    }

    @Test
    public void logInUserInfoAndLogOut() throws Exception {
        manager.logIn(activity);
        expect("OnLogInSuccess", "0xabc");
        // Runs the startActivity that approve posted to the main thread; only then does the
        // activity record it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("obdavio://a2a?requestId="));
        manager.getUserInfo();
        expect("OnGetUserInfoSuccess", "user-1");
        // Clears the stored tokens, so the next getUserInfo fails in stored.
        manager.logOut();
        expect("OnLogOut", "");
        manager.getUserInfo();
        expect("OnGetUserInfoError", "NotLoggedIn");

        manager.logIn(activity);
        expect("OnLogInSuccess", "0xabc");
        manager.requestUserInfoWithRefreshToken(activity);
        expect("OnGetUserInfoSuccess", "0xabc");
        manager.logInWithRefreshToken(activity);
        // Kept to replay after revoke.
        String accessToken = new JSONObject(expect("OnLogInSuccess", "0xabc")).getJSONObject("accessToken").getString("accessToken");
        manager.logOutWithAccessToken(activity);
        expect("OnLogOut", "");
        manager.logInWithRefreshToken(activity);
        // The refresh token went with logout, so this fails locally, without a network call.
        expect("OnLogInError", "NotLoggedIn");
        // Puts the revoked token back so getUserInfo sends it; the server answers 401, which
        // becomes NotLoggedIn.
        activity.getSharedPreferences("obdavio", 0).edit().putString("accessToken", accessToken).commit();
        manager.getUserInfo();
        expect("OnGetUserInfoError", "NotLoggedIn");
    }

    @Test
    public void signRefusesBadPayloads() throws Exception {
        // Truncated JSON, refused before any request.
        manager.sign(activity, "{\"address\":\"0xabc\"");
        expect("OnSignError", "BadParameter");
        // Address differs from the account, so the wallet answer is "failed" and approve reports
        // ServerError.
        manager.sign(activity, "{\"address\":\"0xdef\",\"signDataList\":[{\"type\":\"MESSAGE\",\"hash\":\"0x01\"}]}");
        expect("OnSignError", "ServerError");
    }
}
