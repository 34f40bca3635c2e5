/*
 * get and post both lead to send, which runs a blocking HttpURLConnection request on a pooled
 * background thread. A post with params is written as a multipart body, while a get leaves the
 * connection at its default method. Every request ends in exactly one call on the handler, made
 * from the worker thread, so callers must move any UI work to the main thread themselves.
 */
package com.example.faxunp.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends each request on a background thread; the URL is used as given, not encoded again.
 */
public class AsyncHttpClient {
    /**
     * Created lazily; getInstance is synchronized so that two threads cannot create two clients.
     */
    private static AsyncHttpClient instance;
    /**
     * A cached pool starts a thread for each concurrent request and reuses idle ones.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static synchronized AsyncHttpClient getInstance() {
        if (instance == null) {
            instance = new AsyncHttpClient();
        }
        return instance;
    }

    public void get(final String url, final AsyncHttpResponseHandler handler) {
        send(url, null, handler);
    }

    public void post(final String url, final RequestParams params, final AsyncHttpResponseHandler handler) {
        send(url, params, handler);
    }

    private void send(final String url, final RequestParams params, final AsyncHttpResponseHandler handler) {
        executor.execute(new Runnable() {
            public void run() {
                int status;
                String body;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // Times are in milliseconds. A timeout throws an IOException and ends in
                    // handleFailureMessage with a null body.
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    // The method and body must be written before getResponseCode, which is the
                    // call that sends the request.
                    if (params != null) {
                        writeMultipart(conn, params);
                    }
                    status = conn.getResponseCode();
                    // For 400 and above, getInputStream throws, so the error stream is read
                    // instead; it can be null, which leaves body null.
                    InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
                    body = in == null ? null : read(in);
                } catch (IOException e) {
                    handler.handleFailureMessage(e, null);
                    return;
                }
                // A 404 with an error page reaches handleFailureMessage carrying "HTTP 404" and
                // the page text; a 2xx without a body also counts as a failure.
                if (status >= 200 && status < 300 && body != null) {
                    handler.handleSuccessMessage(body);
                } else {
                    handler.handleFailureMessage(new IOException("HTTP " + status), body);
                }
            }
        });
    }

    private static void writeMultipart(HttpURLConnection conn, RequestParams params) throws IOException {
        // The nanoTime suffix makes the boundary differ from one request to the next.
        String boundary = "----faxunp" + System.nanoTime();
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        OutputStream out = conn.getOutputStream();
        // Text fields go first in insertion order, then files; every part ends with CRLF.
        for (Map.Entry<String, String> field : params.fields.entrySet()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field.getKey()
                    + "\"\r\n\r\n" + field.getValue() + "\r\n").getBytes("UTF-8"));
        }
        for (Map.Entry<String, RequestParams.FilePart> file : params.files.entrySet()) {
            RequestParams.FilePart part = file.getValue();
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey()
                    + "\"; filename=\"" + part.fileName + "\"\r\nContent-Type: " + part.contentType
                    + "\r\n\r\n").getBytes("UTF-8"));
            byte[] buffer = new byte[8192];
            // Copies the stream in 8 KB chunks, so the file is never held whole in memory.
            for (int n; (n = part.in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        out.close();
    }

    /**
     * Buffers the whole reply and decodes it as UTF-8 whatever charset the server declares.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
