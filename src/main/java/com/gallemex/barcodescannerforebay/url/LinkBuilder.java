/*
 * Declares the two URL builders that each marketplace implements, plus a shared encode helper that
 * subclasses call before composing their links.
 */
package com.gallemex.barcodescannerforebay.url;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.gallemex.barcodescannerforebay.MainApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Base class for LinkBuilder-Implementations.
 */
public abstract class LinkBuilder {

    public abstract String buildEntryLink(String searchTerm, boolean applyReferral);

    public abstract String buildFollowLink(String link, boolean applyReferral);

    /**
     * Encodes the search term according to the given encoding type.
     *
     * @param searchTerm
     * @param encodingType
     * @return <code>encodedSearchterm</code> The encoded search term.
     */
    String encode(String searchTerm, EncodingType encodingType) {
        String encodedSearchterm;
        try {
            // UTF8 form-encodes, so blue shoes becomes blue+shoes. ISO8859_1 reinterprets the
            // platform-default bytes as Latin-1 and swaps spaces for +. NONE and any other value
            // return the input untouched.
            switch (encodingType) {
                case UTF8:
                    encodedSearchterm = URLEncoder.encode(searchTerm, "utf-8");
                    break;
                case ISO8859_1:
                    byte[] barray = searchTerm.getBytes();
                    encodedSearchterm = new String(barray, "ISO_8859_1").replace(" ", "+");
                    break;
                case NONE:
                // fall-through
                default:
                    encodedSearchterm = searchTerm;
                    break;
            }
            Log.d(MainApplication.getLoggingTag(getClass()), "encodeSearchterm. Searchterm: " + searchTerm + ". Encoded: " + encodedSearchterm + ". With encoding: " + encodingType);
        } catch (UnsupportedEncodingException e) {
            // An unsupported charset is reported to Crashlytics and rethrown as
            // UnsupportedOperationException, so callers never receive a partial result.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            throw new UnsupportedOperationException("Unable to encode searchterm.");
        }
        return encodedSearchterm;
    }

    protected enum EncodingType {
        UTF8,
        ISO8859_1,
        NONE
    }

}
