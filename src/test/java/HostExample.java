import static com.talvevik.wemixauth.plugin.UnityObdavioManagerTest.expect;
import static org.junit.Assert.assertEquals;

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

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import standin.AuthServer;

/** The start example: plays Unity's and React Native's part against the stand-in sign-in server. */
@RunWith(RobolectricTestRunner.class)
public class HostExample implements Promise {
    private static final String ADDRESS = "0x5aaeb6053f3e94c9b9a09f33669435e7ef1beaed";

    private CompletableFuture<Object> outcome;

    @Override
    public void resolve(Object value) {
        outcome.complete(value);
    }

    @Override
    public void reject(String code, String message) {
        outcome.complete(message);
    }

    private Object settle(Consumer<Promise> call) throws Exception {
        outcome = new CompletableFuture<>();
        call.accept(this);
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
        expect("OnInitSuccess", "SdkInitSuccess");
        unity.logIn(activity);
        expect("OnLogInSuccess", ADDRESS);
        unity.sign(activity, "{\"address\":\"" + ADDRESS + "\",\"signDataList\":[{\"type\":\"MESSAGE\",\"hash\":\"0x01\"},"
                + "{\"type\":\"MESSAGE\",\"hash\":\"0x02\",\"memo\":{\"memo\":\"Pay 1\",\"theme\":\"BLUE\"}}]}");
        String signed = expect("OnSignSuccess", "signatures");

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
            entry.putMap("memo", hash.equals("0x02") ? memo : null);
            entries.pushMap(entry);
        }
        assertEquals("activity is null", settle(module::login));
        assertEquals("activity is null", settle(promise -> module.sign(ADDRESS, entries, promise)));
        context.onHostResume(activity);
        assertEquals(ADDRESS, ((Map<?, ?>) settle(module::login)).get("address"));
        assertEquals(signed, new JSONObject((Map<?, ?>) settle(promise -> module.sign(ADDRESS, entries, promise))).toString());
        entries.pushMap(new WritableNativeMap());
        assertEquals("Wrong hash data", settle(promise -> module.sign(ADDRESS, entries, promise)));
    }
}
