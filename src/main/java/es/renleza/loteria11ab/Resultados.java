package es.renleza.loteria11ab;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the outcome of a checked QR ticket from the JSON text passed in the "jsonResultados"
 * extra. It picks a screen by "code" and "juego" and hides the views that do not apply.
 */
public class Resultados extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resultados);
        // These defaults let a response without "juego" or "code" fall through to the checks below
        // instead of failing on null.
        String jsonResultados = null;
        String QRCode = null;
        JSONObject resultadosJSON = null;
        String jaux = "";
        String juego = "";

        // Cogemos los parametros pasados
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if(extras == null) {
                jsonResultados= null;
            } else {
                jsonResultados = extras.getString("jsonResultados");
                QRCode = extras.getString("QRCode");
            }
        } else {
            // The cast must match the putSerializable call in onSaveInstanceState; both sides
            // store the raw JSON text as a String.
            jsonResultados = (String) savedInstanceState.getSerializable("jsonResultados");
            QRCode = savedInstanceState.getString("QRCode");
        }

        try {
            resultadosJSON = new JSONObject(jsonResultados);
        } catch (JSONException e) {
            e.printStackTrace();
            // La respuesta no es un JSON: se trata como un QR no válido
            resultadosJSON = new JSONObject();
        }

        // Botón para volver a apostar
        Button buttonReapuesta = (Button) findViewById(R.id.resultadosBotonReapuesta);

        try{
            // isNull is true both for a missing key and for JSON null. It is checked first so that
            // get("juego") is only reached when the key exists and never throws here.
            if(resultadosJSON.isNull("juego") || "".equals(resultadosJSON.get("juego"))) {
                // Mostramos un mensaje de que hemos devuelto error
                TextView resultadosErrorMsgTextView = (TextView) findViewById(R.id.resultadosErrorMsg);
                resultadosErrorMsgTextView.setText("No se ha podido comprobar el QR ¿Es un QR válido?");

                // Ocultamos el botón de apostado válido
                buttonReapuesta.setVisibility(View.INVISIBLE);

                // Dejamos invisible la etiqueta y el texto de premio con fondo
                TextView textoTituloInformativo = (TextView) findViewById(R.id.textoTituloInformativo);
                textoTituloInformativo.setVisibility(View.INVISIBLE);
                ImageView cohetes1 = (ImageView) findViewById(R.id.cohetes_resultados);
                ImageView cohetes2 = (ImageView) findViewById(R.id.cohetes_resultados2);
                cohetes1.setVisibility(View.INVISIBLE);
                cohetes2.setVisibility(View.INVISIBLE);
                TextView titleResultadosPremio = (TextView) findViewById(R.id.tituloResultadosPremio);
                titleResultadosPremio.setVisibility(View.INVISIBLE);
                TextView resultadoMsgResTextView = (TextView) findViewById(R.id.resultadosMsgRes);
                resultadoMsgResTextView.setVisibility(View.INVISIBLE);

                // Dejamos invisible el texto de premio sin fondo y el desglose de aciertos
                LinearLayout layoutSinPremio = (LinearLayout) findViewById(R.id.layoutSinPremio);
                layoutSinPremio.setVisibility(View.INVISIBLE);
                LinearLayout layoutConPremio = (LinearLayout) findViewById(R.id.layoutConPremio);
                layoutConPremio.setVisibility(View.INVISIBLE);
            }
            else{
                try {
                    juego = resultadosJSON.get("juego").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    jaux = resultadosJSON.get("code").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // jaux stays "" when "code" is absent, so the status checks are skipped and the
                // game switch runs. When present, "code" must be an integer text: -100 and 30 mean
                // the result is not out yet, -200 is an error whose text is in "error", and -300
                // means the game is unavailable.
                if(!jaux.isEmpty() && (Integer.parseInt(jaux) == -100 || Integer.parseInt(jaux) == 30)) { // Si es que el resultado todavía no ha salido...
                    TextView resultadosErrorMsgTextView = (TextView) findViewById(R.id.resultadosErrorMsg);
                    resultadosErrorMsgTextView.setText("El resultado todavía no está disponible. Inténtalo más tarde");

                    // Ocultamos el botón de apostado válido
                    buttonReapuesta.setVisibility(View.INVISIBLE);

                    // Dejamos invisible el texto de premio con fondo
                    ImageView cohetes1 = (ImageView) findViewById(R.id.cohetes_resultados);
                    ImageView cohetes2 = (ImageView) findViewById(R.id.cohetes_resultados2);
                    cohetes1.setVisibility(View.INVISIBLE);
                    cohetes2.setVisibility(View.INVISIBLE);
                    TextView titleResultadosPremio = (TextView) findViewById(R.id.tituloResultadosPremio);
                    titleResultadosPremio.setVisibility(View.INVISIBLE);
                    TextView resultadoMsgResTextView = (TextView) findViewById(R.id.resultadosMsgRes);
                    resultadoMsgResTextView.setVisibility(View.INVISIBLE);

                    // Dejamos invisible el texto de premio sin fondo y el desglose de aciertos
                    LinearLayout layoutSinPremio = (LinearLayout) findViewById(R.id.layoutSinPremio);
                    layoutSinPremio.setVisibility(View.INVISIBLE);
                    LinearLayout layoutConPremio = (LinearLayout) findViewById(R.id.layoutConPremio);
                    layoutConPremio.setVisibility(View.INVISIBLE);
                }
                else if(!jaux.isEmpty() && Integer.parseInt(jaux) == -200) { // Si el código es de error...
                    // Stays null if "error" is missing, and then the message view is set to no
                    // text.
                    String errorQR = null;
                    try {
                        errorQR = resultadosJSON.get("error").toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    TextView resultadosErrorMsgTextView = (TextView) findViewById(R.id.resultadosErrorMsg);
                    resultadosErrorMsgTextView.setText(errorQR);

                    // Ocultamos el botón de apostado válido
                    buttonReapuesta.setVisibility(View.INVISIBLE);

                    // Dejamos invisible el texto de premio con fondo
                    ImageView cohetes1 = (ImageView) findViewById(R.id.cohetes_resultados);
                    ImageView cohetes2 = (ImageView) findViewById(R.id.cohetes_resultados2);
                    cohetes1.setVisibility(View.INVISIBLE);
                    cohetes2.setVisibility(View.INVISIBLE);
                    TextView titleResultadosPremio = (TextView) findViewById(R.id.tituloResultadosPremio);
                    titleResultadosPremio.setVisibility(View.INVISIBLE);
                    TextView resultadoMsgResTextView = (TextView) findViewById(R.id.resultadosMsgRes);
                    resultadoMsgResTextView.setVisibility(View.INVISIBLE);

                    // Dejamos invisible el texto de premio sin fondo y el desglose de aciertos
                    LinearLayout layoutSinPremio = (LinearLayout) findViewById(R.id.layoutSinPremio);
                    layoutSinPremio.setVisibility(View.INVISIBLE);
                    LinearLayout layoutConPremio = (LinearLayout) findViewById(R.id.layoutConPremio);
                    layoutConPremio.setVisibility(View.INVISIBLE);
                }
                else if (!jaux.isEmpty() && Integer.parseInt(jaux) == -300) { // Si el juego no está disponible...
                    // This reads "juego" again, which is already known to be present at this
                    // point.
                    String juegoQR = null;
                    try {
                        juegoQR = resultadosJSON.get("juego").toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    TextView resultadosErrorMsgTextView = (TextView) findViewById(R.id.resultadosErrorMsg);
                    resultadosErrorMsgTextView.setText("El juego " + juegoQR + " no está disponible");

                    // Ocultamos el botón de apostado válido
                    buttonReapuesta.setVisibility(View.INVISIBLE);

                    // Dejamos invisible el texto de premio con fondo
                    ImageView cohetes1 = (ImageView) findViewById(R.id.cohetes_resultados);
                    ImageView cohetes2 = (ImageView) findViewById(R.id.cohetes_resultados2);
                    cohetes1.setVisibility(View.INVISIBLE);
                    cohetes2.setVisibility(View.INVISIBLE);
                    TextView titleResultadosPremio = (TextView) findViewById(R.id.tituloResultadosPremio);
                    titleResultadosPremio.setVisibility(View.INVISIBLE);
                    TextView resultadoMsgResTextView = (TextView) findViewById(R.id.resultadosMsgRes);
                    resultadoMsgResTextView.setVisibility(View.INVISIBLE);

                    // Dejamos invisible el texto de premio sin fondo y el desglose de aciertos
                    LinearLayout layoutSinPremio = (LinearLayout) findViewById(R.id.layoutSinPremio);
                    layoutSinPremio.setVisibility(View.INVISIBLE);
                    LinearLayout layoutConPremio = (LinearLayout) findViewById(R.id.layoutConPremio);
                    layoutConPremio.setVisibility(View.INVISIBLE);
                }
                else { //Si el resultado existe y demás...
                    // The status codes are checked before this switch, so a response that names a
                    // known game but carries one of those codes still shows the status message
                    // instead of the prize.
                    switch (juego) {
                        case "loteria":
                            pintarLoteria(resultadosJSON);
                            break;
                        case "lottery-p":
                            redireccionAParty(resultadosJSON);
                            break;
                        case "bonoloto":
                        case "bonoloto_semanal":
                            pintarBonoloto(resultadosJSON);
                            break;
                        case "primitiva":
                        case "primitiva_semanal":
                            pintarPrimitiva(resultadosJSON);
                            break;
                        case "gordo_primitiva":
                            pintarGordo(resultadosJSON);
                            break;
                        case "euromillones":
                        case "euromillones_semanal":
                            pintarEuromillones(resultadosJSON);
                            break;
                        case "quiniela":
                            pintarQuiniela(resultadosJSON);
                            break;
                        case "quinigol":
                            pintarQuinigol(resultadosJSON);
                            break;
                        // Reached for any game name not listed above. It shows the same screen as
                        // a missing game, so adding a game means adding a case here and a pintar
                        // method.
                        default:
                            // Juego desconocido: mostramos un mensaje de que hemos devuelto error
                            TextView resultadosErrorMsgTextView = (TextView) findViewById(R.id.resultadosErrorMsg);
                            resultadosErrorMsgTextView.setText("No se ha podido comprobar el QR ¿Es un QR válido?");

                            // Ocultamos el botón de apostado válido
                            buttonReapuesta.setVisibility(View.INVISIBLE);

                            // Dejamos invisible el texto de premio con fondo
                            ImageView cohetes1 = (ImageView) findViewById(R.id.cohetes_resultados);
                            ImageView cohetes2 = (ImageView) findViewById(R.id.cohetes_resultados2);
                            cohetes1.setVisibility(View.INVISIBLE);
                            cohetes2.setVisibility(View.INVISIBLE);
                            TextView titleResultadosPremio = (TextView) findViewById(R.id.tituloResultadosPremio);
                            titleResultadosPremio.setVisibility(View.INVISIBLE);
                            TextView resultadoMsgResTextView = (TextView) findViewById(R.id.resultadosMsgRes);
                            resultadoMsgResTextView.setVisibility(View.INVISIBLE);

                            // Dejamos invisible el texto de premio sin fondo y el desglose de aciertos
                            LinearLayout layoutSinPremio = (LinearLayout) findViewById(R.id.layoutSinPremio);
                            layoutSinPremio.setVisibility(View.INVISIBLE);
                            LinearLayout layoutConPremio = (LinearLayout) findViewById(R.id.layoutConPremio);
                            layoutConPremio.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }catch(JSONException e){
            e.printStackTrace();
        }

        // Acción del botón
        String finalQRCode = QRCode;
        buttonReapuesta.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Hands the scanned QR text back so MainActivity can reuse it. It is null when the
                // activity was started without extras.
                Intent i = new Intent(GadminAPP.getContext(), MainActivity.class);
                i.putExtra("QRCode", finalQRCode);
                startActivity(i);
                // Finishing means Back from the next screen does not return to these results.
                finish();
            }
        });

        // Acción del botón
        Button buttonRescan = (Button) findViewById(R.id.resultadosBotonRescaneo);
        // Rescan always opens a fresh scanner and closes this screen, whatever the result shown.
        buttonRescan.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // QRCode.class names the class used as the activity target, not the local String
                // variable of the same name; the ".class" form always resolves to a type.
                Intent intent = new Intent(GadminAPP.getContext(), QRCode.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Guardamos los parametros pasados para cuando se recree la actividad (p. ej. al girar la pantalla)
        outState.putSerializable("jsonResultados", getIntent().getStringExtra("jsonResultados"));
        outState.putString("QRCode", getIntent().getStringExtra("QRCode"));
    }

    /**
     * Opens MainActivity with the party URL. It does not call finish(), so this screen stays
     * underneath and the buttons below are still wired.
     */
    private void redireccionAParty(JSONObject resultadosJSON) {
        Intent i = new Intent(GadminAPP.getContext(), MainActivity.class);
        String urlQR = "";

        try {
            urlQR = resultadosJSON.get("url").toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Timestamp ts = new Timestamp((new Date()).getTime());
        // The current time is appended so that each request URL differs. The leading "&" expects
        // the url to already contain a query part. When "url" is missing the result starts with
        // "&ts=". Timestamp.toString() contains a space and colons and is appended without
        // encoding.
        urlQR += "&ts="+ts.toString();

        i.putExtra("QRPartyUrl", urlQR);
        startActivity(i);
    }

    /**
     * Uses GONE rather than INVISIBLE so that the draw, draw-number and ticket lines take no space
     * in the layout. The other hidden views keep theirs.
     */
    public void ocultarDatosAdicionalesLoteria(){
        // Dejamos invisibles los datos del sorteo y la apuesta
        TextView numeroSorteoTextView = (TextView) findViewById(R.id.resultadosNumSorteo);
        numeroSorteoTextView.setVisibility(View.GONE);
        TextView resultadosSorteo = (TextView) findViewById(R.id.resultadosSorteo);
        resultadosSorteo.setVisibility(View.GONE);
        TextView resultadosApuesta = (TextView) findViewById(R.id.resultadosApuesta);
        resultadosApuesta.setVisibility(View.GONE);
    }

    /**
     * The View parameter matches the signature Android requires for an onClick handler named in a
     * layout.
     */
    public void cerrarVistaResultados(View source) {
        this.finish();
    }

    /**
     * Fills the screen for a Quinigol result. A missing key throws JSONException, caught at the
     * end, so views already changed keep their new state and the rest stay as in the layout.
     */
    private void pintarQuinigol(JSONObject resultadosJSON) {
        try{
            // Cargamos el logo del Quinigol
            ImageView logoJuego = (ImageView)findViewById(R.id.resultadosLogoJuego);
            logoJuego.setImageResource(R.drawable.logo_quinigol);

            // Coger la info del premio
            String premio = resultadosJSON.get("totalPremio").toString();

            // Aplicamos formato a los premios
            double premioDouble = getRepresentacionDecimalDelPremio(premio);

            // Coger los jornadas en las que ha ganado para pintar
            String cadenaFinalDesglose = "";

            // Si realmente ha ganado algo
            if (premioDouble > 0) {
                // Dejamos invisibles los desgloses de Quinigol si hubiera ganado
                ocultarDatosAdicionalesLoteria();

                // Ocultamos el layout sin premio del todo
                LinearLayout layoutSinPremio = (LinearLayout) findViewById(R.id.layoutSinPremio);
                layoutSinPremio.setVisibility(View.INVISIBLE);

                // Cambiamos el mensaje a "¡Enhorabuena!" y el color de fondo
                TextView msgResTextView = (TextView) findViewById(R.id.resultadosMsgRes);
                msgResTextView.setText("¡ENHORABUENA!");
                msgResTextView.setBackgroundColor(getResources().getColor(R.color.resultadosPremioQuinigolFondo));

                // Pintamos el premio en string para poder añadir el símbolo del euro y estilos
                TextView premioTextView = (TextView) findViewById(R.id.resultadosPremio);
                String cadenaPremio = premio + "€";


                // Mostrar el premio después de impuestos
                String premioDespuesImp = resultadosJSON.get("totalPremioDespImp").toString();
                // Aplicamos formato a los premios
                double premioDespuesImpDouble = getRepresentacionDecimalDelPremio(premioDespuesImp);
                // The after-tax line appears only when that amount is positive and differs from
                // the gross one. Example: totalPremio "100" with totalPremioDespImp "80" shows
                // "Premio tras impuestos: 80 €"; if both are "100" the view keeps its layout text.
                if (premioDespuesImpDouble > 0 && premioDespuesImpDouble != premioDouble) {
                    String textoPremioDespuesImp = "Premio tras impuestos: "+premioDespuesImp+" €";

                    TextView contenedorDespuesImpuestos = (TextView) findViewById(R.id.resultadosPremioTrasImpuestos);
                    contenedorDespuesImpuestos.setText(textoPremioDespuesImp);
                }

                premioTextView.setText(cadenaPremio);

                String fechas = resultadosJSON.get("fechas").toString();

                // "fechas" is read through toString() and parsed again, so this works whether the
                // value is a nested object or a string holding JSON. The same holds for "aciertos"
                // and its elements. Each value in it must be an object with "fecha", "premio" and
                // "aciertos", or the cast or get fails.
                JSONObject auxObj = new JSONObject(fechas);
                Iterator<?> keys = auxObj.keys();

                while(keys.hasNext()) {

                    String key = (String)keys.next();

                    JSONObject auxObj1 = (JSONObject) auxObj.get(key);

                    // Poner la fecha y el premio de esa fecha
                    cadenaFinalDesglose = cadenaFinalDesglose + auxObj1.get("fecha").toString()+": "+auxObj1.get("premio").toString()+"€\n";

                    JSONArray premiosArrayAux = new JSONArray(auxObj1.get("aciertos").toString());

                    // Pintar los aciertos (para todas las fechas)
                    for (int b = 0; b < premiosArrayAux.length(); b++) {
                        JSONObject auxAcierto = new JSONObject(premiosArrayAux.get(b).toString());

                        cadenaFinalDesglose = cadenaFinalDesglose + "- "+ auxAcierto.get("act").toString()+": "+auxAcierto.get("aciertos").toString()+" acierto/s ("+auxAcierto.get("premio").toString()+"€)\n";
                    }
                }

                // Pintamos el desglose de aciertos y su premio
                TextView desgloseTextView = (TextView) findViewById(R.id.resultadosDesglosePremios);
                desgloseTextView.setText(cadenaFinalDesglose);

                premioTextView.setTextColor(getResources().getColor(R.color.colorPremio));
            }
            else{ // Si no ha ganado nada
                // No mostramos el texto de resultado
                TextView msgResTextView = (TextView) findViewById(R.id.resultadosMsgRes);
                msgResTextView.setVisibility(View.INVISIBLE);
                TextView textoTituloInformativo = (TextView) findViewById(R.id.textoTituloInformativo);
                textoTituloInformativo.setVisibility(View.INVISIBLE);

                ImageView cohetes1 = (ImageView) findViewById(R.id.cohetes_resultados);
                ImageView cohetes2 = (ImageView) findViewById(R.id.cohetes_resultados2);
                cohetes1.setVisibility(View.INVISIBLE);
                cohetes2.setVisibility(View.INVISIBLE);
                TextView titleResultadosPremio = (TextView) findViewById(R.id.tituloResultadosPremio);
                titleResultadosPremio.setVisibility(View.INVISIBLE);

                // Pintamos el texto de noPremio
                msgResTextView.setTextColor(getResources().getColor(R.color.colorNoPremio));
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Fills the screen for a Quiniela result. It has the same response shape and partial-update
     * behaviour on a missing key as pintarQuinigol.
     */
    private void pintarQuiniela(JSONObject resultadosJSON) {
        try{
            // Cargamos el logo de la Quiniela
            ImageView logoJuego = (ImageView)findViewById(R.id.resultadosLogoJuego);
            logoJuego.setImageResource(R.drawable.logo_quiniela);

            // Coger la info del premio
            String premio = resultadosJSON.get("totalPremio").toString();

            // Aplicamos formato a los premios
            double premioDouble = getRepresentacionDecimalDelPremio(premio);

            // Coger los jornadas en las que ha ganado para pintar
            String cadenaFinalDesglose = "";

            // Si realmente ha ganado algo
            if (premioDouble > 0) {
                // Sacar la jornada
                String jornadaAux = resultadosJSON.get("jornada").toString();
                // Example: jornada 12 is shown as "Jornada #12".
                String jornadaAux1 = "Jornada #"+jornadaAux;

                TextView sorteoTextView = (TextView) findViewById(R.id.resultadosSorteo);
                sorteoTextView.setText(jornadaAux1);

                // Dejamos invisibles los desgloses de Quiniela si hubiera ganado
                ocultarDatosAdicionalesLoteria();

                // Ocultamos el layout sin premio del todo
                LinearLayout layoutSinPremio = (LinearLayout) findViewById(R.id.layoutSinPremio);
                layoutSinPremio.setVisibility(View.INVISIBLE);

                // Cambiamos el mensaje a "¡Enhorabuena!" y el color de fondo
                TextView msgResTextView = (TextView) findViewById(R.id.resultadosMsgRes);
                msgResTextView.setText("¡ENHORABUENA!");
                msgResTextView.setBackgroundColor(getResources().getColor(R.color.resultadosPremioQuinielaFondo));

                // Pintamos el premio en string para poder añadir el símbolo del euro y estilos
                TextView premioTextView = (TextView) findViewById(R.id.resultadosPremio);
                String cadenaPremio = premio + "€";

                // Mostrar el premio después de impuestos
                String premioDespuesImp = resultadosJSON.get("totalPremioDespImp").toString();
                // Aplicamos formato a los premios
                double premioDespuesImpDouble = getRepresentacionDecimalDelPremio(premioDespuesImp);
                // Same rule as in the other games: the after-tax text is shown only when it is
                // positive and differs from the gross prize.
                if (premioDespuesImpDouble > 0 && premioDespuesImpDouble != premioDouble) {
                    String textoPremioDespuesImp = "Premio tras impuestos: "+premioDespuesImp+" €";

                    TextView contenedorDespuesImpuestos = (TextView) findViewById(R.id.resultadosPremioTrasImpuestos);
                    contenedorDespuesImpuestos.setText(textoPremioDespuesImp);
                }

                premioTextView.setText(cadenaPremio);

                // Same format as in pintarQuinigol: an object of per-date entries, each with
                // "fecha", "premio" and an "aciertos" array.
                String fechas = resultadosJSON.get("fechas").toString();

                JSONObject auxObj = new JSONObject(fechas);
                Iterator<?> keys = auxObj.keys();

                while(keys.hasNext()) {
                    String key = (String)keys.next();
                    JSONObject auxObj1 = (JSONObject) auxObj.get(key);

                    // Poner la fecha y el premio de esa fecha
                    cadenaFinalDesglose = cadenaFinalDesglose + auxObj1.get("fecha").toString()+": "+auxObj1.get("premio").toString()+"€\n";

                    JSONArray premiosArrayAux = new JSONArray(auxObj1.get("aciertos").toString());

                    // Pintar los aciertos (para todas las fechas)
                    for (int b = 0; b < premiosArrayAux.length(); b++) {
                        JSONObject auxAcierto = new JSONObject(premiosArrayAux.get(b).toString());

                        cadenaFinalDesglose = cadenaFinalDesglose + "- "+ auxAcierto.get("act").toString()+": "+auxAcierto.get("aciertos").toString()+" acierto/s ("+auxAcierto.get("premio").toString()+"€)\n";
                    }
                }

                // Pintamos el desglose de aciertos y su premio
                TextView desgloseTextView = (TextView) findViewById(R.id.resultadosDesglosePremios);
                desgloseTextView.setText(cadenaFinalDesglose);

                premioTextView.setTextColor(getResources().getColor(R.color.colorPremio));
            }
            else{ // Si no ha ganado nada
                // No mostramos el texto de resultado
                TextView msgResTextView = (TextView) findViewById(R.id.resultadosMsgRes);
                msgResTextView.setVisibility(View.INVISIBLE);
                TextView textoTituloInformativo = (TextView) findViewById(R.id.textoTituloInformativo);
                textoTituloInformativo.setVisibility(View.INVISIBLE);

                ImageView cohetes1 = (ImageView) findViewById(R.id.cohetes_resultados);
                ImageView cohetes2 = (ImageView) findViewById(R.id.cohetes_resultados2);
                cohetes1.setVisibility(View.INVISIBLE);
                cohetes2.setVisibility(View.INVISIBLE);
                TextView titleResultadosPremio = (TextView) findViewById(R.id.tituloResultadosPremio);
                titleResultadosPremio.setVisibility(View.INVISIBLE);

                // Pintamos el texto de noPremio
                msgResTextView.setTextColor(getResources().getColor(R.color.colorNoPremio));
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Fills the screen for a Euromillones result, with the same response shape as the other weekly
     * games.
     */
    private void pintarEuromillones(JSONObject resultadosJSON) {
        try{
            // Cargamos el logo del Euromillones
            ImageView logoJuego = (ImageView)findViewById(R.id.resultadosLogoJuego);
            logoJuego.setImageResource(R.drawable.logo_euromillones);

            // Coger la info del premio
            String premio = resultadosJSON.get("totalPremio").toString();

            // Aplicamos formato a los premios
            double premioDouble = getRepresentacionDecimalDelPremio(premio);

            // Coger los jornadas en las que ha ganado para pintar
            String cadenaFinalDesglose = "";

            // Si realmente ha ganado algo
            if (premioDouble > 0) {
                // Dejamos invisibles los desgloses de Euromillones si hubiera ganado
                ocultarDatosAdicionalesLoteria();

                // Ocultamos el layout sin premio del todo
                LinearLayout layoutSinPremio = (LinearLayout) findViewById(R.id.layoutSinPremio);
                layoutSinPremio.setVisibility(View.INVISIBLE);

                // Cambiamos el mensaje a "¡Enhorabuena!"
                TextView msgResTextView = (TextView) findViewById(R.id.resultadosMsgRes);
                msgResTextView.setText("¡ENHORABUENA!");

                // Pintamos el premio en string para poder añadir el símbolo del euro y estilos
                TextView premioTextView = (TextView) findViewById(R.id.resultadosPremio);
                String cadenaPremio = premio + "€";


                // Mostrar el premio después de impuestos
                String premioDespuesImp = resultadosJSON.get("totalPremioDespImp").toString();
                // Aplicamos formato a los premios
                double premioDespuesImpDouble = getRepresentacionDecimalDelPremio(premioDespuesImp);
                // Same rule as in the other games: the after-tax text is shown only when it is
                // positive and differs from the gross prize.
                if (premioDespuesImpDouble > 0 && premioDespuesImpDouble != premioDouble) {
                    String textoPremioDespuesImp = "Premio tras impuestos: "+premioDespuesImp+" €";

                    TextView contenedorDespuesImpuestos = (TextView) findViewById(R.id.resultadosPremioTrasImpuestos);
                    contenedorDespuesImpuestos.setText(textoPremioDespuesImp);
                }


                premioTextView.setText(cadenaPremio);

                // Each per-date value must be an object with "fecha", "premio" and "aciertos", or
                // the cast below fails.
                String fechas = resultadosJSON.get("fechas").toString();

                JSONObject auxObj = new JSONObject(fechas);
                Iterator<?> keys = auxObj.keys();

                while(keys.hasNext()) {

                    String key = (String)keys.next();
                    JSONObject auxObj1 = (JSONObject) auxObj.get(key);

                    // Poner la fecha y el premio de esa fecha
                    cadenaFinalDesglose = cadenaFinalDesglose + auxObj1.get("fecha").toString()+": "+auxObj1.get("premio").toString()+"€\n";

                    JSONArray premiosArrayAux = new JSONArray(auxObj1.get("aciertos").toString());

                    // Pintar los aciertos (para todas las fechas)
                    for (int b = 0; b < premiosArrayAux.length(); b++) {
                        JSONObject auxAcierto = new JSONObject(premiosArrayAux.get(b).toString());

                        cadenaFinalDesglose = cadenaFinalDesglose + "- "+ auxAcierto.get("act").toString()+": "+auxAcierto.get("aciertos").toString()+" acierto/s ("+auxAcierto.get("premio").toString()+"€)\n";
                    }
                }

                // Pintamos el desglose de aciertos y su premio
                TextView desgloseTextView = (TextView) findViewById(R.id.resultadosDesglosePremios);
                desgloseTextView.setText(cadenaFinalDesglose);

                premioTextView.setTextColor(getResources().getColor(R.color.colorPremio));
            }
            else{ // Si no ha ganado nada
                // No mostramos el texto de resultado
                TextView msgResTextView = (TextView) findViewById(R.id.resultadosMsgRes);
                msgResTextView.setVisibility(View.INVISIBLE);
                TextView textoTituloInformativo = (TextView) findViewById(R.id.textoTituloInformativo);
                textoTituloInformativo.setVisibility(View.INVISIBLE);

                ImageView cohetes1 = (ImageView) findViewById(R.id.cohetes_resultados);
                ImageView cohetes2 = (ImageView) findViewById(R.id.cohetes_resultados2);
                cohetes1.setVisibility(View.INVISIBLE);
                cohetes2.setVisibility(View.INVISIBLE);

                TextView titleResultadosPremio = (TextView) findViewById(R.id.tituloResultadosPremio);
                titleResultadosPremio.setVisibility(View.INVISIBLE);

                // Pintamos el texto de noPremio
                msgResTextView.setTextColor(getResources().getColor(R.color.colorNoPremio));
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Fills the screen for a Lotería ticket. Unlike the other games, "fechas" here is an array,
     * the draw and ticket lines stay visible on a prize, and the breakdown comes from "premios".
     */
    private void pintarLoteria(JSONObject resultadosJSON) {
        try{
            // Cargamos el logo de la Loteria
            ImageView logoJuego = (ImageView)findViewById(R.id.resultadosLogoJuego);
            logoJuego.setImageResource(R.drawable.logo_loteria);

            // Coger número sorteo
            String numSorteo = resultadosJSON.get("nSorteo").toString();

            // Coger las fechas de los sorteos //

            // Dado que es muy rara una apuesta a más de un sorteo, sacaremos solo el primero
            // aunque lo tengamos guardado
            String fechas = resultadosJSON.get("fechas").toString();

            // Coge todas las fechas
            JSONArray fechasJSON = new JSONArray(fechas);

            // Only the first date is shown. An empty "fechas" array makes get(0) throw
            // JSONException, which skips everything after the logo.
            String fechaSorteoCadena = new JSONObject(fechasJSON.get(0).toString()).get("fecha").toString();

            TextView numSorteoTextView = (TextView) findViewById(R.id.resultadosNumSorteo);
            numSorteoTextView.setText("Sorteo #"+numSorteo+": "+fechaSorteoCadena);

            // Coger el sorteo en el que ha jugado
            String sorteo = resultadosJSON.get("sorteo").toString();
            TextView sorteoTextView = (TextView) findViewById(R.id.resultadosSorteo);
            sorteoTextView.setText(sorteo);

            // Coger la info de la apuesta realizada (el decimo)
            String apuesta = resultadosJSON.get("decimo").toString();
            TextView apuestaTextView = (TextView) findViewById(R.id.resultadosApuesta);
            apuestaTextView.setText(apuesta);

            // Coger la info del premio
            String premio = resultadosJSON.get("totalPremio").toString();

            // Aplicamos formato a los premios
            double premioDouble = getRepresentacionDecimalDelPremio(premio);

            // Si realmente ha ganado algo
            if (premioDouble > 0) {

                // Ocultamos el layout sin premio del todo
                LinearLayout layoutSinPremio = (LinearLayout) findViewById(R.id.layoutSinPremio);
                layoutSinPremio.setVisibility(View.INVISIBLE);

                // Cambiamos el mensaje a "¡Enhorabuena!" y el color de fondo
                TextView msgResTextView = (TextView) findViewById(R.id.resultadosMsgRes);
                msgResTextView.setText("¡ENHORABUENA!");
                msgResTextView.setBackgroundColor(getResources().getColor(R.color.resultadosPremioLoteriaFondo));

                // Pintamos el premio en string
                TextView premioTextView = (TextView) findViewById(R.id.resultadosPremio);
                // Unlike the other games, a space goes before the euro sign here.
                premioTextView.setText(premio + " €");

                // Pintamos el texto como premio usando el estilo correspondiente
                premioTextView.setTextColor(getResources().getColor(R.color.colorPremio));

                String cadenaFinalDesglose = "";

                // Each element must have "categoria" and "cantidad". Every entry starts with a
                // newline, so the text begins with an empty line. Example: one entry with
                // categoria "X" and cantidad 20 gives a newline followed by " - X: 20€".
                JSONArray premiosArrayAux = new JSONArray(resultadosJSON.get("premios").toString());
                // Recorrer los premios obtenidos
                for (int b = 0; b < premiosArrayAux.length(); b++) {
                    JSONObject auxPremio = new JSONObject(premiosArrayAux.get(b).toString());

                    // Poner la categoría y la cantidad
                    cadenaFinalDesglose = cadenaFinalDesglose + "\n - "+auxPremio.get("categoria").toString()+": "+auxPremio.get("cantidad").toString()+"€";
                }

                // Pintamos el desglose de aciertos y su premio
                TextView desgloseTextView = (TextView) findViewById(R.id.resultadosDesglosePremios);
                desgloseTextView.setText(cadenaFinalDesglose);

                // Pintamos el texto como premio usando el estilo correspondiente
                premioTextView.setTextColor(getResources().getColor(R.color.colorPremio));
            }
            else{ // Si no ha ganado nada
                // No mostramos el texto de resultado
                TextView msgResTextView = (TextView) findViewById(R.id.resultadosMsgRes);
                msgResTextView.setVisibility(View.INVISIBLE);

                ImageView cohetes1 = (ImageView) findViewById(R.id.cohetes_resultados);
                ImageView cohetes2 = (ImageView) findViewById(R.id.cohetes_resultados2);
                cohetes1.setVisibility(View.INVISIBLE);
                cohetes2.setVisibility(View.INVISIBLE);

                TextView titleResultadosPremio = (TextView) findViewById(R.id.tituloResultadosPremio);
                titleResultadosPremio.setVisibility(View.INVISIBLE);

                // Pintamos el texto de noPremio
                msgResTextView.setTextColor(getResources().getColor(R.color.colorNoPremio));

                // Ocultamos lo de la apuesta
                apuestaTextView.setVisibility(View.INVISIBLE);


                TextView numSorteoTV = (TextView) findViewById(R.id.resultadosNumSorteo);
                numSorteoTV.setVisibility(View.INVISIBLE);

                TextView textoTituloInformativo = (TextView) findViewById(R.id.textoTituloInformativo);
                textoTituloInformativo.setVisibility(View.INVISIBLE);

                TextView sorteoTV = (TextView) findViewById(R.id.resultadosSorteo);
                sorteoTV.setVisibility(View.INVISIBLE);
                
                TextView resultadosDesglosePremios = (TextView) findViewById(R.id.resultadosDesglosePremios);
                resultadosDesglosePremios.setVisibility(View.INVISIBLE);
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Fills the screen for Bonoloto and its weekly variant. Both share one response shape:
     * "totalPremio", "totalPremioDespImp" and "fechas".
     */
    private void pintarBonoloto(JSONObject resultadosJSON) {
        try{
            // Cargamos el logo de la Bonoloto
            ImageView logoJuego = (ImageView)findViewById(R.id.resultadosLogoJuego);
            logoJuego.setImageResource(R.drawable.logo_bonoloto);

            // Coger la info del premio
            String premio = resultadosJSON.get("totalPremio").toString();

            // Aplicamos formato a los premios
            double premioDouble = getRepresentacionDecimalDelPremio(premio);

            // Coger los jornadas en las que ha ganado para pintar
            String cadenaFinalDesglose = "";


            // Si realmente ha ganado algo
            if (premioDouble > 0) {

                // Dejamos invisibles los desgloses de Bonoloto si hubiera ganado
                ocultarDatosAdicionalesLoteria();

                // Ocultamos el layout sin premio del todo
                LinearLayout layoutSinPremio = (LinearLayout) findViewById(R.id.layoutSinPremio);
                layoutSinPremio.setVisibility(View.INVISIBLE);

                // Cambiamos el mensaje a "¡Enhorabuena!" y el color de fondo
                TextView msgResTextView = (TextView) findViewById(R.id.resultadosMsgRes);
                msgResTextView.setText("¡ENHORABUENA!");
                msgResTextView.setBackgroundColor(getResources().getColor(R.color.resultadosPremioBonolotoFondo));

                // Pintamos el premio en string para poder añadir el símbolo del euro y estilos
                TextView premioTextView = (TextView) findViewById(R.id.resultadosPremio);
                String cadenaPremio = premio + "€";


                // Mostrar el premio después de impuestos
                String premioDespuesImp = resultadosJSON.get("totalPremioDespImp").toString();
                // Aplicamos formato a los premios
                double premioDespuesImpDouble = getRepresentacionDecimalDelPremio(premioDespuesImp);
                // Same rule as in the other games: the after-tax text is shown only when it is
                // positive and differs from the gross prize.
                if (premioDespuesImpDouble > 0 && premioDespuesImpDouble != premioDouble) {
                    String textoPremioDespuesImp = "Premio tras impuestos: "+premioDespuesImp+" €";

                    TextView contenedorDespuesImpuestos = (TextView) findViewById(R.id.resultadosPremioTrasImpuestos);
                    contenedorDespuesImpuestos.setText(textoPremioDespuesImp);
                }


                premioTextView.setText(cadenaPremio);

                // Parsed again from its text so that both a nested object and a JSON string are
                // accepted.
                String fechas = resultadosJSON.get("fechas").toString();

                JSONObject auxObj = new JSONObject(fechas);
                Iterator<?> keys = auxObj.keys();

                while(keys.hasNext()) {
                    String key = (String)keys.next();
                    JSONObject auxObj1 = (JSONObject) auxObj.get(key);

                    // Poner la fecha y el premio de esa fecha
                    cadenaFinalDesglose = cadenaFinalDesglose + auxObj1.get("fecha").toString()+": "+auxObj1.get("premio").toString()+"€\n";

                    JSONArray premiosArrayAux = new JSONArray(auxObj1.get("aciertos").toString());

                    // Pintar los aciertos (para todas las fechas)
                    for (int b = 0; b < premiosArrayAux.length(); b++) {
                        JSONObject auxAcierto = new JSONObject(premiosArrayAux.get(b).toString());

                        cadenaFinalDesglose = cadenaFinalDesglose + "- "+ auxAcierto.get("act").toString()+": "+auxAcierto.get("aciertos").toString()+" acierto/s ("+auxAcierto.get("premio").toString()+"€)\n";
                    }
                }

                // Pintamos el desglose de aciertos y su premio
                TextView desgloseTextView = (TextView) findViewById(R.id.resultadosDesglosePremios);
                desgloseTextView.setText(cadenaFinalDesglose);

                premioTextView.setTextColor(getResources().getColor(R.color.colorPremio));

            }
            else{ // Si no ha ganado nada
                // No mostramos el texto de resultado
                TextView msgResTextView = (TextView) findViewById(R.id.resultadosMsgRes);
                msgResTextView.setVisibility(View.INVISIBLE);
                TextView textoTituloInformativo = (TextView) findViewById(R.id.textoTituloInformativo);
                textoTituloInformativo.setVisibility(View.INVISIBLE);

                ImageView cohetes1 = (ImageView) findViewById(R.id.cohetes_resultados);
                ImageView cohetes2 = (ImageView) findViewById(R.id.cohetes_resultados2);
                cohetes1.setVisibility(View.INVISIBLE);
                cohetes2.setVisibility(View.INVISIBLE);

                TextView titleResultadosPremio = (TextView) findViewById(R.id.tituloResultadosPremio);
                titleResultadosPremio.setVisibility(View.INVISIBLE);

                // Pintamos el texto de noPremio
                msgResTextView.setTextColor(getResources().getColor(R.color.colorNoPremio));
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Turns a prize text from the response into a number, used only to decide whether there is a
     * prize. Any failure gives 0, so callers take the no-prize path. A JSON null arrives here as
     * the text "null" and also gives 0.
     */
    private double getRepresentacionDecimalDelPremio(String premio){
        Number premioDouble = 0;
        // The comma in this pattern marks a grouping position, not the decimal point. Parsing uses
        // the default locale's separators, so the same text can give different values on devices
        // with different locales.
        DecimalFormat df = new DecimalFormat("0000000,00");
        try {
            // parse(String) reads as much of the text as it can from the start and ignores the
            // rest, so "12abc" gives 12. Text that does not start with a number throws
            // ParseException, and the method then returns 0.
            premioDouble = df.parse(premio);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The parsed Number may be a Long or a Double depending on the text; doubleValue() covers
        // both.
        return premioDouble.doubleValue();
    }

    /**
     * Fills the screen for Primitiva and its weekly variant. It has the same response shape as
     * pintarBonoloto.
     */
    private void pintarPrimitiva(JSONObject resultadosJSON) {
        try{
            // Cargamos el logo de la Primitiva
            ImageView logoJuego = (ImageView)findViewById(R.id.resultadosLogoJuego);
            logoJuego.setImageResource(R.drawable.logo_primitiva);

            // Coger la info del premio
            String premio = resultadosJSON.get("totalPremio").toString();

            // Aplicamos formato a los premios
            double premioDouble = getRepresentacionDecimalDelPremio(premio);

            // Coger los jornadas en las que ha ganado para pintar
            String cadenaFinalDesglose = "";


            // Si realmente ha ganado algo
            if (premioDouble > 0) {

                // Dejamos invisibles los desgloses de la primitiva si hubiera ganado
                ocultarDatosAdicionalesLoteria();

                // Ocultamos el layout sin premio del todo
                LinearLayout layoutSinPremio = (LinearLayout) findViewById(R.id.layoutSinPremio);
                layoutSinPremio.setVisibility(View.INVISIBLE);

                // Cambiamos el mensaje a "¡Enhorabuena!" y el color de fondo
                TextView msgResTextView = (TextView) findViewById(R.id.resultadosMsgRes);
                msgResTextView.setText("¡ENHORABUENA!");
                msgResTextView.setBackgroundColor(getResources().getColor(R.color.resultadosPremioPrimitivaFondo));

                // Pintamos el premio en string para poder añadir el símbolo del euro y estilos
                TextView premioTextView = (TextView) findViewById(R.id.resultadosPremio);
                String cadenaPremio = premio + "€";

                // Mostrar el premio después de impuestos
                String premioDespuesImp = resultadosJSON.get("totalPremioDespImp").toString();
                // Aplicamos formato a los premios
                double premioDespuesImpDouble = getRepresentacionDecimalDelPremio(premioDespuesImp);
                // Same rule as in the other games: the after-tax text is shown only when it is
                // positive and differs from the gross prize.
                if (premioDespuesImpDouble > 0 && premioDespuesImpDouble != premioDouble) {
                    String textoPremioDespuesImp = "Premio tras impuestos: "+premioDespuesImp+" €";

                    TextView contenedorDespuesImpuestos = (TextView) findViewById(R.id.resultadosPremioTrasImpuestos);
                    contenedorDespuesImpuestos.setText(textoPremioDespuesImp);
                }

                premioTextView.setText(cadenaPremio);

                // Each per-date value must be an object with "fecha", "premio" and "aciertos". A
                // missing key ends the method through the JSONException catch.
                String fechas = resultadosJSON.get("fechas").toString();

                JSONObject auxObj = new JSONObject(fechas);
                Iterator<?> keys = auxObj.keys();

                while(keys.hasNext()) {
                    String key = (String)keys.next();
                    JSONObject auxObj1 = (JSONObject) auxObj.get(key);

                    // Poner la fecha y el premio de esa fecha
                    cadenaFinalDesglose = cadenaFinalDesglose + auxObj1.get("fecha").toString()+": "+auxObj1.get("premio").toString()+"€\n";

                    JSONArray premiosArrayAux = new JSONArray(auxObj1.get("aciertos").toString());

                    // Pintar los aciertos (para todas las fechas)
                    for (int b = 0; b < premiosArrayAux.length(); b++) {
                        JSONObject auxAcierto = new JSONObject(premiosArrayAux.get(b).toString());

                        cadenaFinalDesglose = cadenaFinalDesglose + "- "+ auxAcierto.get("act").toString()+": "+auxAcierto.get("aciertos").toString()+" acierto/s ("+auxAcierto.get("premio").toString()+"€)\n";
                    }
                }

                // Pintamos el desglose de aciertos y su premio
                TextView desgloseTextView = (TextView) findViewById(R.id.resultadosDesglosePremios);
                desgloseTextView.setText(cadenaFinalDesglose);

                premioTextView.setTextColor(getResources().getColor(R.color.colorPremio));

            }
            else{ // Si no ha ganado nada
                // No mostramos el texto de resultado
                TextView msgResTextView = (TextView) findViewById(R.id.resultadosMsgRes);
                msgResTextView.setVisibility(View.INVISIBLE);
                TextView textoTituloInformativo = (TextView) findViewById(R.id.textoTituloInformativo);
                textoTituloInformativo.setVisibility(View.INVISIBLE);

                ImageView cohetes1 = (ImageView) findViewById(R.id.cohetes_resultados);
                ImageView cohetes2 = (ImageView) findViewById(R.id.cohetes_resultados2);
                cohetes1.setVisibility(View.INVISIBLE);
                cohetes2.setVisibility(View.INVISIBLE);

                TextView titleResultadosPremio = (TextView) findViewById(R.id.tituloResultadosPremio);
                titleResultadosPremio.setVisibility(View.INVISIBLE);

                // Pintamos el texto de noPremio
                msgResTextView.setTextColor(getResources().getColor(R.color.colorNoPremio));
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Fills the screen for Gordo de la Primitiva. It has the same response shape and missing-key
     * behaviour as pintarPrimitiva.
     */
    private void pintarGordo(JSONObject resultadosJSON) {
        try{
            // Cargamos el logo del Gordo de la Primitiva
            ImageView logoJuego = (ImageView)findViewById(R.id.resultadosLogoJuego);
            logoJuego.setImageResource(R.drawable.logo_gordo_primitiva);

            // Coger la info del premio
            String premio = resultadosJSON.get("totalPremio").toString();

            // Aplicamos formato a los premios
            double premioDouble = getRepresentacionDecimalDelPremio(premio);

            // Coger los jornadas en las que ha ganado para pintar
            String cadenaFinalDesglose = "";


            // Si realmente ha ganado algo
            if (premioDouble > 0) {

                // Dejamos invisibles los desgloses del gordo de la primitiva si hubiera ganado
                ocultarDatosAdicionalesLoteria();

                // Ocultamos el layout sin premio del todo
                LinearLayout layoutSinPremio = (LinearLayout) findViewById(R.id.layoutSinPremio);
                layoutSinPremio.setVisibility(View.INVISIBLE);

                // Cambiamos el mensaje a "¡Enhorabuena!" y el color de fondo
                TextView msgResTextView = (TextView) findViewById(R.id.resultadosMsgRes);
                msgResTextView.setText("¡ENHORABUENA!");
                msgResTextView.setBackgroundColor(getResources().getColor(R.color.resultadosPremioGordoFondo));

                // Pintamos el premio en string para poder añadir el símbolo del euro y estilos
                TextView premioTextView = (TextView) findViewById(R.id.resultadosPremio);
                String cadenaPremio = premio + "€";

                // Mostrar el premio después de impuestos
                String premioDespuesImp = resultadosJSON.get("totalPremioDespImp").toString();
                // Aplicamos formato a los premios
                double premioDespuesImpDouble = getRepresentacionDecimalDelPremio(premioDespuesImp);
                // Same rule as in the other games: the after-tax text is shown only when it is
                // positive and differs from the gross prize.
                if (premioDespuesImpDouble > 0 && premioDespuesImpDouble != premioDouble) {
                    String textoPremioDespuesImp = "Premio tras impuestos: "+premioDespuesImp+" €";

                    TextView contenedorDespuesImpuestos = (TextView) findViewById(R.id.resultadosPremioTrasImpuestos);
                    contenedorDespuesImpuestos.setText(textoPremioDespuesImp);
                }

                premioTextView.setText(cadenaPremio);

                // Parsed again from its text so that both a nested object and a JSON string are
                // accepted.
                String fechas = resultadosJSON.get("fechas").toString();

                JSONObject auxObj = new JSONObject(fechas);
                Iterator<?> keys = auxObj.keys();

                while(keys.hasNext()) {
                    String key = (String)keys.next();
                    JSONObject auxObj1 = (JSONObject) auxObj.get(key);

                    // Poner la fecha y el premio de esa fecha
                    cadenaFinalDesglose = cadenaFinalDesglose + auxObj1.get("fecha").toString()+": "+auxObj1.get("premio").toString()+"€\n";

                    JSONArray premiosArrayAux = new JSONArray(auxObj1.get("aciertos").toString());

                    // Pintar los aciertos (para todas las fechas)
                    for (int b = 0; b < premiosArrayAux.length(); b++) {
                        JSONObject auxAcierto = new JSONObject(premiosArrayAux.get(b).toString());

                        cadenaFinalDesglose = cadenaFinalDesglose + "- "+ auxAcierto.get("act").toString()+": "+auxAcierto.get("aciertos").toString()+" acierto/s ("+auxAcierto.get("premio").toString()+"€)\n";
                    }
                }

                // Pintamos el desglose de aciertos y su premio
                TextView desgloseTextView = (TextView) findViewById(R.id.resultadosDesglosePremios);
                desgloseTextView.setText(cadenaFinalDesglose);

                premioTextView.setTextColor(getResources().getColor(R.color.colorPremio));

            }
            else{ // Si no ha ganado nada
                // No mostramos el texto de resultado
                TextView msgResTextView = (TextView) findViewById(R.id.resultadosMsgRes);
                msgResTextView.setVisibility(View.INVISIBLE);
                TextView textoTituloInformativo = (TextView) findViewById(R.id.textoTituloInformativo);
                textoTituloInformativo.setVisibility(View.INVISIBLE);

                ImageView cohetes1 = (ImageView) findViewById(R.id.cohetes_resultados);
                ImageView cohetes2 = (ImageView) findViewById(R.id.cohetes_resultados2);
                cohetes1.setVisibility(View.INVISIBLE);
                cohetes2.setVisibility(View.INVISIBLE);

                TextView titleResultadosPremio = (TextView) findViewById(R.id.tituloResultadosPremio);
                titleResultadosPremio.setVisibility(View.INVISIBLE);

                // Pintamos el texto de noPremio
                msgResTextView.setTextColor(getResources().getColor(R.color.colorNoPremio));
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
    }
}
