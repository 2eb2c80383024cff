/*
 * Hosts the app's WebView. onCreate reads a launch mode from intent extras or saved state,
 * configures the WebView's dialogs, downloads and client, then loads one of four start URLs. It
 * also fetches extra domain exceptions with Volley and reloads the page once they arrive. It
 * subscribes to a messaging topic and reloads with the new token whenever
 * MyFirebaseInstanceIdService reports one. The WebView and this activity are shared through
 * GadminAPP's static fields, which the download listener, the permission flow and
 * GetDomainClientAsyncTask read.
 */
package es.renleza.loteria11ab;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class MainActivity extends Activity {

    /**
     * Captured when the instance is constructed, before onCreate. Later Config.setUrlWebView
     * calls, such as the one in GetDomainClientAsyncTask, do not change this copy.
     */
    String URLWebView = Config.getUrlWebView();
    /**
     * Set to the "&OneSignal=<token>" fragment whenever a non-empty token is seen; it is only
     * written within this class.
     */
    String FireBaseToken;

    /**
     * One record per activity, overwritten on every download callback.
     */
    DownloadAppParams downloadApp = new DownloadAppParams();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // At most one of these decides the start page, checked in the order QR code, party URL,
        // redirect, then default.
        String QRCodeRead = null;
        String QRPartyUrl = null;
        String urlRedirect = null;

        // Recibimos el parametro de la anterior activity: Lectura del QR
        if (savedInstanceState == null) {

            // First launch: missing extras leave the values null, which selects the default start.
            Bundle extras = getIntent().getExtras();

            if (extras == null) {

                QRCodeRead = null;
                QRPartyUrl = null;
                urlRedirect = null;
            } else {

                QRCodeRead = extras.getString("QRCode");
                QRPartyUrl = extras.getString("QRPartyUrl");
                urlRedirect = extras.getString("urlRedirect");
            }
        }
        else{

            // Recreated activity: the values come back from onSaveInstanceState, which copies them
            // from the original intent.
            QRCodeRead = (String) savedInstanceState.getSerializable("QRCode");
            QRPartyUrl = (String) savedInstanceState.getSerializable("QRPartyUrl");
            urlRedirect = (String) savedInstanceState.getSerializable("urlRedirect");

        }

        // Any exception, including one from the version-code lookup, is logged by the final catch.
        // Every step after the failing one is skipped.
        try{

            // Crea la cola de Volley
            RequestQueue queue = Volley.newRequestQueue(this);
            // The request is built here but queued near the end, after GadminAPP.webView has been
            // assigned, because its response handler reloads that view.
            final String url = Config.getUrlDominiosApp();

            // Request a través del método GET
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            // Paseammos la respuesta a un array de excepciones
                            List<String> auxArray = Arrays.asList(response.split("\r\n"));

                            // Cargamos todas las excepciones en la lista de excepciones
                            for (String singleEx : auxArray){

                                // String.split drops trailing empty pieces, but each remaining
                                // line is appended as-is. Entries already in the list are added
                                // again.
                                Config.addExceptionToList(singleEx);
                            }

                            // After merging, the page is reloaded so that navigation is checked
                            // against the widened exception list.
                            Log.d("Peticion excepciones", "FInaliado proceso de cotejamiento. Resultado de array: " + Config.getExcepcionesDominio().toString());

                            // HACEMOS EL RELOAD DESPUÉS DE COTEJAR LAS EXCEPCIONES
                            GadminAPP.webView.reload();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure the list keeps only Config's built-in entries.
                    Log.e("Error exception request", "Error al llamar al servicio que sirve las excepciones");
                }
            });


            // Crea la actividad de MainActivity
            super.onCreate(savedInstanceState);

            // Muestra la vista correspondiente
            setContentView(R.layout.activity_main);

            // Published statically so the Volley callback, the async domain task and onBackPressed
            // can reach the same view.
            GadminAPP.webView = (WebView) findViewById(R.id.mainWebView);
            WebSettings webSettings = GadminAPP.webView.getSettings();


            // Establece las siguientes propiedades en el WebView
            webSettings.setJavaScriptEnabled(true);
            // Pins text scaling at 100% regardless of the system font-size setting.
            webSettings.setTextZoom(100);


            // Este método nos permite aceptar los alert que llegan por js en la webview
            final Activity mainActivity = this;
            // Returning true from these handlers tells WebView the dialog is handled. The page's
            // JavaScript then waits until confirm or cancel is called on the result.
            GadminAPP.webView.setWebChromeClient(new WebChromeClient() {

                @Override
                public boolean onJsAlert(WebView view, String url, String message, final android.webkit.JsResult result)
                {

                    // Non-cancelable, so OK is the only way out. That guarantees result.confirm()
                    // runs and the page's alert() returns.
                    new AlertDialog.Builder(mainActivity, R.style.DialogAppTheme)
                            .setMessage(message)
                            .setPositiveButton(android.R.string.ok,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            result.confirm();
                                        }
                                    })
                            .setCancelable(false)
                            .create()
                            .show();

                    return true;
                }


                @Override
                public boolean onJsConfirm(WebView view, String url, String message, final android.webkit.JsResult result)
                {
                    // Uses the default dialog theme, unlike the alert. OK maps to JavaScript true
                    // and Cancel to false.
                    new AlertDialog.Builder(mainActivity)
                            .setMessage(message)
                            .setPositiveButton(android.R.string.ok,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            result.confirm();
                                        }
                                    })
                            .setNegativeButton(android.R.string.cancel,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            result.cancel();
                                        }
                                    })
                            .setCancelable(false)
                            .create()
                            .show();

                    return true;
                }
            });



            // Listener solicitado en el caso de que el usuario lo que quiera es descargarse la app
            GadminAPP.webView.setDownloadListener(new DownloadListener() {
                // Stores the URL in GadminAPP before checking permission, because
                // onRequestPermissionsResult gets no URL and reads it back from there.
                public void onDownloadStart(String url, String userAgent,
                                            String contentDisposition, String mimeType,
                                            long contentLength) {

                    // Se almacena el último link ejecutado en el WebView
                    GadminAPP.setLastLinkVisited(url);
                    downloadApp.url = url;
                    downloadApp.userAgent = userAgent;
                    downloadApp.contentDisposition = contentDisposition;
                    downloadApp.mimeType = mimeType;
                    downloadApp.contentLength = contentLength;

                    // Varianble que comprueba los permisos
                    int permissionCheck = ContextCompat.checkSelfPermission(GadminAPP.getContext(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    // Request code 1 here is the one onRequestPermissionsResult matches.
                    if (permissionCheck == PackageManager.PERMISSION_GRANTED) {

                        downloadFile(url);
                    }
                    else{

                        // The cast holds because GadminAPP's context is set to this activity
                        // further down in onCreate, before any page can start a download.
                        ActivityCompat.requestPermissions((Activity) GadminAPP.getContext(),
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                1);

                    }

                }
            });

            // Must run before the version lookup below, which reaches the package manager through
            // GadminAPP.getContext().
            GadminAPP.setContext(this);


            // On success, subscribes to the codigoSuscripcion topic, or to "otro" when that code
            // is null or empty.
            TopicSubscription.suscribirse(new TopicSubscriptionInterface() {
                @Override
                public void onSuccess() {
                    if (TopicSubscription.codigoSuscripcion != null && !TopicSubscription.codigoSuscripcion.isEmpty()){

                        FirebaseMessaging.getInstance().subscribeToTopic(TopicSubscription.codigoSuscripcion);
                        Log.d("Locale", TopicSubscription.codigoSuscripcion);
                    }
                    else{

                        FirebaseMessaging.getInstance().subscribeToTopic("otro");
                        Log.d("Locale", "OTRO");
                    }
                }
            });

            // Obtenemos el token de cara a firebase
            String tokenFB = FirebaseInstanceId.getInstance().getToken();

            // Si este token no es null ni vacío, el parámetro del token se añade a la Url
            if (tokenFB != null && !tokenFB.isEmpty()){

                URLWebView = URLWebView + "&OneSignal=" + tokenFB;
                FireBaseToken = "&OneSignal=" + tokenFB;
            }

            // Se añade la versión de la app a la Url
            URLWebView = URLWebView + "&AppVersion=" + GadminAPP.getContext().getPackageManager().getPackageInfo(GadminAPP.getContext().getPackageName(), 0).versionCode;

            // The host is read after the token and AppVersion are appended and handed to
            // MyWebViewClient. Uri.getHost() returns null for a URL without a host.
            Uri uri = Uri.parse(URLWebView);
            final String host = uri.getHost();

            // Only onPageFinished is overridden here; it makes the WebView visible after every
            // completed load.
            GadminAPP.webView.setWebViewClient(new MyWebViewClient(host, this){

                @Override
                public void onPageFinished(WebView view, String url) {

                    // Se muestra el WebView cuando haya acabado de cargarse
                    GadminAPP.webView.setVisibility(WebView.VISIBLE);
                }
            });


            // Nos ponemos a escucha del evento onFirebase...
            MyFirebaseInstanceIdService.setFirebaseChangeToken(new FirebaseChangeTokenListener() {
                // WebView calls must run on the UI thread, so the reload is posted through
                // runOnUiThread instead of running in this service callback.
                @Override
                public void onFirebaseTokenChange(String token) {

                    try
                    {

                        // Si este token no es null ni vacío, el parámetro del token se añade a la Url
                        if (token != null && !token.isEmpty()){

                            // Appends to whatever URLWebView holds at that moment, including any
                            // OneSignal value already added.
                            URLWebView = URLWebView + "&OneSignal=" + token;
                            FireBaseToken = "&OneSignal=" + token;

                        }

                        // Se recarga el webview con la URL actualizada
                        MainActivity.this.runOnUiThread(new Runnable(){

                            public void run(){

                                // Looks the view up in this activity's own layout rather than
                                // using the static GadminAPP.webView.
                                WebView wb = (WebView) MainActivity.this.findViewById(R.id.mainWebView);
                                // Reloads the mode-specific URL, such as the QR or redirect URL,
                                // with the token added.
                                wb.loadUrl(URLWebView);
                            }});
                    }
                    catch (Exception e){

                        // Logged only when the try block throws.
                        Log.d("onFirebaseTokenChange", "Token refrescado y webview recargado");
                    }
                }
            });

            // Añade la request a la cola para que se ejecute
            queue.add(stringRequest);

            // Cached copies are used even when expired; the network is used only when no cache
            // entry exists.
            GadminAPP.webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        /* CARGA DE LA URL AL INICIAR LA APP */

            // CASO 1: LECTURA DE QR PARA CONOCER LOS RESULTADOS DE UN BOLETO/SORTEO
            if (QRCodeRead != null){

                // Timestamp.toString gives the form "yyyy-mm-dd hh:mm:ss.fffffffff", which is
                // appended to the URL as-is.
                Timestamp ts=new Timestamp(new Date().getTime());

                URLWebView = URLWebView.replace("?","/play-hub.php?");
                URLWebView = URLWebView + "&bet=" + QRCodeRead;
                URLWebView = URLWebView + "&ts=" + ts.toString();

                // Exposes performClick to page JavaScript as resultadosAPP.performClick(), which
                // opens the QRCode activity. It runs on the WebView's JavaBridge thread, not the
                // UI thread. The same object is registered in all four branches.
                GadminAPP.webView.addJavascriptInterface(new Object()
                {
                    @JavascriptInterface
                    public void performClick() {

                        Intent intent = new Intent(GadminAPP.getContext(), QRCode.class);
                        startActivity(intent);

                    }
                }, "resultadosAPP");

                // Loaded directly; only the default branch defers loading to the async task.
                GadminAPP.webView.loadUrl(URLWebView);
            }
            // CASO 2: LECTURA DE QR PARA ACCEDER A UNA FIESTA
            else if (QRPartyUrl != null){

                // The party URL replaces URLWebView entirely, so the token and AppVersion
                // parameters added above are not sent.
                URLWebView = QRPartyUrl;

                GadminAPP.webView.addJavascriptInterface(new Object()
                {
                    @JavascriptInterface
                    public void performClick() {

                        Intent intent = new Intent(GadminAPP.getContext(), QRCode.class);
                        startActivity(intent);

                    }
                }, "resultadosAPP");

                GadminAPP.webView.loadUrl(URLWebView);

            }

            // CASO 3: REDIRECCION EN EL WEBVIEW
            else if (urlRedirect != null){

                // Same as the party case: the redirect URL is loaded exactly as received.
                URLWebView = urlRedirect;

                GadminAPP.webView.addJavascriptInterface(new Object()
                {
                    @JavascriptInterface
                    public void performClick() {

                        Intent intent = new Intent(GadminAPP.getContext(), QRCode.class);
                        startActivity(intent);

                    }
                }, "resultadosAPP");

                GadminAPP.webView.loadUrl(URLWebView);

            }

            // CASO 0: INICIO DEFAULT
            else{

                // In this branch GetDomainClientAsyncTask loads the page. It builds its URL from
                // Config, not from URLWebView, so AppVersion is not included.
                GadminAPP.webView.addJavascriptInterface(new Object()
                {
                    @JavascriptInterface
                    public void performClick() {

                        Intent intent = new Intent(GadminAPP.getContext(), QRCode.class);
                        startActivity(intent);

                    }
                }, "resultadosAPP");

                //Llamamos a nuevo proceso asincrono para que descargue la url de la app
                new GetDomainClientAsyncTask(this).execute();
                //Dicho proceso se encarga de cargar la url en el WebView
            }

        }catch (Exception e){

            // Swallowed after logging, so a failure can leave the activity with a partly
            // configured or empty WebView.
            Log.d("Catch - MainActivity", "Error al cargar MainActivity");
        }
    }

    // Guardamos los parametros recibidos para cuando se recree la actividad (p. ej. al girar la pantalla)
    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        // Copies from the original intent rather than from onCreate's locals. A recreated activity
        // gets the same intent back, so the launch mode survives rotation.
        outState.putSerializable("QRCode", getIntent().getStringExtra("QRCode"));
        outState.putSerializable("QRPartyUrl", getIntent().getStringExtra("QRPartyUrl"));
        outState.putSerializable("urlRedirect", getIntent().getStringExtra("urlRedirect"));
    }


    @Override
    public void onBackPressed() {
        // Walks back through WebView history first; only at the first page does it ask before
        // closing.
        if (GadminAPP.webView.canGoBack()) {
            GadminAPP.webView.goBack();
        } else {

            AlertDialog.Builder alert = new AlertDialog.Builder(this, R.style.DialogAppTheme);

            alert.setTitle(R.string.AlertDialogSalirTitle);
            alert.setMessage(R.string.AlertDialogSalirMensaje);

            alert.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {

                    finish();
                }
            });

            // With a null listener, "No" just dismisses the dialog.
            alert.setNegativeButton(android.R.string.no, null);
            alert.show();
        }
    }

    /**
     * Builds a content URI for destino/app.apk under the authority "<package>.fileprovider".
     * FileProvider throws IllegalArgumentException if no provider declares that authority. Below
     * API 24 (N) the method does nothing.
     */
    protected void install(String destino) {

        File toInstall = new File(destino, "app.apk");
        /*Comprobar Versión de Android en el dispositivo*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
            Uri contentUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileprovider", toInstall);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            // Lets the installer read the content URI it is handed.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);

        }
    }


    public void downloadFile(String url){

        // Hands the URL to whichever app handles ACTION_VIEW, typically a browser, rather than
        // downloading it here. startActivity throws ActivityNotFoundException if no app can handle
        // the URL.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);


    }

    // Evento que se ejecuta cuando se decide aceptar o no los permisos de la aplicación
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {

        switch (requestCode) {
            case 1:
            {
                // grantResults is empty when the permission request was interrupted, so the
                // download is skipped then as well as on denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // The callback carries no URL, so the one stored by the download listener is
                    // read back.
                    String urlLink = GadminAPP.getLastLinkVisited();
                    downloadFile(urlLink);
                }

                return;
            }
        }
    }
}
