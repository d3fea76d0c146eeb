/*
 * Static pairs that turn the enum, Searchterm and SearchResponse fields into Integer or String
 * values and back: enums travel as their getCode numbers, booleans as 0 or 1, search terms through
 * toString, and responses as Gson JSON.
 */
package com.gallemex.barcodescannerforebay.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gallemex.barcodescannerforebay.data.lookup.SearchResponse;

import java.lang.reflect.Type;

public class Converters {

    /**
     * The value is unboxed to int for fromCode, so null throws, and an unknown code throws
     * IllegalArgumentException from EnumLookup.
     */
    public static ItemStatus toItemStatus(Integer value) {
        return ItemStatus.fromCode(value);
    }

    public static ResultState toResultState(Integer value) {
        return ResultState.fromCode(value);
    }

    public static SearchType toSearchType(Integer value) {
        return SearchType.fromCode(value);
    }

    public static Searchterm toSearchterm(String value) {
        return new Searchterm(value);
    }


    /**
     * Zero maps to false and any other number to true, mirroring the 0 and 1 that fromBoolean
     * writes.
     */
    public static boolean toBoolean(Integer value) {
        return org.apache.commons.lang3.BooleanUtils.toBoolean(value);
    }

    public static String toJson(SearchResponse o) {
        return new Gson().toJson(o);
    }

    public static SearchResponse fromJson(String s) {
        // The anonymous TypeToken subclass captures SearchResponse as the target type; a new Gson
        // is built on every call.
        Type t = new TypeToken<SearchResponse>() {
        }.getType();
        return new Gson().fromJson(s, t);
    }



    public static Integer fromItemStatus(ItemStatus state) {
        return state.getCode();
    }

    public static Integer fromBoolean(boolean value) {
        return org.apache.commons.lang3.BooleanUtils.toInteger(value);
    }

    public static Integer fromResultState(ResultState resultState) {
        return resultState.getCode();
    }

    public static Integer fromSearchType(SearchType searchType) {
        return searchType.getCode();
    }

    public static String fromSearchterm(Searchterm searchterm) {
        return searchterm.toString();
    }
}
