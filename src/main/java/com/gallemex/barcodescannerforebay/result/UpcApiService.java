package com.gallemex.barcodescannerforebay.result;

import com.gallemex.barcodescannerforebay.data.lookup.SearchResponse;

import retrofit2.d_2;
import retrofit2.z.f_2;
import retrofit2.z.t;

public interface UpcApiService {

    /**
     * Relative path, resolved against the base URL set in UpcClientFactory.
     */
    @f_2("lookup")
    d_2<SearchResponse> lookupUpc(@t("upc") Long upc);
}
