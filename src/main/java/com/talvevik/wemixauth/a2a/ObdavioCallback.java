/*
 * Each queued job calls exactly one of these, on the manager's worker thread.
 */
package com.talvevik.wemixauth.a2a;

public interface ObdavioCallback<T> {
    void onSuccess(T result);

    void onError(ObdavioError error);
}
