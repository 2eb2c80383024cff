package es.renleza.loteria11ab;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

public class QRCode extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Lanzamos el lector de QR (solo la primera vez que se crea la actividad)
        if (savedInstanceState == null) {

            IntentIntegrator integrator = new IntentIntegrator(this);
            integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
            integrator.initiateScan();
        }
    }

    // Evento que se ejecuta cuando el lector devuelve el QR leído
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        IntentResult lectura = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

        // Si se ha cancelado la lectura, volvemos a la página
        if (lectura == null || lectura.getContents() == null) {

            finish();
            return;
        }

        final String QRCodeRead = lectura.getContents();

        // Crea la cola de Volley
        RequestQueue queue = Volley.newRequestQueue(this);
        String url = Config.getUrlResultadosQR() + Uri.encode(QRCodeRead);

        // Request a través del método GET: pedimos los resultados del QR y los mostramos
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Intent intent = new Intent(QRCode.this, Resultados.class);
                        intent.putExtra("jsonResultados", response);
                        intent.putExtra("QRCode", QRCodeRead);
                        startActivity(intent);
                        finish();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Error QR request", "Error al llamar al servicio que sirve los resultados del QR");
                finish();
            }
        });

        // Añade la request a la cola para que se ejecute
        queue.add(stringRequest);
    }
}
