/*
 * Tests for the static Config rules. They cover the query parameters appended to in-app URLs, a
 * path that gets none, and how the domain exception list and its ##EXTERNA## marker choose between
 * the WebView and a pop-up.
 */
package es.renleza.loteria11ab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;

// Reglas de Config en las que se apoyan el arranque y la navegación
public class ConfigTest {

    private static final String PARAMETROS = "gMobile=1&app=1&fullVersion=1&appVersionCode=5&nogoogleplay=1";

    @Test
    public void losParametrosSeAnyadenUnaVezConElTokenSalvoEnLasRutasExcluidas() {

        String token = FirebaseInstanceId.getInstance().getToken();

        assertEquals("?" + PARAMETROS, Config.getURLParamsDomain());
        assertEquals("https://games-portal.example/juegos.php?" + PARAMETROS + "&OneSignal=" + token,
                Config.insertarParametrosNecesariosEnURL("https://games-portal.example/juegos.php"));
        // Worked case: app=1 is already in the query, so only gMobile, fullVersion, appVersionCode
        // and nogoogleplay are appended after id=7, in their usual order, followed by the token.
        assertEquals("https://games-portal.example/juegos.php?app=1&id=7&gMobile=1&fullVersion=1&appVersionCode=5&nogoogleplay=1&OneSignal=" + token,
                Config.insertarParametrosNecesariosEnURL("https://games-portal.example/juegos.php?app=1&id=7"));
        // indexfb.php keeps its query unchanged, with no parameters and no token.
        assertEquals("https://games-portal.example/indexfb.php?code=1",
                Config.insertarParametrosNecesariosEnURL("https://games-portal.example/indexfb.php?code=1"));
    }

    @Test
    public void lasExcepcionesYSuMarcaExterna() {

        Config.addExceptionToList("sorteos-externos.example##EXTERNA##");

        assertTrue(Config.comprobarDominioPerteneceALasExcepciones("m.facebook.com"));
        assertTrue(Config.comprobarDominioPerteneceALasExcepciones("sorteos-externos.example"));
        assertFalse(Config.comprobarDominioPerteneceALasExcepciones("otra-web.example"));

        assertTrue(Config.abrirUrlEnPopUp("sorteos-externos.example"));
        assertFalse(Config.abrirUrlEnPopUp("www.facebook.com"));
    }
}
