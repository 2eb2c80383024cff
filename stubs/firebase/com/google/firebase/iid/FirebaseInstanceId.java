// Stand-in de Firebase (mensajería push de Google): el SDK real necesita las claves de un proyecto
// de Google y Google Play services. Da el token de esta instalación: uno solo, creado una vez.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instancia;

    // Token de la instalación
    private final String token = UUID.randomUUID().toString();


    // Devuelve la instancia de esta instalación
    public static synchronized FirebaseInstanceId getInstance(){

        if (instancia == null){

            instancia = new FirebaseInstanceId();
        }

        return instancia;
    }

    // Devuelve el token de la instalación
    public String getToken(){

        return token;
    }
}
