/*
 * Robolectric tests that start MainActivity, and from it QRCode, and then check three things: what
 * the shared GadminAPP.webView loaded, which dialogs were shown and which intents were started. A
 * fresh ServidorServicios is built from stubs/datos before each test and stopped after it.
 * Asynchronous steps are awaited through Telefono.esperar, each with the condition that marks it
 * done: the client-domain lookup, the reload after the exception list arrives, the topic
 * subscription and the QR results request. Several expected URLs are built from Config getters, so
 * they follow the values Config holds at that moment.
 */
package es.renleza.loteria11ab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.zxing.client.android.Intents;
import com.journeyapps.barcodescanner.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;

import servicios.ServidorServicios;
import telefono.Telefono;

// La pantalla principal, contra el stand-in de los servicios web en 127.0.0.1
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ServidorServicios servicios;
    /**
     * JUnit creates a new instance for each test, so the token is read again each time; the
     * expected URLs concatenate it verbatim.
     */
    private final String token = FirebaseInstanceId.getInstance().getToken();

    @Before
    public void arrancarServicios() throws Exception {

        // Each test starts its own services and stops them in pararServicios, so no test sees
        // requests left over from another.
        servicios = new ServidorServicios(new File("stubs/datos"));
        servicios.apuntarConfig();
    }

    @After
    public void pararServicios() {

        servicios.parar();
    }

    // Arranca MainActivity como lo hace el sistema (extras: clave, valor...)
    private MainActivity arrancar(String... extras) {

        // Extras must come in key-value pairs; an odd count makes extras[i + 1] run past the
        // array.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        for (int i = 0; i < extras.length; i += 2){

            intent.putExtra(extras[i], extras[i + 1]);
        }

        // setup() runs the full create, start and resume sequence, so onCreate has already loaded
        // its first URL when this returns.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private ShadowWebView webView() {

        // The activity publishes its WebView through the static GadminAPP.webView, and the helpers
        // inspect it through Robolectric's shadow.
        return shadowOf(GadminAPP.webView);
    }

    // También comprueba el token de Firebase en la URL de inicio
    @Test
    public void arrancaConElDominioDelClienteOConLaUrlPorDefecto() throws Exception {

        arrancar();
        // The client domain arrives asynchronously, so the test waits until any URL has been
        // loaded before comparing it.
        Telefono.esperar(() -> webView().getLastLoadedUrl() != null);
        // With a domain returned, the start URL is that domain, followed directly by the query
        // parameters and the Firebase token.
        assertEquals("https://loteria11ab.example?gMobile=1&app=1&fullVersion=1&appVersionCode=5&nogoogleplay=1&OneSignal=" + token,
                webView().getLastLoadedUrl());

        // Cliente sin dominio ("idCliente=99" + 21: no está en la tabla) y proveedor que no responde
        String urlDominioCliente = Config.getUrlDominioCliente();
        // GetDomainClient appends Config.getIdCliente() to this base URL, so the first case asks
        // for an id with 99 in front. In both cases getDomain ends up returning an empty message.
        for (String url : Arrays.asList(urlDominioCliente + "99", "http://127.0.0.1:1/getDomainClient.php?idCliente=")){

            Config.setUrlDominioCliente(url);
            arrancar();
            Telefono.esperar(() -> webView().getLastLoadedUrl() != null);
            // When the message is empty, the WebView falls back to Config.getUrlWebView() exactly
            // as it stands.
            assertEquals(Config.getUrlWebView(), webView().getLastLoadedUrl());
        }
    }

    @Test
    public void cargaLasExcepcionesDeDominioYRecarga() throws Exception {

        arrancar("urlRedirect", "https://games-portal.example/");
        // The WebView is reloaded once the exception list has been fetched, so a reload is the
        // sign that the list is ready.
        Telefono.esperar(() -> webView().getReloadInvocations() > 0);

        // containsAll is used because the list may hold other entries, and the ##EXTERNA## marker
        // is kept inside its entry.
        assertTrue(Config.getExcepcionesDominio().containsAll(Arrays.asList(
                "loteriasocios.example", "www.loteriasocios.example", "sorteos-externos.example##EXTERNA##")));
    }

    @Test
    public void losEnlacesSeAbrenDentroEnPopUpOFuera() throws Exception {

        // The link at 432 counts as the app's own host only if the host passed to the WebView
        // client comes from this URL.
        Config.setUrlWebView("https://portal-propio.example?gMobile=1&app=1&fullVersion=1");
        MainActivity actividad = arrancar("urlRedirect", "https://portal-propio.example/");
        Telefono.esperar(() -> webView().getReloadInvocations() > 0);
        WebView web = GadminAPP.webView;
        WebViewClient cliente = webView().getWebViewClient();

        // El host de la app y las excepciones se quedan en el WebView, con los parámetros necesarios
        for (String enlace : Arrays.asList("https://portal-propio.example/juegos.php", "https://www.loteriasocios.example/")){

            // shouldOverrideUrlLoading returns true on every branch, so the WebView never loads
            // the link by itself.
            assertTrue(cliente.shouldOverrideUrlLoading(web, enlace));
            // Case 2 loads the link through insertarParametrosNecesariosEnURL, so the expected
            // value is computed with the same method.
            assertEquals(Config.insertarParametrosNecesariosEnURL(enlace), webView().getLastLoadedUrl());
        }

        // La excepción marcada ##EXTERNA## se abre en un popUp con su propio WebView
        cliente.shouldOverrideUrlLoading(web, "https://sorteos-externos.example/sorteo");
        AlertDialog popUp = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(popUp.isShowing());
        // The pop-up's own WebView loads the URL exactly as given, with no parameters added,
        // unlike case 2.
        assertEquals("https://sorteos-externos.example/sorteo", shadowOf((WebView) shadowOf(popUp).getView()).getLastLoadedUrl());

        // Cualquier otro host, fuera de la app
        cliente.shouldOverrideUrlLoading(web, "https://otra-web.example/");
        // Case 3 starts an ACTION_VIEW intent on the activity, which the shadow records as the
        // next started activity.
        Intent fuera = shadowOf(actividad).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, fuera.getAction());
        assertEquals(Uri.parse("https://otra-web.example/"), fuera.getData());

        // Un enlace que ninguna app instalada sabe abrir no cierra la app
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // checkActivities(true) makes startActivity throw ActivityNotFoundException when nothing
        // resolves the intent. The client catches it and still returns true.
        assertTrue(cliente.shouldOverrideUrlLoading(web, "esquema-desconocido://abrir"));

        // El WebView se muestra cuando la página termina de cargarse
        assertEquals(View.INVISIBLE, web.getVisibility());
        // The WebView starts INVISIBLE and is shown only once onPageFinished runs on the client
        // installed on it.
        cliente.onPageFinished(web, "https://portal-propio.example/");
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    @Test
    public void seSuscribeAlTemaDeSuIdiomaOAOtro() throws Exception {

        Locale idioma = Locale.getDefault();
        try{

            // es is expected among the active language codes and de is not, so de tests the
            // fallback topic.
            for (String codigo : Arrays.asList("es", "de")){

                // Clearing the recorded topics before each launch makes the first topic read at
                // 470 the one this launch subscribed to.
                FirebaseMessaging.getInstance().temas.clear();
                // TopicSubscription reads Locale.getDefault() when the response arrives, so the
                // locale must be set before the activity starts.
                Locale.setDefault(new Locale(codigo));
                arrancar("urlRedirect", "https://games-portal.example/");
                Telefono.esperar(() -> !FirebaseMessaging.getInstance().temas.isEmpty());
                // A device language that is not active ends up subscribed to the topic otro.
                assertEquals("es".equals(codigo) ? "es" : "otro", FirebaseMessaging.getInstance().temas.iterator().next());
            }
        }
        finally{

            // The default locale is JVM-wide, so it is restored even when an assertion fails.
            Locale.setDefault(idioma);
        }
    }

    @Test
    public void alRefrescarElTokenRecargaConEl() throws Exception {

        // The initial URL carries the token and AppVersion=5 after the Config.getUrlWebView()
        // parameters.
        String urlInicial = Config.getUrlWebView() + "&OneSignal=" + token + "&AppVersion=5";
        arrancar();
        Telefono.esperar(() -> webView().getLastLoadedUrl() != null);

        Robolectric.setupService(MyFirebaseInstanceIdService.class).onTokenRefresh();
        // After onTokenRefresh the WebView loads the initial URL with one more &OneSignal=token
        // appended, so the token appears twice.
        assertEquals(urlInicial + "&OneSignal=" + token, webView().getLastLoadedUrl());
    }

    @Test
    public void alertYConfirmResponden() {

        arrancar("urlRedirect", "https://games-portal.example/");
        WebChromeClient chrome = webView().getWebChromeClient();

        // The JsResult's receiver ignores the outcome; the test reads the choice back from the
        // JsResult itself.
        JsResult alerta = new JsResult(r -> { });
        // onJsAlert returns true, meaning the page's alert is handled by the app's dialog instead
        // of the default one.
        assertTrue(chrome.onJsAlert(GadminAPP.webView, "", "Apuesta guardada", alerta));
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Apuesta guardada", shadowOf(dialogo).getMessage());
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button's handler is posted to the main looper; idling it runs the handler before
        // getResult is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(alerta.getResult());

        JsResult confirmacion = new JsResult(r -> { });
        assertTrue(chrome.onJsConfirm(GadminAPP.webView, "", "¿Borrar la apuesta?", confirmacion));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button of the confirm dialog cancels the JsResult.
        assertTrue(shadowOf(confirmacion).wasCancelled());
    }

    @Test
    public void lasDescargasPidenElPermisoYAbrenElEnlace() {

        MainActivity actividad = arrancar("urlRedirect", "https://games-portal.example/");
        DownloadListener descargas = webView().getDownloadListener();

        // Sin permiso: se pide, y al concederlo se abre el último enlace
        descargas.onDownloadStart("https://games-portal.example/app.apk", "", "", "application/vnd.android.package-archive", 1);
        // Without the permission, the first activity started is not the view of the link.
        assertNotEquals(Intent.ACTION_VIEW, shadowOf(actividad).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest peticion = shadowOf(actividad).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, peticion.requestedPermissions[0]);
        // The grant is replayed with the request code the activity itself used, so its
        // onRequestPermissionsResult recognizes the request and opens the pending link.
        actividad.onRequestPermissionsResult(peticion.requestCode, peticion.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Uri.parse("https://games-portal.example/app.apk"), shadowOf(actividad).getNextStartedActivity().getData());

        // Con permiso: se abre directamente
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once the permission is granted, the download link is opened at once, without asking.
        descargas.onDownloadStart("https://games-portal.example/otra.apk", "", "", "application/vnd.android.package-archive", 1);
        assertEquals(Uri.parse("https://games-portal.example/otra.apk"), shadowOf(actividad).getNextStartedActivity().getData());
    }

    @Test
    public void atrasVuelveEnElHistorialOPreguntaSiSalir() {

        MainActivity actividad = arrancar("urlRedirect", "https://games-portal.example/");
        webView().pushEntryToHistory("https://games-portal.example/");
        // With two entries the WebView can go back once, so the first press goes back instead of
        // asking to exit.
        webView().pushEntryToHistory("https://games-portal.example/juegos.php");

        actividad.onBackPressed();
        assertEquals(1, webView().getGoBackInvocations());
        assertFalse(actividad.isFinishing());

        actividad.onBackPressed();
        // With no page left to go back to, the second press shows the exit dialog and does not
        // finish yet.
        AlertDialog salir = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(actividad.getString(R.string.AlertDialogSalirTitle), shadowOf(salir).getTitle().toString());
        salir.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Finishing happens in the positive button's handler, which runs only after the main
        // looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(actividad.isFinishing());
    }

    @Test
    public void losExtrasDeInicioCarganSuUrl() {

        String urlInicial = Config.getUrlWebView() + "&OneSignal=" + token + "&AppVersion=5";

        arrancar("QRCode", "A1B2C3");
        // Worked case: a start URL of the form domain?params becomes
        // domain/play-hub.php?params&OneSignal=…&AppVersion=5&bet=A1B2C3&ts=…. The timestamp
        // changes on each run, so only the prefix is compared.
        assertTrue(webView().getLastLoadedUrl().startsWith(urlInicial.replace("?", "/play-hub.php?") + "&bet=A1B2C3&ts="));
        // Each start mode registers the resultadosAPP JavaScript interface that the page uses to
        // open the QR reader.
        assertNotNull(webView().getJavascriptInterface("resultadosAPP"));

        arrancar("QRPartyUrl", "https://games-portal.example/party.php?id=9");
        // QRPartyUrl and urlRedirect are loaded exactly as given, with no parameters added.
        assertEquals("https://games-portal.example/party.php?id=9", webView().getLastLoadedUrl());
        assertNotNull(webView().getJavascriptInterface("resultadosAPP"));

        arrancar("urlRedirect", "https://games-portal.example/promo.php");
        assertEquals("https://games-portal.example/promo.php", webView().getLastLoadedUrl());
        assertNotNull(webView().getJavascriptInterface("resultadosAPP"));

        // Al girar la pantalla la actividad se recrea y vuelve a cargar la URL de su extra
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("urlRedirect", "https://games-portal.example/promo.php");
        // recreate() rebuilds the activity from the same intent, so onCreate loads the extra's URL
        // again.
        Robolectric.buildActivity(MainActivity.class, intent).setup().recreate();
        assertEquals("https://games-portal.example/promo.php", webView().getLastLoadedUrl());
    }

    // De la página al lector de QR, y del QR leído a Resultados
    @Test
    public void laPaginaAbreElLectorYElQRLlegaAResultados() throws Exception {

        // La página llama a resultadosAPP.performClick()
        MainActivity principal = arrancar("urlRedirect", "https://games-portal.example/");
        Object resultadosAPP = shadowOf(GadminAPP.webView).getJavascriptInterface("resultadosAPP");
        // The interface object's class is not referenced by type here, so performClick is called
        // by reflection, as the page would call it.
        resultadosAPP.getClass().getMethod("performClick").invoke(resultadosAPP);
        Intent abrirQR = shadowOf(principal).getNextStartedActivity();
        assertEquals(QRCode.class.getName(), abrirQR.getComponent().getClassName());

        // QRCode lanza el lector, que devuelve el QR leído
        QRCode qr = Robolectric.buildActivity(QRCode.class, abrirQR).setup().get();
        // QRCode is created without saved state, so its onCreate starts the zxing scanner.
        Intent lector = shadowOf(qr).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), lector.getComponent().getClassName());
        // The scanned text travels under Intents.Scan.RESULT, which
        // IntentIntegrator.parseActivityResult reads as the contents.
        shadowOf(qr).receiveResult(lector, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "A1B2C3"));
        // The results request goes through Volley asynchronously, and QRCode finishes only in its
        // response or error listener.
        Telefono.esperar(qr::isFinishing);

        Intent resultados = shadowOf(qr).getNextStartedActivity();
        assertEquals(Resultados.class.getName(), resultados.getComponent().getClassName());
        assertEquals("A1B2C3", resultados.getStringExtra("QRCode"));
        // The response body reaches Resultados unchanged, so it must match the data file served
        // for A1B2C3 byte for byte.
        assertEquals(new String(Files.readAllBytes(new File("stubs/datos/qr/A1B2C3.json").toPath()), "UTF-8"),
                resultados.getStringExtra("jsonResultados"));

        // Lectura cancelada: se vuelve a la página sin abrir nada
        QRCode cancelado = Robolectric.buildActivity(QRCode.class, abrirQR).setup().get();
        // getNextStartedActivity has already consumed the scanner intent here, so the null at 602
        // means nothing else was started.
        shadowOf(cancelado).receiveResult(shadowOf(cancelado).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        // A canceled read returns no contents, so QRCode finishes before any request is made.
        assertTrue(cancelado.isFinishing());
        assertNull(shadowOf(cancelado).getNextStartedActivity());
    }

    @Test
    public void installOfreceElApkPorElFileProvider() {

        MainActivity actividad = arrancar("urlRedirect", "https://games-portal.example/");
        actividad.install(Environment.getExternalStorageDirectory().getPath());

        Intent instalar = shadowOf(actividad).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, instalar.getAction());
        assertEquals("application/vnd.android.package-archive", instalar.getType());
        // The APK is offered through a content URI from the app's FileProvider under descargas,
        // not as a file path.
        assertEquals("content://es.renleza.loteria11ab.fileprovider/descargas/app.apk", instalar.getData().toString());
        // The read grant lets the installer open the content URI.
        assertTrue((instalar.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
