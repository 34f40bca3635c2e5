/*
 * Keeps two insertion-ordered maps that AsyncHttpClient reads directly, within the package, to
 * build the multipart body. Putting the same key again replaces its value but keeps the key's
 * first position.
 */
package com.example.faxunp.network;

import java.io.InputStream;
import java.util.LinkedHashMap;

/**
 * Form fields and files of a multipart POST.
 */
public class RequestParams {
    final LinkedHashMap<String, String> fields = new LinkedHashMap<String, String>();
    final LinkedHashMap<String, FilePart> files = new LinkedHashMap<String, FilePart>();

    /**
     * One file part: AsyncHttpClient reads the stream to its end while posting, and puts fileName
     * and contentType into the part header as given.
     */
    static class FilePart {
        final InputStream in;
        final String fileName;
        final String contentType;

        FilePart(InputStream in, String fileName, String contentType) {
            this.in = in;
            this.fileName = fileName;
            this.contentType = contentType;
        }
    }

    public void put(String key, String value) {
        fields.put(key, value);
    }

    public void put(String key, InputStream in, String fileName, String contentType) {
        files.put(key, new FilePart(in, fileName, contentType));
    }
}
