/*
 * Performs one HTTP GET through Apache HttpClient and returns the body as text, also keeping it in
 * the public response field that ExitListActivity reads. fetch appends the query string and
 * headers, executeRequest sends the request with its timeouts and records the status code and
 * reason phrase, and readStream turns the entity into a string. queryParams and headers start
 * empty, so by default the URL is requested as given.
 */
package com.video.popup.exit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class HttpFetcher {
    private final int methodNone = 0;
    private final int methodGet = 1;
    private final int methodPost = 2;
    byte[] body = null;
    public String response;
    private String reasonPhrase;
    private int statusCode;
    private String url;
    private ArrayList<NameValuePair> queryParams;
    private ArrayList<NameValuePair> headers;

    public HttpFetcher(final String url) {
        this.url = System.getProperty("catalog.server") == null ? url : url.replaceFirst("^http://[^/]+", System.getProperty("catalog.server"));
        this.queryParams = new ArrayList();
        this.headers = new ArrayList();
    }


    public final String fetch() throws IOException {

        String urlWithParams = "";
        // The first parameter follows "?" directly and later ones get "&": pairs a=1 and b=2 give
        // "?a=1&b=2", with each value URL-encoded as UTF-8 and names left raw.
        if (!this.queryParams.isEmpty()) {
            urlWithParams += "?";
            for (NameValuePair p : this.queryParams) {
                String paramString =
                        p.getName() + "=" + URLEncoder.encode(p.getValue(), "UTF-8");
                if (urlWithParams.length() > 1) {
                    urlWithParams += "&" + paramString;
                } else {
                    urlWithParams += paramString;
                }
            }
        }

        HttpGet request = new HttpGet(this.url + urlWithParams);
        for (NameValuePair h : this.headers) {
            request.addHeader(h.getName(), h.getValue());
        }
        return executeRequest(request);

    }


    private String executeRequest(final HttpUriRequest request) throws IOException {

        // set the connection timeout
        HttpParams params = new BasicHttpParams();

        // 20 * 60 * 1000 = 1,200,000 ms, so both the connect and the per-read socket timeout are
        // 20 minutes.
        HttpConnectionParams.setConnectionTimeout(params, 20 * 60 * 1000);

        HttpConnectionParams.setSoTimeout(params, 20 * 60 * 1000);


        HttpClient client = createClient(params);

        HttpResponse httpResponse;



        try {


            httpResponse = client.execute(request);



            statusCode = httpResponse.getStatusLine().getStatusCode();
            reasonPhrase = httpResponse.getStatusLine().getReasonPhrase();


            HttpEntity entity = httpResponse.getEntity();

            // response is replaced only when the reply has an entity; otherwise it keeps its
            // earlier value, null on a fresh instance.
            if (entity != null) {

                InputStream instream = entity.getContent();
                response = readStream(instream);



                // Closing the input stream will trigger connection release
                instream.close();
            }


        } catch (final UnknownHostException e) {


            // Network and protocol errors set response to a fixed message and rethrow, so the
            // caller gets the exception and response holds that message afterwards.
            e.printStackTrace();
            response = "Connection timeout.Please try after sometime.";
            throw e;


        } catch (final SocketTimeoutException e) {

            e.printStackTrace();
            response = "Connection timeout.Please try after sometime.";
            throw e;

        } catch (final ConnectTimeoutException e) {


            e.printStackTrace();
            response = "Connection timeout.Please try after sometime.";
            throw e;

        } catch (final ClientProtocolException e) {

            response = "Connection timeout.Please try after sometime.";
            e.printStackTrace();

            throw e;

        } catch (final IOException e) {

            response = "Connection timeout.Please try after sometime.";
            e.printStackTrace();
            throw e;

        } catch (final Throwable e) {

            // any other failure is ignored and the last response is returned

        }

        client.getConnectionManager().shutdown();



        return response;

    }

    /**
     * Reads line by line and appends "\n" after each line, so "a\r\nb" becomes "a\nb\n"; it
     * decodes with the default charset and closes the stream in finally even when reading fails.
     */
    private static String readStream(InputStream is) throws IOException {

        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();

        try {
            String line = null;

            while ((line = reader.readLine()) != null) {

                sb.append(line + "\n");
            }

        } finally {

            try {
                is.close();

            } catch (IOException e) {

                e.printStackTrace();

            }
        }

        return sb.toString();
    }

    /**
     * Builds a DefaultHttpClient carrying the given timeout params; if construction throws, the
     * catch tries the same construction once more.
     */
    private static HttpClient createClient(HttpParams params) {
        try {
            return new DefaultHttpClient(params);
        } catch (Exception e) {
            return new DefaultHttpClient(params);
        }
    }

}
