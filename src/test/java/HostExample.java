/*
 * Drives the Unity bridge and then the React Native module against one AuthServer, with this class
 * acting as the Promise. settle installs a fresh future, makes the call and blocks until resolve
 * or reject completes it, so every module call is checked in order. Setting obdavio.baseUrl first
 * makes ObdavioSdk.init use the server whatever URL it is given.
 */
import static com.talvevik.wemixauth.plugin.UnityObdavioManagerTest.expect;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.obdavio.papyrus.ReactNativeFlipper;
import com.obdavio.papyrus.wemixauth.ObdavioAuthModule;
import com.obdavio.papyrus.wemixauth.ObdavioAuthPackage;
import com.talvevik.wemixauth.plugin.UnityObdavioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import standin.AuthServer;

/** The start example: plays both hosts' part against the stand-in sign-in server. */
@RunWith(RobolectricTestRunner.class)
public class HostExample implements Promise {
    /**
     * Must equal AuthServer's account address, or signing is answered with "Unknown address".
     */
    private static final String ADDRESS = "0xabc";

    /**
     * Replaced by each settle; completed from the module's thread.
     */
    private CompletableFuture<Object> outcome;

    @Override
    public void resolve(Object value) {
        outcome.complete(value);
    }

    @Override
    public void reject(String code, String message) {
        // Completes normally with the message text, so a rejection is compared as a plain string
        // and the code is dropped.
        outcome.complete(message);
    }

    private Object settle(Consumer<Promise> call) throws Exception {
        outcome = new CompletableFuture<>();
        call.accept(this);
        // get has no timeout, so a call that never settles hangs the test; the second get returns
        // the same value.
        System.out.println("React Native: " + outcome.get());
        return outcome.get();
    }

    @Test
    public void start() throws Exception {
        AuthServer server = new AuthServer("user-1", ADDRESS);
        System.setProperty("obdavio.baseUrl", server.url);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        UnityObdavioManager unity = new UnityObdavioManager();
        unity.init(activity, "example-client", server.url);
        // expect takes the next Unity message within ten seconds and checks its method and a
        // substring.
        expect("OnInitSuccess", "SdkInitSuccess");
        unity.logIn(activity);
        expect("OnLogInSuccess", ADDRESS);
        unity.sign(activity, "{\"address\":\"" + ADDRESS + "\",\"signDataList\":[{\"type\":\"MESSAGE\",\"hash\":\"0x01\"},"
                + "{\"type\":\"MESSAGE\",\"hash\":\"0x02\",\"memo\":{\"memo\":\"Pay 1\",\"theme\":\"BLUE\"}}]}");
        // AuthServer's signatures are fixed for its key, so recomputing them reproduces the two
        // adjacent quoted values of the JSON array, joined by ",".
        expect("OnSignSuccess", server.sign("0x01") + "\",\"" + server.sign("0x02"));

        ReactApplicationContext context = new ReactApplicationContext(activity.getApplication());
        ReactNativeFlipper.initializeFlipper(context, new ReactInstanceManager());
        ObdavioAuthModule module = (ObdavioAuthModule) new ObdavioAuthPackage().createNativeModules(context).get(0);
        assertEquals("ObdavioSdkAppModule", module.getName());
        WritableNativeMap memo = new WritableNativeMap();
        memo.putString("memo", "Pay 1");
        WritableNativeArray entries = new WritableNativeArray();
        for (String hash : new String[] {"0x01", "0x02"}) {
            WritableNativeMap entry = new WritableNativeMap();
            entry.putString("hash", hash);
            // The first entry gets a null memo, the second the shared "Pay 1" memo without a
            // theme.
            entry.putMap("memo", hash.equals("0x02") ? memo : null);
            entries.pushMap(entry);
        }
        // No activity has been resumed yet, so both calls reject with "activity is null".
        assertEquals("activity is null", settle(module::login));
        assertEquals("activity is null", settle(promise -> module.sign(ADDRESS, entries, promise)));
        context.onHostResume(activity);
        // Only the prefix is checked because the access token is random per login.
        assertTrue(settle(module::login).toString().startsWith("{address=" + ADDRESS + ", userId=user-1, accessToken="));
        assertEquals("{signatures=[" + server.sign("0x01") + ", " + server.sign("0x02") + "]}", settle(promise -> module.sign(ADDRESS, entries, promise)).toString());
        // A third entry without a hash makes the whole request reject.
        entries.pushMap(new WritableNativeMap());
        assertEquals("Wrong hash data", settle(promise -> module.sign(ADDRESS, entries, promise)));
    }
}
