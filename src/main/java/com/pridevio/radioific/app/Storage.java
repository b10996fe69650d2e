/*
 * Holds one process-wide SharedPreferences handle behind an eagerly created singleton, and init
 * must run with a Context before getSharedPreferences returns anything but null.
 */
package com.pridevio.radioific.app;

import android.content.Context;
import android.content.SharedPreferences;

public  class Storage {
        private static Storage ourInstance = new Storage();
    
        public static Storage getInstance() {
                return ourInstance;
            }
    
        private Storage() {
            }
    
        private SharedPreferences sharedPreferences;
    
        /**
         * Calling init again replaces the handle, and MODE_PRIVATE keeps the file readable only by
         * this app.
         */
        public void init(Context context) {
                sharedPreferences = context.getSharedPreferences("com.pridevio.worldtalk", Context.MODE_PRIVATE);
            }
    
        public SharedPreferences getSharedPreferences(){
                return sharedPreferences;
            }
    
}
