package com.talvevik.wemixauth.plugin;

import a.a.a.a.s.a_2;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;
import com.talvevik.wemixauth.a2a.ErrorCause;
import com.talvevik.wemixauth.a2a.ObdavioAuthManager;
import com.talvevik.wemixauth.a2a.ObdavioCallback;
import com.talvevik.wemixauth.a2a.ObdavioError;
import com.talvevik.wemixauth.a2a.ObdavioResponse;
import com.talvevik.wemixauth.a2a.ObdavioSdk;
import com.talvevik.wemixauth.a2a.data.AuthResultWithUserInfo;
import com.talvevik.wemixauth.a2a.data.SignPayload;
import com.talvevik.wemixauth.a2a.data.SignResult;
import com.talvevik.wemixauth.a2a.data.ObdavioUser;

/**
 * Every result goes to the Unity object "ObdavioManager" through UnitySendMessage. The method name
 * tells Unity which outcome occurred, and the payload is JSON, "true"/"false", or empty for
 * logout.
 */
public class UnityObdavioManager {

    /**
     * 초기화를 수행하고 결과를 Unity 로 전달합니다.
     *
     * @param act            초기화 작업에 사용할 Activity 를 전달합니다.
     * @param clientId       Client ID 정보를 전달합니다.
     * @param baseUrl        Obdavio OAuth 서버 주소입니다.
     * @param developerMode  개발자 옵션 사용 여부를 true/false 로 전달합니다.
     */
    public void init(Activity act, String clientId, String baseUrl, boolean developerMode) {
        // Only clientId and baseUrl are checked here, and empty strings are rejected as well as
        // null. The Activity is passed on as given.
        if (clientId == null || clientId.isEmpty() || baseUrl == null || baseUrl.isEmpty()) {
            callBadParamError("OnInitError");
            return;
        }

        ObdavioResponse ret = ObdavioSdk.init(act, clientId, baseUrl, developerMode);
        // Only SdkInitSuccess counts as success. Any other reason goes to OnInitError, with the
        // same JSON.
        if (ret.getReason() == ErrorCause.SdkInitSuccess) {
            UnityPlayer.UnitySendMessage("ObdavioManager", "OnInitSuccess", ret.toJson());
        } else {
            UnityPlayer.UnitySendMessage("ObdavioManager", "OnInitError", ret.toJson());
        }
    }

    /**
     * 초기화를 수행합니다.
     * developerMode 를 false 로 하여 초기화하는 오버로드 함수입니다.
     * 자세한 사항은 init 함수를 참고하세요.
     *
     * @param act      초기화 작업에 사용할 Activity 를 전달합니다.
     * @param clientId Client ID 정보를 전달합니다.
     * @param baseUrl  Obdavio OAuth 서버 주소입니다.
     */
    public void init(Activity act, String clientId, String baseUrl) {
        init(act, clientId, baseUrl, false);
    }

    /**
     * 개발자 옵션 사용 여부를 "true"/"false" 문자열로 Unity 에 전달합니다.
     */
    public void isDeveloperModeEnabled(Activity act) {
        UnityPlayer.UnitySendMessage("ObdavioManager", "OnDeveloperModeEnabled", (ObdavioSdk.isDeveloperModeEnabled(act))?"true":"false");
    }

    /**
     * '개발자 옵션 > 액티비티 유지하지 않기'의 설정값을 "true"/"false" 문자열로 Unity 에 전달합니다.
     */
    public void isDontKeepActivitiesEnabled(Activity act) {
        UnityPlayer.UnitySendMessage("ObdavioManager", "OnDontKeepActivitiesEnabled", (ObdavioSdk.isDontKeepActivitiesEnabled(act))?"true":"false");
    }

    /**
     * 로그아웃을 수행합니다.
     */
    public void logOut() {
        ObdavioAuthManager.getInstance().logOut();
        // OnLogOut is sent with an empty payload as soon as logOut returns, so it carries no
        // success or failure result.
        UnityPlayer.UnitySendMessage("ObdavioManager", "OnLogOut", "");
    }

    /**
     * access token 을 이용한 로그아웃을 수행합니다.
     *
     * @param act 로그아웃에 사용할 Activity 를 전달합니다.
     */
    public void logOutWithAccessToken(Activity act) {
        ObdavioAuthManager.getInstance().logOutWithAccessToken(act);
        // This uses the same OnLogOut message as logOut, so Unity cannot tell the two logout paths
        // apart.
        UnityPlayer.UnitySendMessage("ObdavioManager", "OnLogOut", "");
    }

    /**
     * 로그인 정보를 토대로 사용자 정보에 대한 상세 요청을 처리합니다.
     */
    public void getUserInfo() {
        ObdavioAuthManager.getInstance().getUserInfo(new ObdavioCallback<ObdavioUser>() {
            @Override
            public void onError(ObdavioError error) {
                UnityPlayer.UnitySendMessage("ObdavioManager", "OnGetUserInfoError", error.toJson());
            }

            @Override
            public void onSuccess(ObdavioUser result) {
                UnityPlayer.UnitySendMessage("ObdavioManager", "OnGetUserInfoSuccess", result.toJson());
            }
        });
    }

    /**
     * 로그인을 수행하고 로그인 결과를 콜백으로 받아옵니다.
     *
     * @param activity  로그인에 사용할 Activity를 전달합니다.
     */
    public void logIn(Activity activity) {
        if (activity == null) {
            callBadParamError("OnLogInError");
            return;
        }

        ObdavioAuthManager.getInstance().logInWithUserInfo(activity, new ObdavioCallback<AuthResultWithUserInfo>() {
            @Override
            public void onError(ObdavioError error) {
                UnityPlayer.UnitySendMessage("ObdavioManager", "OnLogInError", error.toJson());
            }

            @Override
            public void onSuccess(AuthResultWithUserInfo result) {
                UnityPlayer.UnitySendMessage("ObdavioManager", "OnLogInSuccess", result.toJson());
            }
        });
    }

    /**
     * refresh token 을 이용하여 로그인을 수행합니다.
     *
     * @param activity 로그인에 사용할 Activity를 전달합니다.
     */
    public void logInWithRefreshToken(Activity activity) {
        // Unlike logIn, the Activity is not null-checked here. It reuses the OnLogIn* names, so
        // Unity cannot tell which login path produced a result.
        ObdavioAuthManager.getInstance().logInWithRefreshToken(activity, new ObdavioCallback<AuthResultWithUserInfo>() {
                    @Override
                    public void onError(ObdavioError error) {
                        UnityPlayer.UnitySendMessage("ObdavioManager", "OnLogInError", error.toJson());
                    }

                    @Override
                    public void onSuccess(AuthResultWithUserInfo result) {
                        UnityPlayer.UnitySendMessage("ObdavioManager", "OnLogInSuccess", result.toJson());
                    }
                }
        );
    }

    /**
     * refresh token 을 이용하여 사용자 정보를 요청합니다.
     *
     * @param activity 요청에 사용할 Activity를 전달합니다.
     */
    public void requestUserInfoWithRefreshToken(Activity activity) {
        // This shares OnGetUserInfo* with getUserInfo, so both requests look identical to Unity.
        ObdavioAuthManager.getInstance().requestUserInfoWithRefreshToken(activity, new ObdavioCallback<ObdavioUser>() {
            @Override
            public void onError(ObdavioError error) {
                UnityPlayer.UnitySendMessage("ObdavioManager", "OnGetUserInfoError", error.toJson());
            }

            @Override
            public void onSuccess(ObdavioUser result) {
                UnityPlayer.UnitySendMessage("ObdavioManager", "OnGetUserInfoSuccess", result.toJson());
            }
        });
    }

    /**
     * 메시지 서명을 요청합니다.
     *
     * @param activity       서명에 사용할 Activity를 전달합니다.
     * @param messageListStr 서명을 요청할 메시지 정보를 SignPayload 형태의 Json String 으로 전달합니다.
     */
    public void sign(Activity activity, String messageListStr) {
        // Only null is rejected here. An empty or malformed string reaches the parser, and if
        // parsing throws it ends in the catch below.
        if (activity == null || messageListStr == null) {
            callBadParamError("OnSignError");
            return;
        }

        a_2<SignPayload> parser = new SignPayload.Parser();
        // The catch covers a parse failure and anything sign() throws before returning. Both
        // become a BadParameter error on OnSignError. Failures reported later arrive through
        // onError instead.
        try {
            SignPayload payload = parser.parse(messageListStr);
            ObdavioAuthManager.getInstance().sign(activity, payload.getAddress(), payload.getSignDataList(), new ObdavioCallback<SignResult>() {
                @Override
                public void onError(ObdavioError error) {
                    UnityPlayer.UnitySendMessage("ObdavioManager", "OnSignError", error.toJson());
                }

                @Override
                public void onSuccess(SignResult result) {
                    UnityPlayer.UnitySendMessage("ObdavioManager", "OnSignSuccess", result.toJson());
                }
            });
        } catch (Exception e) {
            callBadParamError("OnSignError");
        }
    }

    /**
     * This sends a BadParameter error with no detail to the given Unity method, so bad input
     * reaches Unity in the same JSON form as SDK errors.
     */
    private void callBadParamError(String method) {
        UnityPlayer.UnitySendMessage("ObdavioManager", method, ObdavioError.create(ErrorCause.BadParameter, null).toJson());
    }
}
