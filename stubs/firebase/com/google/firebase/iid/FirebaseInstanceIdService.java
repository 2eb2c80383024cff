// Stand-in de Firebase (mensajería push de Google): el servicio al que Firebase avisa cuando cambia
// el token de la instalación (acción com.google.firebase.INSTANCE_ID_EVENT).
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    // Firebase lo llama cuando el token de la instalación cambia
    public void onTokenRefresh() {

    }

    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }
}
