package com.talvevik.wemixauth.a2a;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.talvevik.wemixauth.a2a.data.AccessToken;
import com.talvevik.wemixauth.a2a.data.AuthResultWithUserInfo;
import com.talvevik.wemixauth.a2a.data.ObdavioUser;
import com.talvevik.wemixauth.a2a.data.SignData;
import com.talvevik.wemixauth.a2a.data.SignPayload;
import com.talvevik.wemixauth.a2a.data.SignResult;

import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The work runs on one background thread, in call order, and calls the callbacks there. */
public class ObdavioAuthManager {
    private static final ObdavioAuthManager instance = new ObdavioAuthManager();

    /**
     * With one thread, a login polling in approve holds back every later call, logouts included.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static ObdavioAuthManager getInstance() {
        return instance;
    }

    public void logInWithUserInfo(Activity activity, ObdavioCallback<AuthResultWithUserInfo> callback) {
        // store commits both tokens before user info is fetched, so if that request fails the user
        // stays logged in.
        run(callback, () -> withUserInfo(store(approve(activity, new JSONObject().put("type", "auth")))));
    }

    public void logInWithRefreshToken(Activity activity, ObdavioCallback<AuthResultWithUserInfo> callback) {
        // refresh reads the stored refresh token first, so with none saved this fails with
        // NotLoggedIn before any network call.
        run(callback, () -> withUserInfo(refresh()));
    }

    public void requestUserInfoWithRefreshToken(Activity activity, ObdavioCallback<ObdavioUser> callback) {
        run(callback, () -> withUserInfo(refresh()).getUserInfo());
    }

    public void getUserInfo(ObdavioCallback<ObdavioUser> callback) {
        // Sends the stored access token as is, without refreshing; a revoked one gets a 401 and so
        // NotLoggedIn.
        run(callback, () -> new ObdavioUser(http("/oauth/userinfo", null, stored("accessToken"))));
    }

    public void sign(Activity activity, String address, List<SignData> signDataList, ObdavioCallback<SignResult> callback) {
        // approve adds clientId, so the body holds address, signDataList, type and clientId.
        run(callback, () -> new SignResult(approve(activity, new SignPayload(address, signDataList).toJsonObject().put("type", "sign"))));
    }

    public void logOut() {
        executor.execute(this::forget);
    }

    public void logOutWithAccessToken(Activity activity) {
        executor.execute(() -> {
            // Local tokens go first, so a failed revoke still leaves this device logged out.
            String accessToken = forget();
            try {
                if (accessToken != null) {
                    http("/oauth/revoke", new JSONObject().put("token", accessToken), null);
                }
            } catch (Exception ignored) {
            }
        });
    }

    private <T> void run(ObdavioCallback<T> callback, Callable<T> job) {
        executor.execute(() -> {
            T result;
            try {
                // preferences stays null until an init succeeds, also when init refuses because
                // developer options are on.
                if (ObdavioSdk.preferences == null) {
                    throw ObdavioError.create(ErrorCause.NotInitialized, null);
                }
                result = job.call();
            } catch (Exception e) {
                // ObdavioError passes through. An IOException, such as a refused connection,
                // becomes NetworkError. Anything else, such as a JSONException from a missing
                // field, becomes ServerError with its message.
                callback.onError(e instanceof ObdavioError ? (ObdavioError) e : ObdavioError.create(
                        e instanceof IOException ? ErrorCause.NetworkError : ErrorCause.ServerError, e.getMessage()));
                return;
            }
            // Kept outside the try so that an exception from onSuccess is never also reported
            // through onError.
            callback.onSuccess(result);
        });
    }

    /** Opens the wallet app for an a2a request, then polls its result for two minutes at most. */
    private JSONObject approve(Activity activity, JSONObject request) throws Exception {
        String requestId = http("/a2a/request", request.put("clientId", ObdavioSdk.clientId), null).getString("requestId");
        // startActivity must run on the main thread; it is only posted, and polling starts without
        // waiting for it.
        activity.runOnUiThread(() -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("obdavio://a2a?requestId=" + requestId))));
        // Each round is one HTTP request plus a one-second sleep. Any status other than
        // "completed" or "failed" just waits another round.
        for (int i = 0; i < 120; i++) {
            JSONObject answer = http("/a2a/result?requestId=" + requestId, null, null);
            if (answer.getString("status").equals("completed")) {
                return answer.getJSONObject("result");
            }
            if (answer.getString("status").equals("failed")) {
                throw ObdavioError.create(ErrorCause.ServerError, answer.optString("message"));
            }
            Thread.sleep(1000);
        }
        throw ObdavioError.create(ErrorCause.ServerError, "No answer");
    }

    private AccessToken refresh() throws Exception {
        return store(http("/oauth/token", new JSONObject().put("clientId", ObdavioSdk.clientId).put("refreshToken", stored("refreshToken")), null));
    }

    private AuthResultWithUserInfo withUserInfo(AccessToken token) throws Exception {
        return new AuthResultWithUserInfo(token, new ObdavioUser(http("/oauth/userinfo", null, token.getAccessToken())));
    }

    private AccessToken store(JSONObject tokens) throws Exception {
        // Both getString calls run before commit, so an answer lacking either token throws and
        // writes neither.
        ObdavioSdk.preferences.edit().putString("accessToken", tokens.getString("accessToken"))
                .putString("refreshToken", tokens.getString("refreshToken")).commit();
        return new AccessToken(tokens);
    }

    private String stored(String key) throws ObdavioError {
        String value = ObdavioSdk.preferences.getString(key, null);
        if (value == null) {
            throw ObdavioError.create(ErrorCause.NotLoggedIn, null);
        }
        return value;
    }

    /**
     * Returns null before a successful init; otherwise clears every key in the "obdavio"
     * preferences, not only the tokens.
     */
    private String forget() {
        if (ObdavioSdk.preferences == null) {
            return null;
        }
        String accessToken = ObdavioSdk.preferences.getString("accessToken", null);
        ObdavioSdk.preferences.edit().clear().commit();
        return accessToken;
    }

    private JSONObject http(String path, JSONObject body, String accessToken) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(ObdavioSdk.baseUrl + path).openConnection();
        if (accessToken != null) {
            connection.setRequestProperty("Authorization", "Bearer " + accessToken);
        }
        if (body != null) {
            // Writing a body makes HttpURLConnection send a POST; calls without a body stay GET.
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.toString().getBytes());
        }
        int status = connection.getResponseCode();
        // Error bodies must be JSON too; an empty or non-JSON body throws JSONException, which run
        // reports as ServerError.
        JSONObject answer = new JSONObject(new String((status >= 400 ? connection.getErrorStream() : connection.getInputStream()).readAllBytes()));
        if (status >= 400) {
            // A 401 maps to NotLoggedIn, any other status of 400 or more to ServerError; for
            // example, 404 with {"message":"Refused"} gives ServerError "Refused".
            throw ObdavioError.create(status == 401 ? ErrorCause.NotLoggedIn : ErrorCause.ServerError, answer.optString("message"));
        }
        return answer;
    }
}
