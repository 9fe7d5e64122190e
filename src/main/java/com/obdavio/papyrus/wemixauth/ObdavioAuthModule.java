/*
 * Exposes login and message signing to React Native JavaScript. The constructor initializes the
 * SDK with a fixed client id and the PROD base URL. Each bridge method first needs a current
 * Activity, then calls the ObdavioAuthManager singleton with a callback that settles the JS
 * promise: it resolves with a map on success, or rejects with an empty code and the error message.
 * sign first converts the JS array into SignData objects.
 */
package com.obdavio.papyrus.wemixauth;

import android.app.Activity;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.talvevik.wemixauth.a2a.ObdavioAuthManager;
import com.talvevik.wemixauth.a2a.ObdavioCallback;
import com.talvevik.wemixauth.a2a.ObdavioError;
import com.talvevik.wemixauth.a2a.ObdavioSdk;
import com.talvevik.wemixauth.a2a.data.AuthResultWithUserInfo;
import com.talvevik.wemixauth.a2a.data.HashData;
import com.talvevik.wemixauth.a2a.data.Memo;
import com.talvevik.wemixauth.a2a.data.MemoTheme;
import com.talvevik.wemixauth.a2a.data.SignData;
import com.talvevik.wemixauth.a2a.data.SignResult;
import com.talvevik.wemixauth.a2a.data.SignType;

import java.util.ArrayList;
import java.util.List;

public class ObdavioAuthModule extends ReactContextBaseJavaModule {
    private static final String CLIENT_ID = "YOUR_CLIENT_ID";

    @Override
    public String getName() {
        // JavaScript looks up the module under this name, so renaming it breaks the JS side.
        return "ObdavioSdkAppModule";
    }

    public ObdavioAuthModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // SDK init runs when the module is constructed, before any login or sign call can reach
        // the manager.
        ObdavioSdk.init(reactContext, CLIENT_ID, BaseUrl.PROD.url);
    }

    @ReactMethod
    public void login(Promise promise) {
        Activity activity = getCurrentActivity();
        // The SDK flow is started from an Activity, so without one the promise is rejected
        // straight away.
        if (activity == null) {
            promise.reject("", "activity is null");
            return;
        }

        ObdavioAuthManager.getInstance().logInWithUserInfo(activity, new ObdavioCallback<AuthResultWithUserInfo>() {
            @Override
            public void onSuccess(AuthResultWithUserInfo result) {
                // Resolves with the wallet address, the user id and the access token string taken
                // from the combined auth result.
                WritableNativeMap res = new WritableNativeMap();
                res.putString("address", result.getUserInfo().getAddress());
                res.putString("userId", result.getUserInfo().getUserId());
                res.putString("accessToken", result.getAccessToken().getAccessToken());

                promise.resolve(res);
            }

            @Override
            public void onError(ObdavioError e) {
                promise.reject("", e.getMessage());
            }
        });
    }

    @ReactMethod
    public void sign(String address, ReadableArray signDataListRaw, Promise promise) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            promise.reject("", "activity is null");
            return;
        }

        List<SignData> signDataList = new ArrayList<>();
        try {
            // Each element must be a map with a non-null "hash". A memo is built only when the
            // "memo" map and its "memo" string are both present; otherwise it stays null.
            for (int i = 0; i < signDataListRaw.size(); i++) {
                ReadableMap signDataRaw = signDataListRaw.getMap(i);
                String hash = signDataRaw.getString("hash");

                if (hash != null) {
                    Memo memo = null;
                    ReadableMap memoRaw = signDataRaw.getMap("memo");
                    if (memoRaw != null) {
                        String message = memoRaw.getString("memo");
                        if (message != null) {
                            memo = new Memo(message, parseMemoTheme(memoRaw.getString("theme")));
                        }
                    }
                    // Every entry is signed with SignType.MESSAGE, whatever else the JS map
                    // carries.
                    signDataList.add(new SignData(SignType.MESSAGE, new HashData.Hash(hash), memo));
                }
            }
            // Entries without a hash are skipped, not added, so a size mismatch means some input
            // was dropped. For example, 3 entries with one hash missing give a list of 2, and the
            // promise is rejected.
            if (signDataListRaw.size() != signDataList.size()) {
                promise.reject("", "Wrong hash data");
                return;
            }
        } catch (Exception e) {
            promise.reject("", "Wrong hash data");
            return;
        }
        ObdavioAuthManager.getInstance().sign(
                activity,
                address,
                signDataList,
                new ObdavioCallback<SignResult>() {
                    @Override
                    public void onSuccess(SignResult result) {
                        WritableNativeMap res = new WritableNativeMap();
                        WritableNativeArray signatures = new WritableNativeArray();
                        // Signatures are copied into the JS array in the order the SDK returns
                        // them.
                        for (String signature : result.getSignatures()) {
                            signatures.pushString(signature);
                        }
                        res.putArray("signatures", signatures);
                        promise.resolve(res);
                    }

                    @Override
                    public void onError(ObdavioError error) {
                        promise.reject("", error.getMessage());
                    }
                }
        );
    }

    /**
     * Null or unrecognized theme names fall back to YELLOW. Matching upper-cases the input first,
     * so letter case in the JS value does not matter.
     */
    private MemoTheme parseMemoTheme(String memoTheme) {
        if (memoTheme == null) {
            return MemoTheme.YELLOW;
        }

        try {
            return MemoTheme.valueOf(memoTheme.toUpperCase());
        } catch (Exception e) {
            return MemoTheme.YELLOW;
        }
    }

    /**
     * Candidate server base URLs. Only PROD is passed by the constructor.
     */
    enum BaseUrl {
        PROD("https://oauth.service.example"),
        STAGE("https://stg-oauth.service.example"),
        DEV("https://dev-oauth.service.example");

        private final String url;

        BaseUrl(String url) {
            this.url = url;
        }
    }
}
