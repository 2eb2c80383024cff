// Stand-in de los servicios web a los que llama la app (el proveedor y el portal de juegos, que aquí
// no se pueden tener): un servidor HTTP pequeño en 127.0.0.1 que responde desde una carpeta de datos.
//  - /webservice/dominios_app.dat: el fichero dominios_app.dat tal cual
//  - /webservice/getDomainClient.php?idCliente=N: {"message": "<dominio>"} de la tabla clientes.properties ("" si no está)
//  - /panel/ajax.php?idAcc=getActiveLanguageCodes: el fichero codigos_idioma.json
//  - /panel/ajax.php?idAcc=getResultsQR&qr=X: el fichero qr/X.json ({"juego": ""} si no está)
package servicios;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import es.renleza.loteria11ab.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

public class ServidorServicios {

    private final HttpServer servidor;
    private final File datos;

    // Arranca el servidor en un puerto libre de 127.0.0.1, sirviendo la carpeta de datos
    public ServidorServicios(File datos) throws IOException {

        this.datos = datos;
        servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        servidor.createContext("/webservice/dominios_app.dat", e -> responder(e, 200, leer(new File(datos, "dominios_app.dat"))));
        servidor.createContext("/webservice/getDomainClient.php", e -> responder(e, 200, dominioCliente(parametro(e, "idCliente"))));
        servidor.createContext("/panel/ajax.php", this::ajax);
        servidor.start();
    }

    // Apunta las URLs de los servicios de Config a este servidor
    public void apuntarConfig(){

        String direccion = "http://127.0.0.1:" + servidor.getAddress().getPort();
        Config.setUrlDominiosApp(direccion + "/webservice/dominios_app.dat");
        Config.setUrlDominioCliente(direccion + "/webservice/getDomainClient.php?idCliente=");
        Config.setUrlCodigosIdioma(direccion + "/panel/ajax.php?idAcc=getActiveLanguageCodes");
        Config.setUrlResultadosQR(direccion + "/panel/ajax.php?idAcc=getResultsQR&qr=");
    }

    public void parar(){

        servidor.stop(0);
    }

    private void ajax(HttpExchange peticion) throws IOException {

        String accion = parametro(peticion, "idAcc");

        if ("getActiveLanguageCodes".equals(accion)){

            responder(peticion, 200, leer(new File(datos, "codigos_idioma.json")));
        }
        else if ("getResultsQR".equals(accion)){

            File resultados = new File(datos, "qr/" + parametro(peticion, "qr") + ".json");
            responder(peticion, 200, resultados.isFile() ? leer(resultados) : "{\"juego\": \"\"}");
        }
        else{

            responder(peticion, 404, "");
        }
    }

    // Dominio del cliente según la tabla de clientes
    private String dominioCliente(String idCliente) throws IOException {

        Properties clientes = new Properties();
        try (InputStream entrada = new FileInputStream(new File(datos, "clientes.properties"))){

            clientes.load(entrada);
        }

        return "{\"message\": \"" + clientes.getProperty(String.valueOf(idCliente), "") + "\"}";
    }

    // Valor de un parámetro de la query de la petición (null si no viene)
    private static String parametro(HttpExchange peticion, String nombre) throws UnsupportedEncodingException {

        String query = peticion.getRequestURI().getRawQuery();

        if (query != null){

            for (String par : query.split("&")){

                String[] claveValor = par.split("=", 2);
                if (claveValor[0].equals(nombre)){

                    return URLDecoder.decode(claveValor.length > 1 ? claveValor[1] : "", "UTF-8");
                }
            }
        }

        return null;
    }

    private static String leer(File fichero) throws IOException {

        return new String(Files.readAllBytes(fichero.toPath()), StandardCharsets.UTF_8);
    }

    private static void responder(HttpExchange peticion, int codigo, String cuerpo) throws IOException {

        byte[] bytes = cuerpo.getBytes(StandardCharsets.UTF_8);
        peticion.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        peticion.sendResponseHeaders(codigo, bytes.length == 0 ? -1 : bytes.length);

        try (OutputStream salida = peticion.getResponseBody()){

            salida.write(bytes);
        }
    }
}
