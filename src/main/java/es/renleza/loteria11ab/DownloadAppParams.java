/*
 * Mutable record of the arguments a WebView download callback receives, filled field by field in
 * MainActivity.
 */
package es.renleza.loteria11ab;

class DownloadAppParams {

    public String url;
    public String userAgent;
    public String contentDisposition;
    public String mimeType;
    public long contentLength;
}
