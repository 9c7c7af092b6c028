/*
 * Entry activity that builds the network clients when created and, each time it resumes, opens the
 * right screen and closes itself. dispatch reads the saved school id and type from preferences. It
 * treats the user as logged in only if both are non-empty and the shared cookie jar holds a
 * session cookie for the server address. In that case it stores the school and type in Global and
 * opens one of two answer screens; otherwise it opens login.
 */
package com.dev.com.advisorguest;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dev.com.advisorguest.Global.Global;
import com.dev.com.advisorguest.model.School;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class MainActivity extends AppCompatActivity  {

    /**
     * Global.Logout clears this same file, which sends the next dispatch to login.
     */
    public static final String SHARED_PREFERENCES_NAME = "first_pref";

    public static final String SHARED_PREFERENCES_EMAIL = "email_pref";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // onCreate runs before onResume, so the client and cookie jar exist when dispatch loads
        // cookies.
        Global.getInstance().initRestclient(MainActivity.this);
        Global.getInstance().createAdvisorClient();
    }





    public void dispatch(){
        // The empty default makes a missing key fail the length check below.
        String id=getSharedPreferences(SHARED_PREFERENCES_NAME, MODE_PRIVATE).getString("id", "");
        String type=getSharedPreferences(SHARED_PREFERENCES_NAME, MODE_PRIVATE).getString("type", "");
        if(id!=null && id.length()>=1 && type!=null && type.length()>=1){
            boolean auth=false;

            // A stored session cookie means the user is still logged in
            for (Cookie co : Global.getInstance().getOkHttpClient().cookieJar()
                    .loadForRequest(HttpUrl.parse(Global.getInstance().getServerAddress()))) {

                // The cookie name is matched by substring, not exact equality.
                if ((co.name().contains("linkizz_session"))) {
                    if(id!=null && id.length()>=1 && type!=null ) {
                        auth = true;
                        School school=new School();
                        school.setId(id);
                        Global.getInstance().setAppType(type);
                        Global.getInstance().getUser().setSelectedSchool(school);
                        break;
                    }

                }
            }

                if(auth){
                    // type must be numeric or parseInt throws. For example, type "2" always opens
                    // AwnserActivity, while "1" opens the selector only when the package name
                    // matches.
                    if(getPackageName().contains("emera") && Integer.parseInt(type)!=2 ) {
                        startActivity(new Intent(MainActivity.this, AnwerSelectorActivity.class));
                    }else {
                        startActivity(new Intent(MainActivity.this, AwnserActivity.class));
                    }
                }else {
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                }
        }else{
            startActivity(new Intent(MainActivity.this, LoginActivity.class));
        }

    }

    /**
     * Routes, then finishes, so back from the screen it opened leaves the app. Login, logout and the
     * kiosk relaunch start this activity again to route on.
     */
    @Override
    protected void onResume() {
        super.onResume();
        dispatch();
        finish();
    }

    @Override
   protected void onPostResume() {
        super.onPostResume();

    }

}
