// Stand-in de Firebase (mensajería push de Google): el SDK real necesita las claves de un proyecto
// de Google y Google Play services. Guarda los temas a los que se suscribe la instalación.
package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {

    private static FirebaseMessaging instancia;

    // Temas a los que está suscrita la instalación
    public final Set<String> temas = new LinkedHashSet<>();


    // Devuelve la instancia de esta instalación
    public static synchronized FirebaseMessaging getInstance(){

        if (instancia == null){

            instancia = new FirebaseMessaging();
        }

        return instancia;
    }

    // Suscribe la instalación a un tema
    public void subscribeToTopic(String tema){

        temas.add(tema);
    }
}
