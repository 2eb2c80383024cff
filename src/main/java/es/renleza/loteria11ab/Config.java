package es.renleza.loteria11ab;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * All state is static and mutable, shared by every caller for the life of the process; setters and
 * addExceptionToList change it for everyone.
 */
public class Config {

    // Array que contiene los parametros necesarios en lo que a la petición se refiere
    private static List<String> urlParams = new ArrayList<>(Arrays.asList(
            "gMobile=1",
            "app=1",
            "fullVersion=1",
            "appVersionCode=5",
            "nogoogleplay=1"
    ));


    // URL principal que se carga en el WebView al iniciar la app
    private static String urlWebView = "https://games-portal.example?" + urlParams.get(0) + "&" + urlParams.get(1) + "&" + urlParams.get(2);

    private static String urlCodigosIdioma = "https://games-portal.example/panel/ajax.php?idAcc=getActiveLanguageCodes";
    private static String urlDominiosApp = "https://service-provider.example/webservice/dominios_app.dat";
    private static String urlDominioCliente = "https://service-provider.example/webservice/getDomainClient.php?idCliente=";
    private static String urlResultadosQR = "https://games-portal.example/panel/ajax.php?idAcc=getResultsQR&qr=";
    private static int idCliente = 21;
    /**
     * Entries may also carry the marker ##EXTERNA##, which abrirUrlEnPopUp looks for. MainActivity
     * appends downloaded lines to this list.
     */
    private static List<String> excepcionesDominio = new ArrayList<>(Arrays.asList(
            "facebook.com",
            "www.facebook.com",
            "m.facebook.com",
            "www.m.facebook.com",
            "games-portal.example",
            "www.games-portal.example"
    ));

    /**
     * A URL containing any of these substrings is returned by insertarParametrosNecesariosEnURL
     * unchanged, with no parameters and no token.
     */
    private static List<String> rutasExcluidasALaHoraDeAnyadirParametros = new ArrayList<>(Arrays.asList(
        "indexfb.php"
    ));

    // Devuelve los parámetros necesarios para cargar el sitio web
    public static String getURLParamsDomain(){

        // Builds "?" plus each parameter followed by "&", then drops the last character:
        // "?gMobile=1&app=1&fullVersion=1&appVersionCode=5&nogoogleplay=1". With an empty list the
        // lone "?" is cut, giving "".
        String cadenaDeParametros = "";
        cadenaDeParametros = cadenaDeParametros + "?";
        for (String aux: urlParams) {
            cadenaDeParametros = cadenaDeParametros + aux + "&";
        }

        return cadenaDeParametros.substring(0, cadenaDeParametros.length() -1);
    }

    // Devuelve la id del cliente
    public static int getIdCliente(){

        return idCliente;
    }

    // Devuelve las excepciones del dominio
    public static List<String> getExcepcionesDominio(){

        // Returns the live list, not a copy, so a caller's changes affect every later check.
        return excepcionesDominio;
    }

    //Añade una excepción al array de excepciones de dominio
    public static void addExceptionToList(String singleEx){

        // Duplicates are kept. Each exceptions response in MainActivity appends all its lines
        // again.
        excepcionesDominio.add(singleEx);
    }

    // Devuelve la URL con la que inicia el WebView
    public static String getUrlWebView() {

        return urlWebView;
    }

    // Setea la URL con la que inicia el WebView.
    public static void setUrlWebView(String url){

        urlWebView = url;
    }

    // Devuelve la Url donde se pueden obtener los codigos de idioma disponibles
    public static String getUrlCodigosIdioma() {

        return urlCodigosIdioma;
    }

    // Setea la Url donde se pueden obtener los codigos de idioma disponibles
    public static void setUrlCodigosIdioma(String url){

        urlCodigosIdioma = url;
    }

    // Devuelve la Url que sirve las excepciones de dominio
    public static String getUrlDominiosApp() {

        return urlDominiosApp;
    }

    // Setea la Url que sirve las excepciones de dominio
    public static void setUrlDominiosApp(String url){

        urlDominiosApp = url;
    }

    // Devuelve la Url que da el dominio del cliente (se le añade la id del cliente)
    public static String getUrlDominioCliente() {

        return urlDominioCliente;
    }

    // Setea la Url que da el dominio del cliente
    public static void setUrlDominioCliente(String url){

        urlDominioCliente = url;
    }

    // Devuelve la Url que da los resultados de un QR (se le añade el QR leído)
    public static String getUrlResultadosQR() {

        return urlResultadosQR;
    }

    // Setea la Url que da los resultados de un QR
    public static void setUrlResultadosQR(String url){

        urlResultadosQR = url;
    }

    // Comprueba que un dominio pertenezca a las llamadas excepciones de dominio.
    public static Boolean comprobarDominioPerteneceALasExcepciones(String dominio){


        //Si pertenece a la lista de las excepciones devolvemos true. De lo contrario devolvemos false.
        for (String auxURL: excepcionesDominio) {
            // Tests whether the entry contains the given text, not equality. A host "book.com"
            // matches the entry "facebook.com".
            if (auxURL.contains(dominio)){

                return true;
            }
        }

        return false;

    }

    // Rellena las URLs solicitadas con los parámetros necesarios de cara a la petición
    public static String insertarParametrosNecesariosEnURL(String url){

        // String que almacena la URL que se va a rellenar con parámetros
        // Se inicia con el string de la url al que pasamos cono parámetro
        String LaUrlAPreparar = url;

        // Comprobación preliminar: si la url contiene alguna de las rutas excluidas..
        Boolean perteneceAExcepciones = false;
        for (String aux: rutasExcluidasALaHoraDeAnyadirParametros){

            // Substring match on the whole URL, so the excluded path counts wherever it appears,
            // query included.
            if (url.contains(aux)){

                perteneceAExcepciones = true;
            }
        }


        // Solo entramos si la ruta de la url no pertenece a las excepciones de ruta
        if (!perteneceAExcepciones){

            // Bucle que recorre cada uno de los parámetros necesarios.
            // Si estos no existen, se agregan a la Url
            for (String aux: urlParams) {

                // A parameter is skipped only when its exact text already appears. "app=2" in the
                // URL does not stop "app=1" from being added too.
                if (!LaUrlAPreparar.contains(aux)){

                    // Si la URL contiene el caracter ?, se añade & seguido del parámetro
                    if (LaUrlAPreparar.contains("?")){

                        LaUrlAPreparar = LaUrlAPreparar + "&" + aux;
                    }
                    // Si la URL no contiene el caracter ?, se añade ? seguido del parámetro
                    else{

                        LaUrlAPreparar = LaUrlAPreparar + "?" + aux;
                    }
                }
            }

            // Obtenemos el token de cara a firebase
            String tokenFB = FirebaseInstanceId.getInstance().getToken();

            // Si este token no es null ni vacío, el parámetro del token se añade a la Url
            if (tokenFB != null && !tokenFB.isEmpty()){

                // Appended on every call, even if the URL already has an OneSignal parameter.
                LaUrlAPreparar = LaUrlAPreparar + "&OneSignal=" + tokenFB;
            }
        }

        return LaUrlAPreparar;
    }

    // Indica si una url debe abrirse en un popUp: la excepción que la contiene lleva la marca ##EXTERNA##
    public static Boolean abrirUrlEnPopUp(String auxHostRequest){

        Boolean encontrado = false;

        for (String auxURL: excepcionesDominio) {
            // The host must occur in an entry that also carries ##EXTERNA##. The loop runs on
            // after a match, but the result stays true.
            if (auxURL.contains(auxHostRequest) && auxURL.contains("##EXTERNA##")){

                encontrado = true;
            }
        }

        return encontrado;
    }
}
