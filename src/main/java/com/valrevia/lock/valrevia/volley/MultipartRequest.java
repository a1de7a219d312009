/*
 * Builds a multipart/form-data POST for Volley by hand. getBodyContentType announces a boundary,
 * and getBody writes each text field and then the file as parts separated by that boundary. The
 * answer's bytes are turned into a string for the listener. The whole body, file included, is
 * assembled in memory each time getBody is called.
 */
package com.valrevia.lock.valrevia.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.common.utils.SpHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * POSTs a file as a multipart/form-data part (with any text fields before it) and hands the
 * answer's text to the listener. Sends the session's token, as the cloud's other calls do.
 */
public class MultipartRequest extends Request<String> {

    /**
     * A fresh random boundary is made for each request, with the UUID's dashes dropped, so it is
     * unlikely to occur inside the file's bytes. The content type and the body must use this same
     * value.
     */
    private final String boundary = "----valrevia" + UUID.randomUUID().toString().replace("-", "");
    private final String partName;
    private final File file;
    private final Map<String, String> params;
    private final Response.Listener<String> listener;

    public MultipartRequest(String url, String partName, File file, Map<String, String> params,
                            Response.ErrorListener errorListener, Response.Listener<String> listener) {
        super(Method.POST, url, errorListener);
        this.partName = partName;
        this.file = file;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>();
        // The stored session token is read when Volley asks for the headers at send time, not when
        // the request is built.
        headers.put("token", SpHelper.getInstance().getString("token"));
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                            + "\"\r\n\r\n" + e.getValue() + "\r\n");
                }
            }
            String name = file.getName();
            // Picks the type by the name's ending, case-sensitively: "clip_1.png" gives image/png
            // and "a.jpeg" gives image/jpeg, while "a.PNG" or "a.gif" gives
            // application/octet-stream.
            String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") || name.endsWith(".jpeg")
                    ? "image/jpeg" : "application/octet-stream";
            write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + partName
                    + "\"; filename=\"" + name + "\"\r\nContent-Type: " + type + "\r\n\r\n");
            try (InputStream in = new FileInputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            // The leading CRLF ends the file's data, and the trailing "--" marks this as the last
            // boundary.
            write(out, "\r\n--" + boundary + "--\r\n");
        } catch (IOException e) {
            // getBody may only throw AuthFailureError, so a failure to read the file is wrapped in
            // one.
            throw new AuthFailureError("cannot read " + file, e);
        }
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String text;
        try {
            // Decodes with the charset named in the Content-Type header, or UTF-8 if it names
            // none, and falls back to UTF-8 when the named charset is unsupported.
            text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            text = new String(response.data, StandardCharsets.UTF_8);
        }
        return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
