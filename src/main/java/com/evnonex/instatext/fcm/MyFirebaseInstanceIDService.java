package com.evnonex.instatext.fcm;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";

    /**
     * Called when the InstanceID token is refreshed.
     */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // The new token is written to the debug log.
        Log.d(TAG, "Refreshed token: " + refreshedToken);

        // The method called here is empty, so the token goes nowhere else.
        sendRegistrationToServer(refreshedToken);
    }
    /**
     * Does nothing; the token is not sent anywhere.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
    }
}
