package es.renleza.loteria11ab;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MyWebViewClient extends WebViewClient {

    // Host de la app: sus enlaces se quedan en el WebView
    private String host;
    private Activity activity;

    public MyWebViewClient(String host, Activity activity){

        this.host = host;
        this.activity = activity;
    }

    // Decide dónde se abre cada enlace que se pulsa en el WebView
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // getHost() is null for URLs with no host part, such as mailto: links; those skip cases 1
        // and 2 and are opened outside the app.
        String hostPeticion = Uri.parse(url).getHost();

        // CASO 1: la excepción del host lleva la marca ##EXTERNA##: se abre en un popUp con su propio WebView
        if (hostPeticion != null && Config.abrirUrlEnPopUp(hostPeticion)){

            // Checked before case 2 because a host marked ##EXTERNA## also counts as a domain
            // exception, so this order is what sends it to the popup. The popup's plain
            // WebViewClient keeps its links inside the popup, outside these rules.
            WebView webViewPopUp = new WebView(activity);
            webViewPopUp.getSettings().setJavaScriptEnabled(true);
            webViewPopUp.setWebViewClient(new WebViewClient());
            webViewPopUp.loadUrl(url);

            new AlertDialog.Builder(activity, R.style.DialogAppTheme)
                    .setView(webViewPopUp)
                    .show();
        }
        // CASO 2: el host de la app o una excepción de dominio: se carga en el WebView con los parámetros necesarios
        else if (hostPeticion != null && (hostPeticion.equals(host) || Config.comprobarDominioPerteneceALasExcepciones(hostPeticion))){

            view.loadUrl(Config.insertarParametrosNecesariosEnURL(url));
        }
        // CASO 3: cualquier otro host se abre fuera de la app
        else{

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {

                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {

                // Ninguna app instalada sabe abrir el enlace: nos quedamos en la página
                e.printStackTrace();
            }
        }

        // Always true, so the WebView never loads the tapped URL itself; case 2 loads the
        // rewritten URL explicitly.
        return true;
    }
}
