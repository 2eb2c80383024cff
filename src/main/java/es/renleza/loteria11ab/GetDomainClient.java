package es.renleza.loteria11ab;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Scanner;

class GetDomainClient {

    // Pide al proveedor el dominio del cliente: {"message": "<dominio>"}
    // Si no se puede llamar al servicio o responde mal, devuelve {"message": ""}
    public JSONObject getDomain(Context ctx) {

        try{

            URL url = new URL(Config.getUrlDominioCliente() + Config.getIdCliente());

            // Leemos la respuesta entera
            InputStream entrada = url.openStream();
            String respuesta = new Scanner(entrada, "UTF-8").useDelimiter("\\A").next();
            entrada.close();

            JSONObject dominio = new JSONObject(respuesta);

            if (dominio.has("message")){

                return dominio;
            }
        }
        catch (Exception e){

            Log.e("Error domain request", "Error al llamar al servicio que sirve el dominio del cliente");
        }

        return new JSONObject(Collections.singletonMap("message", ""));
    }
}
