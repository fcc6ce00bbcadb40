/*
 * Sends HTTPS GET, POST and DELETE requests on AsyncTask background threads and returns each
 * response body and status code through a callback. Each public request method makes a random UUID
 * key, starts a RequestTask, then stores the task and callback in the static pending map under
 * that key. When the task finishes or is cancelled, it looks the key up on the main thread, calls
 * the callback and removes the entry. Failures are not thrown to the caller: they reach the
 * callback with code 451 and the exception message as the response.
 */
package http;

import android.os.AsyncTask;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequestManager {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * half-built object.
     */
    private static volatile HttpRequestManager instance;
    /**
     * Maps request id to its task and callback; an entry lives from the moment a request starts
     * until onPostExecute or onCancelled removes it.
     */
    private final static HashMap<String, PendingRequest> pending = new HashMap<>();


    /**
     * The first null check avoids taking the lock once the instance exists; the second, inside the
     * lock, stops two threads that both saw null from each creating one.
     */
    public static HttpRequestManager getInstance() {
        if (instance == null) {
            synchronized (HttpRequestManager.class) {
                if (instance == null) instance = new HttpRequestManager();
            }
        }
        return instance;
    }

    /**
     * Refuses a second construction, for example through reflection, once the instance field is
     * set.
     */
    private HttpRequestManager() {
        if (instance != null)
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
    }

    public interface ResponseCallback {
        /**
         * response is the body text, a fixed cancel message or an exception message; code is the
         * numeric status as a decimal string, for example "404" or "451".
         */
        void onResult(String response, String code);
    }

    private static class PendingRequest {
        AsyncTask<Void, Void, Void> task;
        ResponseCallback callback;

        PendingRequest(AsyncTask<Void, Void, Void> t, ResponseCallback c) {
            task = t;
            callback = c;
        }
    }


    /**
     * The empty body means no request body is written, and the token goes out as a Bearer header
     * because that is the task's default; no id is returned, so the caller cannot look the entry
     * up.
     */
    public void get(String url, String token, final ResponseCallback responseCallback) {
        final String reqId = UUID.randomUUID().toString();
        AsyncTask<Void, Void, Void> task = new RequestTask(reqId, url, "GET", token, "").execute();
        pending.put(reqId, new PendingRequest(task, responseCallback));
    }

    /**
     * Always uses the Bearer scheme; callers needing Basic call postRequest directly.
     */
    public String post(String url, String token, String body, final ResponseCallback responseCallback) {
        return postRequest(url, token, body, responseCallback, true);
    }


    /**
     * With bearer false the header becomes "Basic " plus the token exactly as given, so the token
     * must already be in the encoded form the server expects; the returned id is the pending map
     * key.
     */
    public String postRequest(String url, String token, String body, final ResponseCallback responseCallback, boolean bearer) {
        final String reqId = UUID.randomUUID().toString();
        // execute runs before put, but onPostExecute is posted to the main thread, so from a
        // main-thread caller the entry is in place before the callback lookup.
        AsyncTask<Void, Void, Void> task = new RequestTask(reqId, url, "POST", token, body, bearer).execute();
        pending.put(reqId, new PendingRequest(task, responseCallback));
        return reqId;
    }


    public void delete(String url, String token, final ResponseCallback responseCallback) {
        final String reqId = UUID.randomUUID().toString();
        AsyncTask<Void, Void, Void> task = new RequestTask(reqId, url, "DELETE", token, "").execute();
        pending.put(reqId, new PendingRequest(task, responseCallback));
    }

    private static class RequestTask extends AsyncTask<Void, Void, Void> {
        private final String requestId;
        private String url;
        private final String method;
        private final String token;
        private String body;
        /**
         * Starts empty and is replaced by the body text or, on failure, the exception message,
         * which can be null.
         */
        private String response = "";
        private int responseCode = 200;
        /**
         * When urls is set, doInBackground runs the two-request chain instead of a single request;
         * json is the object that receives file_url before it becomes the second request's body.
         */
        private String[] urls;
        private JSONObject json;
        private boolean useBearer = true;

        RequestTask(String reqId, String url, String method, String token, String body) {
            this.requestId = reqId;
            this.url = url;
            this.method = method;
            // An empty token is stored as null so that no Authorization header is sent at all.
            this.token = (token == null ||
                    token.isEmpty()) ? null : token;
            this.body = body;
        }

        RequestTask(String reqId, String url, String method, String token, String body, boolean bearer) {
            this.requestId = reqId;
            this.url = url;
            this.method = method;
            this.token = (token == null ||
                    token.isEmpty()) ? null : token;
            this.body = body;
            this.useBearer = bearer;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The chain path fills response and responseCode itself, so the single-request code
            // below is skipped.
            if (urls != null) {
                requestChain();
                return null;
            }
            HttpsURLConnection urlConnection = null;
            try {
                URL url = new URL(this.url);
                urlConnection = (HttpsURLConnection) url.openConnection();
                // Both limits are 30 seconds; a timeout throws and ends in the 451 branch below.
                urlConnection.setConnectTimeout(30000);
                urlConnection.setReadTimeout(30000);
                if (token != null)
                    urlConnection.setRequestProperty("Authorization", useBearer ? "Bearer " + token : "Basic " + token);
                // Passing null managers to init makes the context use the platform's default key
                // and trust managers; a new context is built for each request.
                SSLContext sc = SSLContext.getInstance("TLS");
                sc.init(null, null, new SecureRandom());
                urlConnection.setSSLSocketFactory(sc.getSocketFactory());
                urlConnection.setRequestMethod(method);
                // Only POST or PUT with a non-empty body writes output, so GET and DELETE, which
                // pass "", send nothing.
                if ((method.equals("POST") || method.equals("PUT")) && !body.isEmpty()) {
                    urlConnection.setDoOutput(true);
                    urlConnection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    // The length is a byte count, not a char count, and must match the bytes
                    // written; "é" counts as 2 bytes in UTF-8.
                    urlConnection.setFixedLengthStreamingMode(body.getBytes().length);
                    OutputStream out = new BufferedOutputStream(urlConnection.getOutputStream());
                    out.write(body.getBytes());
                    out.flush();
                    out.close();
                }
                BufferedReader reader;
                // Any 2xx reads the body stream. Every other code reads the error stream, which is
                // null when the body is empty.
                if (urlConnection.getResponseCode() >= 200 && urlConnection.getResponseCode() < 300)
                    reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), StandardCharsets.UTF_8));
                else
                    reader = new BufferedReader(urlConnection.getErrorStream() == null ? new StringReader("") : new InputStreamReader(urlConnection.getErrorStream(), StandardCharsets.UTF_8));
                String inputLine;
                StringBuilder content = new StringBuilder();
                // Every line gets "\n" appended, so a body "ok" is stored as "ok\n" and an empty
                // body as "".
                while ((inputLine = reader.readLine()) != null) {
                    // Cancellation is checked once per line; the exception lands in the catch, but
                    // a cancelled task reports through onCancelled, not onPostExecute.
                    if (isCancelled())
                        throw new RuntimeException("AsyncTask cancelled");
                    content.append(inputLine).append("\n");
                }
                reader.close();
                response = content.toString();
                responseCode = urlConnection.getResponseCode();
            } catch (Exception e) {
                // Any failure, such as a bad URL, a plain http URL that cannot be cast to
                // HttpsURLConnection, or a timeout, yields code 451.
                e.printStackTrace();
                response = e.getMessage();
                responseCode = 451;
            } finally {
                // Runs on success and failure alike so the connection is always released.
                if (urlConnection != null) urlConnection.disconnect();
            }
            return null;
        }


        // Requests the first URL, then sends its "file_path" as "file_url" to the second URL.
        private void requestChain() {
            HttpsURLConnection urlConnection = null;
            try {
                URL url = new URL(urls[0]);
                urlConnection = (HttpsURLConnection) url.openConnection();
                urlConnection.setConnectTimeout(30000);
                urlConnection.setReadTimeout(30000);
                // The chain uses the lowercase "bearer" scheme whatever useBearer holds.
                if (token != null)
                    urlConnection.setRequestProperty("Authorization", "bearer " + token);
                SSLContext sc = SSLContext.getInstance("TLS");
                sc.init(null, null, new SecureRandom());
                urlConnection.setSSLSocketFactory(sc.getSocketFactory());
                urlConnection.setRequestMethod(method);
                if (method.equals("POST") || method.equals("PUT")) {
                    // the first request sends no body
                }
                BufferedReader reader;
                // Unlike doInBackground, these readers give no charset, so they decode with the
                // platform default.
                if (urlConnection.getResponseCode() >= 200 && urlConnection.getResponseCode() < 300)
                    reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                else
                    reader = new BufferedReader(urlConnection.getErrorStream() == null ? new StringReader("") : new InputStreamReader(urlConnection.getErrorStream()));
                String inputLine;
                StringBuilder content = new StringBuilder();
                while ((inputLine = reader.readLine()) != null) {
                    if (isCancelled())
                        throw new RuntimeException("AsyncTask cancelled");
                    content.append(inputLine).append("\n");
                }
                reader.close();
                response = content.toString();
                responseCode = urlConnection.getResponseCode();
            } catch (Exception e) {
                e.printStackTrace();
                response = e.getMessage();
                responseCode = 451;
            } finally {
                if (urlConnection != null) urlConnection.disconnect();
            }
            try {
                // A null response becomes the text "null", which JSONObject rejects; that
                // JSONException, like any non-JSON body, is caught and the chain goes on.
                // optString gives "" when file_path is absent.
                String filePath = new JSONObject(response==null ? "null" : response).optString("file_path");
                // putOpt skips only null values, so an absent file_path still adds file_url as "".
                json.putOpt("file_url", filePath);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Replaces the body passed to the constructor with the JSON built from the first
            // reply.
            body = json.toString();
            // Cleared so a failure before the second connection opens does not disconnect the
            // first one again in the finally below.
            urlConnection = null;
            try {
                URL url = new URL(urls[1]);
                urlConnection = (HttpsURLConnection) url.openConnection();
                urlConnection.setConnectTimeout(30000);
                urlConnection.setReadTimeout(30000);
                if (token != null)
                    urlConnection.setRequestProperty("Authorization", "bearer " + token);
                SSLContext sc = SSLContext.getInstance("TLS");
                sc.init(null, null, new SecureRandom());
                urlConnection.setSSLSocketFactory(sc.getSocketFactory());
                urlConnection.setRequestMethod(method);
                if ((method.equals("POST") || method.equals("PUT")) && !body.isEmpty()) {
                    urlConnection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    urlConnection.setFixedLengthStreamingMode(body.getBytes().length);
                    OutputStream out = new BufferedOutputStream(urlConnection.getOutputStream());
                    out.write(body.getBytes());
                    out.flush();
                    out.close();
                }
                BufferedReader reader;
                if (urlConnection.getResponseCode() >= 200 && urlConnection.getResponseCode() < 300)
                    reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                else
                    reader = new BufferedReader(urlConnection.getErrorStream() == null ? new StringReader("") : new InputStreamReader(urlConnection.getErrorStream()));
                String inputLine;
                StringBuilder content = new StringBuilder();
                while ((inputLine = reader.readLine()) != null) {
                    if (isCancelled())
                        throw new RuntimeException("AsyncTask cancelled");
                    content.append(inputLine).append("\n");
                }
                reader.close();
                // The first request's body and code are overwritten here; the caller sees only the
                // second result, and the first survives only through file_url.
                response = content.toString();
                responseCode = urlConnection.getResponseCode();
            } catch (Exception e) {
                e.printStackTrace();
                response = e.getMessage();
                responseCode = 451;
            } finally {
                if (urlConnection != null) urlConnection.disconnect();
            }
        }


        /**
         * Runs on the main thread after doInBackground, so the callback can touch the UI; the
         * entry is removed after the callback whether or not it was found.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            PendingRequest p = pending.get(requestId);
            if (p != null && p.callback != null)
                p.callback.onResult(response, responseCode + "");
            pending.remove(requestId);
        }

        /**
         * AsyncTask calls this instead of onPostExecute after cancel, so the callback gets a fixed
         * message and "400" regardless of what doInBackground stored.
         */
        @Override
        protected void onCancelled(Void aVoid) {
            super.onCancelled(aVoid);
            PendingRequest p = pending.get(requestId);
            if (p != null && p.callback != null)
                p.callback.onResult("onCancelled(Void aVoid)", "400");
            pending.remove(requestId);
        }
    }
}
