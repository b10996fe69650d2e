/*
 * Builds one OkHttpClient when the class loads and hands that same instance to every caller, so
 * all requests share one client and its connection pool.
 */
package com.pridevio.radioific.dao.service;

import okhttp3.OkHttpClient;

/**
 * Eager singleton holding the one OkHttpClient that the app shares.
 */
public class ServiceInit {
        private static ServiceInit ourInstance = new ServiceInit();

        public static ServiceInit getInstance() {
                return ourInstance;
            }

        private ServiceInit() {
            }

        private OkHttpClient client = new OkHttpClient();

        public OkHttpClient getClient() {
                return client;
            }
}
