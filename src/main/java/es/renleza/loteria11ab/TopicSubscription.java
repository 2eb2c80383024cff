package es.renleza.loteria11ab;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Locale;

public class TopicSubscription {

    // Código de idioma del tema al que se suscribe el dispositivo. Vacío si su idioma no está activo
    public static String codigoSuscripcion = "";

    // Pide los códigos de idioma activos y, si el idioma del dispositivo está entre ellos, lo guarda
    public static void suscribirse(final TopicSubscriptionInterface listener){

        // Crea la cola de Volley
        RequestQueue queue = Volley.newRequestQueue(GadminAPP.getContext());

        // Request a través del método GET
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Config.getUrlCodigosIdioma(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        String idiomaDispositivo = Locale.getDefault().getLanguage();
                        codigoSuscripcion = "";

                        try{

                            // Buscamos el idioma del dispositivo entre los códigos activos
                            JSONArray codigos = new JSONArray(response);

                            for (int i = 0; i < codigos.length(); i++){

                                if (idiomaDispositivo.equals(codigos.getString(i))){

                                    codigoSuscripcion = idiomaDispositivo;
                                }
                            }
                        }
                        catch (JSONException e){

                            Log.e("Error idiomas request", "Respuesta no válida del servicio de códigos de idioma");
                        }

                        listener.onSuccess();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Error idiomas request", "Error al llamar al servicio que sirve los códigos de idioma");
            }
        });

        // Añade la request a la cola para que se ejecute
        queue.add(stringRequest);
    }
}
