/*
 * Loads the station list for the build's category as JSON, from the network or from a copy cached
 * in Storage's preferences, and passes the parsed RadioDAO to a callback on the UI thread. The
 * constructor picks the source from the age of the cached timestamp, doInBackground fetches or
 * reads the text, and onPostExecute parses it with Gson. Storage.init must have run before
 * construction, because the constructor reads preferences at once. A successful fetch overwrites
 * both the cached body and its timestamp.
 */
package com.pridevio.radioific.dao.service;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.pridevio.radioific.BuildConfig;
import com.pridevio.radioific.app.Storage;
import com.pridevio.radioific.dao.RadioDAO;

import java.io.IOException;
import java.util.Date;

import okhttp3.Request;
import okhttp3.Response;

public class RadioServiceCallback extends AsyncTask<Void, Void, String> {
        private String url;
        private ServiceCallBack  serviceCallBack;
        /**
         * The constructor always resets this from the cache age before the task can run.
         */
        private  boolean fetchFromRemote = true;
         private String RADIO_DATA = "radio_data";
    private  String RADIO_DATA_TIME = "radio_data_time";

        public RadioServiceCallback(final Context context, ServiceCallBack serviceCallBack) {
            long serviceTime = Storage.getInstance().getSharedPreferences().getLong(RADIO_DATA_TIME, 0);
            if (serviceTime > 0) {
                    Log.e("load"," --- Local infinity ----");

                    long current = new Date().getTime();
                    long elapsedTime = current - serviceTime;
                    // The divisor is 1,440,000 ms, so this counts 24-minute units: 1,000,000 ms
                    // elapsed gives 0 and keeps the cached copy, while 1,500,000 ms gives 1 and
                    // refetches.
                    long minutes = elapsedTime / (60 * 24 * 1000);
                    Log.e("load"," --- Local infinity ----"+minutes);


                    if (minutes >= 1) {
                            fetchFromRemote = true;
                        } else {
                            fetchFromRemote = false;
                        }
                } else {
                    // A stored time of 0, the default, means no fetch has been cached yet.
                    fetchFromRemote = true;
                }

            this.url = System.getProperty("stations.url", "https://stations.example") + "/api/get_category_posts/?category_id=" + BuildConfig.CATEGORY_ID + "&count=500&include=title,url,custom_fields&custom_fields=customfield_reputation_1,customfield_music_link_1,customfield_categories,customfield_radiostation_name,customfield_radioimage_url";
            this.serviceCallBack = serviceCallBack;
            Log.e("url", url + "");
        }

        @Override
        protected String doInBackground(Void... params) {
            String result = null;
            if (fetchFromRemote == false) {
                   Log.e("load"," --- Local ----");
                    // This yields null if no body was ever saved.
                    result = Storage.getInstance().getSharedPreferences().getString(RADIO_DATA, null);
                } else {
                   Log.e("load"," --- Remote ----");
                    Request request = new Request.Builder().url(url).build();
                    try {
                            Response response = ServiceInit.getInstance().getClient().newCall(request).execute();
                            // The body is read before the status check, and a non-success status
                            // becomes an IOException so the catch below falls back to the cached
                            // copy.
                            result = response.body().string();
                            if (!response.isSuccessful()) {
                                    throw new IOException("HTTP " + response.code());
                                }
                            // Body and timestamp are committed separately, timestamp last; on
                            // failure neither is written and the stored copy is returned.
                            Storage.getInstance().getSharedPreferences().edit().putString(RADIO_DATA, result).commit();
                            Storage.getInstance().getSharedPreferences().edit().putLong(RADIO_DATA_TIME, new Date().getTime()).commit();
                        } catch (IOException e) {
                            e.printStackTrace();
                            // With no earlier successful fetch this is null.
                            result = Storage.getInstance().getSharedPreferences().getString(RADIO_DATA, null);
                        }

                }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Gson gson = new Gson();
            try {
                   Log.e("Data", result + "");
                    // A parse failure is caught and logged, and the callback is then skipped.
                    RadioDAO radioDAO = gson.fromJson(result, RadioDAO.class);
                    if (serviceCallBack != null) {
                            serviceCallBack.onSuccess(radioDAO);
                        }
                } catch (Exception e) {
                   e.printStackTrace();
                }
        }

        /**
         * The caller implements this, and onSuccess runs on the main thread, where AsyncTask calls
         * onPostExecute.
         */
        public interface ServiceCallBack {
            public void onSuccess(RadioDAO radioDAO);
        }
    }
