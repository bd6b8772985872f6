/*
 * Renews the access token with a blocking Retrofit call. On an HTTP 200 it stores the new token
 * and its expiry through the DataManager and continues with onTokenRefreshed, passing on the saved
 * state and view type it was given. Any other status code or an I/O error goes to
 * handleRefreshFailure(true).
 */
package app.ui.fragment;

import android.os.Bundle;

import app.data.DataManager;
import app.deeplink.rx.SchedulerProvider;

import co.classplus.app.data.model.base.AuthTokenModel;
import co.classplus.app.ui.base.BasePresenter;

import java.io.IOException;

import retrofit2.Call;

public class TokenRefreshPresenter<V extends PermissionCallbacks> extends BasePresenter {

    public TokenRefreshPresenter(DataManager dataManager, SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable compositeDisposable) {
        super(dataManager, schedulerProvider, compositeDisposable);
    }

    @Override
    public void refreshAuthToken(Bundle savedInstanceState, String viewType) {
        Call<AuthTokenModel> refreshToken = getDataManager().refreshAccessToken(getTokenRefreshParams());
        try {
            // execute() blocks the calling thread until the server answers, so this method must
            // not run on the main thread.
            retrofit2.Response<AuthTokenModel> response = refreshToken.execute();
            // Only exactly 200 counts as success. Other 2xx codes, such as 204, go down the
            // failure path.
            if (response.code() == 200) {
                AuthTokenModel authTokenModel = response.body();
                // The token is stored before the expiry and before onTokenRefreshed, so the
                // continuation already sees the new credentials.
                getDataManager().setStoredStringQ(authTokenModel.getAuthToken().getToken());
                getDataManager().setSecondaryString(authTokenModel.getAuthToken().getTokenExpiryTime());
                onTokenRefreshed(savedInstanceState, viewType);
            } else {
                handleRefreshFailure(true);
            }
        } catch (IOException e) {
            handleRefreshFailure(true);
        }

    }
}
