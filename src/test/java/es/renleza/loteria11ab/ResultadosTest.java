/*
 * Robolectric tests for the Resultados screen. Each test opens it with the same extras QRCode
 * sends, a JSON body under jsonResultados and the code under QRCode, and then reads the views it
 * filled in. Together the tests cover prize and no-prize tickets for each game, lottery tickets
 * with draw and prize lists, error codes and unreadable bodies, state kept across recreation, and
 * where each button leads.
 */
package es.renleza.loteria11ab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// La pantalla de resultados de un boleto
@RunWith(RobolectricTestRunner.class)
public class ResultadosTest {

    /**
     * Prize dates keyed by number; each entry holds a date, a prize and a list of bets with their
     * hits and prize.
     */
    private static final String FECHAS = "{\"1\": {\"fecha\": \"07/12/2026\", \"premio\": \"12,50\", "
            + "\"aciertos\": [{\"act\": \"Apuesta 1\", \"aciertos\": \"4\", \"premio\": \"12,50\"}]}}";

    @Before
    public void contexto() {

        // MainActivity deja su contexto en GadminAPP antes de que se llegue a Resultados
        GadminAPP.setContext(RuntimeEnvironment.getApplication());
    }

    // Abre Resultados como lo hace QRCode
    private Resultados abrir(String json) {

        // The extra keys match those QRCode.onResponse puts on its intent, so this opens the
        // screen exactly as a real scan does.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Resultados.class)
                .putExtra("jsonResultados", json)
                .putExtra("QRCode", "A1B2C3");

        return Robolectric.buildActivity(Resultados.class, intent).setup().get();
    }

    private static String texto(Resultados resultados, int id) {

        return ((TextView) resultados.findViewById(id)).getText().toString();
    }

    private static int visibilidad(Resultados resultados, int id) {

        return resultados.findViewById(id).getVisibility();
    }

    private static int logo(Resultados resultados) {

        // getCreatedFromResId gives the resource the drawable was inflated from, so the logo can
        // be compared with R.drawable ids.
        return shadowOf(((ImageView) resultados.findViewById(R.id.resultadosLogoJuego)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void cadaJuegoConPremioPintaSuLogoPremioYDesglose() {

        // juegos and logos are parallel arrays: index i of one must match index i of the other.
        String[] juegos = {"bonoloto", "primitiva", "gordo_primitiva", "euromillones", "quiniela", "quinigol"};
        int[] logos = {R.drawable.logo_bonoloto, R.drawable.logo_primitiva, R.drawable.logo_gordo_primitiva,
                R.drawable.logo_euromillones, R.drawable.logo_quiniela, R.drawable.logo_quinigol};

        for (int i = 0; i < juegos.length; i++){

            // Every game in the list shares the same body shape; only the game name changes.
            Resultados resultados = abrir("{\"juego\": \"" + juegos[i] + "\", \"jornada\": \"15\", \"totalPremio\": \"0012,50\", "
                    + "\"totalPremioDespImp\": \"0010,00\", \"fechas\": " + FECHAS + "}");

            // The game name is the assertion message, so a failure names the game that drew the
            // wrong logo.
            assertEquals(juegos[i], logos[i], logo(resultados));
            assertEquals("¡ENHORABUENA!", texto(resultados, R.id.resultadosMsgRes));
            // The amount is shown as sent, leading zeros included, with € appended and no space.
            assertEquals("0012,50€", texto(resultados, R.id.resultadosPremio));
            assertEquals("Premio tras impuestos: 0010,00 €", texto(resultados, R.id.resultadosPremioTrasImpuestos));
            // Worked case: FECHAS renders as one date line with its prize, then one line per bet:
            // name, hit count and prize.
            assertEquals("07/12/2026: 12,50€\n- Apuesta 1: 4 acierto/s (12,50€)\n", texto(resultados, R.id.resultadosDesglosePremios));
            // With a prize, the no-prize layout stays hidden.
            assertEquals(View.INVISIBLE, visibilidad(resultados, R.id.layoutSinPremio));
        }

        // La lotería pinta además su sorteo, su décimo y la lista de premios
        Resultados loteria = abrir("{\"juego\": \"loteria\", \"nSorteo\": \"98\", \"fechas\": [{\"fecha\": \"22/12/2026\"}], "
                + "\"sorteo\": \"Sorteo de Navidad\", \"decimo\": \"12345\", \"totalPremio\": \"0100,00\", "
                + "\"premios\": [{\"categoria\": \"Reintegro\", \"cantidad\": \"20\"}, {\"categoria\": \"Terminación\", \"cantidad\": \"80\"}]}");

        assertEquals(R.drawable.logo_loteria, logo(loteria));
        // For the lottery, fechas is an array rather than an object, and the first date is joined
        // to the draw number.
        assertEquals("Sorteo #98: 22/12/2026", texto(loteria, R.id.resultadosNumSorteo));
        assertEquals("12345", texto(loteria, R.id.resultadosApuesta));
        // Unlike the other games, the lottery shows a space before €.
        assertEquals("0100,00 €", texto(loteria, R.id.resultadosPremio));
        // Each prize category is rendered on its own line, starting with a newline and a dash.
        assertEquals("\n - Reintegro: 20€\n - Terminación: 80€", texto(loteria, R.id.resultadosDesglosePremios));
    }

    @Test
    public void unBoletoSinPremioMuestraElAvisoSinPremio() {

        // A total of 0000,00 counts as no prize.
        Resultados primitiva = abrir("{\"juego\": \"primitiva\", \"totalPremio\": \"0000,00\"}");
        assertEquals(View.INVISIBLE, visibilidad(primitiva, R.id.resultadosMsgRes));
        assertEquals(View.VISIBLE, visibilidad(primitiva, R.id.layoutSinPremio));

        Resultados loteria = abrir("{\"juego\": \"loteria\", \"nSorteo\": \"98\", \"fechas\": [{\"fecha\": \"22/12/2026\"}], "
                + "\"sorteo\": \"Sorteo de Navidad\", \"decimo\": \"12345\", \"totalPremio\": \"0000,00\"}");
        assertEquals(View.INVISIBLE, visibilidad(loteria, R.id.resultadosMsgRes));
        // A lottery ticket without a prize also hides its tenth number.
        assertEquals(View.INVISIBLE, visibilidad(loteria, R.id.resultadosApuesta));
        assertEquals(View.VISIBLE, visibilidad(loteria, R.id.layoutSinPremio));
    }

    @Test
    public void losCodigosYUnQRNoValidoMuestranSuAviso() {

        // Codes -100 and -300 have fixed texts, and -300 includes the game name; -200 shows the
        // body's error field. An empty or unknown game and a body that is not JSON all give the
        // invalid-QR text.
        String[][] casos = {
                {"{\"juego\": \"bonoloto\", \"code\": -100}", "El resultado todavía no está disponible. Inténtalo más tarde"},
                {"{\"juego\": \"bonoloto\", \"code\": -200, \"error\": \"Boleto anulado\"}", "Boleto anulado"},
                {"{\"juego\": \"quinigol\", \"code\": -300}", "El juego quinigol no está disponible"},
                {"{\"juego\": \"\"}", "No se ha podido comprobar el QR ¿Es un QR válido?"},
                {"{\"juego\": \"bingo\"}", "No se ha podido comprobar el QR ¿Es un QR válido?"},
                {"<html>Error 500</html>", "No se ha podido comprobar el QR ¿Es un QR válido?"}
        };

        for (String[] caso : casos){

            Resultados resultados = abrir(caso[0]);
            // The JSON body is the assertion message, so a failure shows which case broke.
            assertEquals(caso[0], caso[1], texto(resultados, R.id.resultadosErrorMsg));
            // On any error, the rebet button and the prize layout are hidden.
            assertEquals(View.INVISIBLE, visibilidad(resultados, R.id.resultadosBotonReapuesta));
            assertEquals(View.INVISIBLE, visibilidad(resultados, R.id.layoutConPremio));
        }
    }

    @Test
    public void alRecrearseConservaElBoleto() {

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Resultados.class)
                .putExtra("jsonResultados", "{\"juego\": \"bonoloto\", \"totalPremio\": \"0000,00\"}")
                .putExtra("QRCode", "A1B2C3");

        // Al girar la pantalla la actividad se recrea con su estado guardado
        Resultados resultados = Robolectric.buildActivity(Resultados.class, intent).setup().recreate().get();
        // After recreation, the screen shows the no-prize layout again from the same ticket.
        assertEquals(View.VISIBLE, visibilidad(resultados, R.id.layoutSinPremio));
        resultados.findViewById(R.id.resultadosBotonReapuesta).performClick();
        // The QR code survives recreation, since rebetting still carries A1B2C3.
        assertEquals("A1B2C3", shadowOf(resultados).getNextStartedActivity().getStringExtra("QRCode"));
    }

    @Test
    public void abreLaFiestaYSusBotonesLlevanASuPantalla() {

        // lottery-p: la fiesta se abre en MainActivity
        Resultados fiesta = abrir("{\"juego\": \"lottery-p\", \"url\": \"https://games-portal.example/party.php?id=9\"}");
        Intent principal = shadowOf(fiesta).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), principal.getComponent().getClassName());
        // The party URL already has a query, so the timestamp is appended with &ts=; its value
        // varies, so only the prefix is checked.
        assertTrue(principal.getStringExtra("QRPartyUrl").startsWith("https://games-portal.example/party.php?id=9&ts="));

        String boleto = "{\"juego\": \"bonoloto\", \"totalPremio\": \"0000,00\"}";

        // Volver a apostar: MainActivity con el QR
        Resultados reapuesta = abrir(boleto);
        reapuesta.findViewById(R.id.resultadosBotonReapuesta).performClick();
        Intent apostar = shadowOf(reapuesta).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), apostar.getComponent().getClassName());
        // Rebetting hands the scanned code back to MainActivity, which loads play-hub.php with it.
        assertEquals("A1B2C3", apostar.getStringExtra("QRCode"));
        // Rebetting also finishes Resultados.
        assertTrue(reapuesta.isFinishing());

        // Escanear otro boleto: QRCode
        Resultados rescaneo = abrir(boleto);
        rescaneo.findViewById(R.id.resultadosBotonRescaneo).performClick();
        // Rescanning starts QRCode again.
        assertEquals(QRCode.class.getName(), shadowOf(rescaneo).getNextStartedActivity().getComponent().getClassName());

        // Cerrar (el botón que sigue al de escanear)
        Resultados cerrar = abrir(boleto);
        View botonRescaneo = cerrar.findViewById(R.id.resultadosBotonRescaneo);
        ViewGroup botones = (ViewGroup) botonRescaneo.getParent();
        // The close button has no id used here, so it is found by position: the sibling right
        // after the rescan button. Reordering the layout would break this.
        botones.getChildAt(botones.indexOfChild(botonRescaneo) + 1).performClick();
        assertTrue(cerrar.isFinishing());
    }
}
