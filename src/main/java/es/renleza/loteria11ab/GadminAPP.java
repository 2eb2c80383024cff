package es.renleza.loteria11ab;

import android.app.Application;
import android.content.Context;
import android.webkit.WebView;

/**
 * These statics stay null until MainActivity.onCreate sets the WebView and then the context.
 */
public class GadminAPP extends Application {

    // Esta variable contendrá la última url
    private static String lastLinkVisited;

    // WebView compartido por las clases que lo requieran
    public static WebView webView;

    // Contexto
    private static Context mContext;


    // DEVOLVER ÚLTIMO LINK
    public static String getLastLinkVisited(){

        return lastLinkVisited;
    }

    // ESTABLECER ÚLTIMO LINK
    public static void setLastLinkVisited(String lastLinkVisited){

        GadminAPP.lastLinkVisited = lastLinkVisited;
    }


    public static Context getContext() {

        return mContext;
    }

    /**
     * MainActivity stores itself here. The download listener casts this value to Activity when it
     * asks for permission.
     */
    public static void setContext(Context mContext) {

        GadminAPP.mContext = mContext;
    }
}
