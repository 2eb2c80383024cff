// Stand-in del teléfono: arranca la app bajo Robolectric como lo haría el sistema, contra el stand-in
// de los servicios web (stubs/servicios) en 127.0.0.1, y deja correr el looper principal hasta que
// el arranque ha terminado. Se corre con el comando de arranque del README (-Dtest=Telefono).
package telefono;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessaging;

import es.renleza.loteria11ab.Config;
import es.renleza.loteria11ab.GadminAPP;
import es.renleza.loteria11ab.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.function.BooleanSupplier;

import servicios.ServidorServicios;

@RunWith(RobolectricTestRunner.class)
public class Telefono {

    // Deja correr el looper principal hasta que se cumple la condición (10 s como mucho)
    public static void esperar(BooleanSupplier condicion) throws InterruptedException {

        long limite = System.currentTimeMillis() + 10000;

        while (!condicion.getAsBoolean()){

            if (System.currentTimeMillis() > limite){

                throw new AssertionError("La app no ha terminado a tiempo");
            }

            // Unlike a real phone, whose main looper runs on its own, Robolectric runs queued
            // main-thread tasks only when idled here.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void arrancar() throws Exception {

        ServidorServicios servicios = new ServidorServicios(new File("stubs/datos"));
        servicios.apuntarConfig();

        // El sistema lanza la actividad del launcher
        Robolectric.buildActivity(MainActivity.class).setup();

        // El arranque termina cuando se ha cargado la URL, se han cargado las excepciones y hay tema push
        esperar(() -> shadowOf(GadminAPP.webView).getLastLoadedUrl() != null
                && shadowOf(GadminAPP.webView).getReloadInvocations() > 0
                && !FirebaseMessaging.getInstance().temas.isEmpty());

        System.out.println("Pantalla principal: " + shadowOf(GadminAPP.webView).getLastLoadedUrl());
        System.out.println("Excepciones de dominio: " + Config.getExcepcionesDominio());
        System.out.println("Tema push: " + FirebaseMessaging.getInstance().temas);

        servicios.parar();
    }
}
