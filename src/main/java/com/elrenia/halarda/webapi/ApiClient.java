/*
 * Builds one shared Retrofit instance the first time it is asked for and returns that same
 * instance afterwards.
 */
package com.elrenia.halarda.webapi;

import retrofit2.Retrofit;

/**
 * Retrofit for the app's server. Its address is the setting "halarda.server" (a system
 * property), on this machine unless set.
 */
public class ApiClient {
    /**
     * This is read once, when the class loads, so changing the property later has no effect.
     */
    public static final String BASE_URL = System.getProperty("halarda.server", "http://localhost:8085/");
    private static Retrofit retrofit;

    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder().baseUrl(BASE_URL).build();
        }
        return retrofit;
    }
}
