/*
 * Sends Firebase Analytics events about search API results and scanned barcodes. Each public
 * method builds a fresh Bundle and logs it under a fixed event name, so callers need not share any
 * state or call in any order. Successful and failed API calls go to different events:
 * "api_response" carries the status code and details of the first item, and "api_response_errors"
 * is shared by thrown errors and error responses, which use different parameter keys. For error
 * responses, toErrorCode turns the HTTP status and the body's code into one readable label.
 */
package com.gallemex.barcodescannerforebay.core;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.gallemex.barcodescannerforebay.data.lookup.SearchResponse;
import com.journeyapps.barcodescanner.BarcodeResult;

import okhttp3.Request;

import retrofit2.Response;

/**
 * Wrapper class für die Firebase Analytics
 */
public class AnalyticsLogger {

    /**
     * Log Informationen über die Response
     */
    public static void logApiResponse(Context context, Response<SearchResponse> response) {
        Bundle bundle = new Bundle();
        bundle.putString("item_response_code", String.valueOf(response.code()));
        // Only the first item of the body is described; more items add nothing to the event.
        // Non-2xx or empty responses log just the status code.
        if (response.isSuccessful() && response.body() != null && response.body().hasItems()) {
            bundle.putString("item_category", response.body().getItems().get(0).getCategory());
            bundle.putString("item_title", response.body().getItems().get(0).getTitle());
            bundle.putInt("item_number_of_offers", response.body().getItems().get(0).getOffers().size());
        }
        FirebaseAnalytics.getInstance(context)
                .logEvent("api_response", bundle);
    }

    /**
     * Log allgemeine RetrofitAPI Fehler
     */
    public static void logApiError(Context context, Throwable t) {
        Bundle bundle = new Bundle();
        // This writes to the same event as logApiErrorResponse but under a different key, so the
        // two kinds of failure can be told apart within one event.
        bundle.putString("api_errors_general_error", t.getMessage());
        FirebaseAnalytics.getInstance(context)
                .logEvent("api_response_errors", bundle);
    }

    /**
     * Log RetrofitAPI Errors als String
     */
    public static void logApiErrorResponse(Context context, Request request, Response<SearchResponse> response) {
        String errorCode;
        // toErrorCode dereferences response.body(), so it is only called when that is non-null.
        if (response.body() != null) {
            errorCode = toErrorCode(response);
        } else {
            errorCode = "response body is null";
        }

        Bundle bundle = new Bundle();
        bundle.putString("api_errors_response_code", errorCode);
        // Must match the exact text toErrorCode returns for this case; the upc value from
        // the request is logged only then.
        if (errorCode.equals("400 INVALID_UPC")) {
            bundle.putString("api_errors_upc", request.url().queryParameter("upc"));
        }
        FirebaseAnalytics.getInstance(context)
                .logEvent("api_response_errors", bundle);
    }

    /**
     * Log Informationen über den eingescannten Barcode
     */
    public static void logBarcodeInfo(Context context, BarcodeResult barcodeResult, boolean isProcessable) {
        // The format enum's name becomes the value, for example "EAN_13".
        String barcodeFormat = barcodeResult.getBarcodeFormat().toString();
        Bundle bundle = new Bundle();
        // The flag chooses the parameter key, not the value, so processable and unprocessable
        // formats show up as two separate parameters of one event.
        if (isProcessable) {
            bundle.putString("barcode_inf_format_processable", barcodeFormat);
        } else {
            bundle.putString("barcode_inf_format_not_processable", barcodeFormat);
        }
        FirebaseAnalytics.getInstance(context)
                .logEvent("barcode_informations", bundle);
    }

    /**
     * Precondition: response.body() is non-null. Unlisted codes keep their number, e.g. 503 becomes
     * "503 UNKNOWN_CODE".
     */
    private static String toErrorCode(Response<SearchResponse> response) {
        // Worked cases: a 429 whose body code is "TOO_FAST" gives "429 TOO_FAST". A 400 with any
        // body code other than "INVALID_UPC" gives "400 INVALID_QUERY". A 429 with an unrecognised
        // code falls back to "429 HTTP_TOO_MANY_REQUESTS".
        switch (response.code()) {
            case 400:
                if (response.body().getCode().equals("INVALID_UPC")) {
                    return "400 INVALID_UPC";
                } else {
                    return "400 INVALID_QUERY";
                }
            case 401:
                return "401 AUTH_ERR";
            case 404:
                return "404 NOT_FOUND";
            case 429:
                if (response.body().getCode().equals("EXCEED_LIMIT")) {
                    return "429 EXCEED_LIMIT";
                } else if (response.body().getCode().equals("TOO_FAST")) {
                    return "429 TOO_FAST";
                } else {
                    return "429 HTTP_TOO_MANY_REQUESTS";
                }
            case 500:
                return "500 SERVER_ERR";
            default:
                return response.code() + " UNKNOWN_CODE";
        }
    }
}
