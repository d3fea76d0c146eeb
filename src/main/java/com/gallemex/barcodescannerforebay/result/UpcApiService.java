/*
 * Retrofit interface for the lookup endpoint: the barcode is sent as the upc query parameter and
 * the reply is parsed into a SearchResponse.
 */
package com.gallemex.barcodescannerforebay.result;

import com.gallemex.barcodescannerforebay.data.lookup.SearchResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UpcApiService {

    @GET("lookup")
    Call<SearchResponse> lookupUpc(@Query("upc") Long upc);
}
