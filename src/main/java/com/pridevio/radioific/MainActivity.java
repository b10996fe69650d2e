/*
 * Starts the app: sets up Storage with this activity, shows an empty TextView, then runs a
 * RadioServiceCallback whose handler fills that view from the loaded station list. Storage is set
 * up before the load starts, and the view exists before the handler can write to it.
 */
package com.pridevio.radioific;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.pridevio.radioific.app.Storage;
import com.pridevio.radioific.dao.RadioDAO;
import com.pridevio.radioific.dao.service.RadioServiceCallback;

/**
 * The launcher: loads the station list and shows the stations' names, one a line.
 */
public class MainActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Storage.getInstance().init(this);
            final TextView textView = new TextView(this);
            setContentView(textView);
            new RadioServiceCallback(this, radioDAO -> {
                    StringBuilder names = new StringBuilder();
                    for (RadioDAO.Post post : radioDAO.getPosts()) {
                            // The newline goes in only once something is already appended, so
                            // there is none at the start: two posts give "Harbour Talk\nNight
                            // Desk". Only each post's first name is shown, and get(0) needs every
                            // post to carry at least one.
                            names.append(names.length() > 0 ? "\n" : "").append(post.getCustomFields().getRadioStationName().get(0));
                        }
                    textView.setText(names);
                }).execute();
        }
}
