/*
 * Forwards each Firebase instance-ID token refresh to a single static listener that MainActivity
 * registers. A later registration replaces the earlier one.
 */
package es.renleza.loteria11ab;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService {

    /**
     * Static so a listener set from the activity is seen by whichever service instance the system
     * creates.
     */
    static FirebaseChangeTokenListener listener;

    public MyFirebaseInstanceIdService(){


    }

    @Override
    public void onTokenRefresh() {

        // Get ipdated InstanceID token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        // Se dispara el evento, si hay alguien a la escucha
        if (listener != null) {
            // The token is fetched fresh and may be null. It is passed on as-is, and
            // MainActivity's listener ignores null or empty values.
            listener.onFirebaseTokenChange(refreshedToken);
        }
    }

    public static void setFirebaseChangeToken(FirebaseChangeTokenListener newListener){

        listener = newListener;
    }
}
