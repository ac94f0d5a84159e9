package com.welrodor.pokemap.util;

import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One call to the server's API, made off the main thread; the listener is told the outcome on the
 * main thread. The server is the system property pokemap.server.
 */
public abstract class APIAsync<T> extends AsyncTask<Void, Void, T> {

    public interface ASyncListener<T> {
        void onSuccess(T result);

        void onAlways();

        /**
         * code is the answer's HTTP status, or -1 when there was none.
         */
        void onError(int code);

        void onUnAuthorized(int code);
    }

    private String path;
    private String form;
    private ASyncListener<T> listener;
    private boolean fetching;
    private boolean success;
    /**
     * Stays -1 when no answer arrives, so a connection or I/O failure reaches onError(-1).
     */
    private int code = -1;

    /**
     * form is the POST body; without one the call is a GET.
     */
    protected APIAsync(String path, String form, ASyncListener<T> listener) {
        this.path = path;
        this.form = form;
        this.listener = listener;
    }

    /**
     * Reads a successful answer's body; throws when it doesn't parse.
     */
    protected abstract T parse(InputStream body) throws Exception;

    public boolean isFetching() {
        return fetching;
    }

    @Override
    protected void onPreExecute() {
        fetching = true;
    }

    @Override
    protected T doInBackground(Void... params) {
        try {
            // The property is read on every call, so the server can change between calls. path is
            // appended as it is and must start with "/".
            HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("pokemap.server", "https://apps.example") + path).openConnection();
            if (form != null) {
                // Writing a body makes HttpURLConnection send a POST; the body is UTF-8.
                connection.setDoOutput(true);
                connection.getOutputStream().write(form.getBytes("UTF-8"));
            }
            code = connection.getResponseCode();
            // Any 2xx counts: 201 / 100 == 2.
            if (code / 100 == 2) {
                T result = parse(connection.getInputStream());
                // Set only after parse returns, so a 2xx whose body does not parse goes to onError
                // with that 2xx code.
                success = true;
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(T result) {
        // Exactly one of the three is called, then onAlways every time.
        if (success)
            listener.onSuccess(result);
        else if (code == HttpURLConnection.HTTP_UNAUTHORIZED || code == HttpURLConnection.HTTP_FORBIDDEN)
            listener.onUnAuthorized(code);
        else
            listener.onError(code);
        listener.onAlways();
        fetching = false;
    }
}
