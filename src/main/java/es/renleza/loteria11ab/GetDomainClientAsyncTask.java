/*
 * Fetches the client's domain off the UI thread through GetDomainClient. Back on the UI thread, it
 * loads the shared WebView with either that domain or Config's start URL.
 */
package es.renleza.loteria11ab;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

class GetDomainClientAsyncTask  extends AsyncTask<String, String, JSONObject> {

    private Context ctx;

    public GetDomainClientAsyncTask(Context context)
    {
        ctx = context;
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        GetDomainClient cliente=new GetDomainClient();
        return cliente.getDomain(ctx);
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        Log.d("RESULTADO", result.toString());
        // A missing "message" key throws JSONException, which the empty catch swallows, so in that
        // case nothing is loaded.
        try
        {
            String url = result.getString("message");
            if (!TextUtils.isEmpty(url))
            {
                url = "https://" + url + Config.getURLParamsDomain();

                // Stored before the token is appended, so Config's start URL carries no token.
                Config.setUrlWebView(url);

                // Every parameter is already present, so this call can only append
                // "&OneSignal=<token>" when a token exists.
                url = Config.insertarParametrosNecesariosEnURL(url);
                GadminAPP.webView.loadUrl(url);
            }
            else
            {
                GadminAPP.webView.loadUrl(Config.getUrlWebView());
            }
        }
        catch (Exception e){}
    }
}
