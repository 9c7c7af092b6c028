/*
 * Builds a JSON object from the trimmed email and the raw password and sends it through the REST
 * client's login call. An answer counts as success only if it is 2xx, has a body and carries a
 * selected school. On success the school id and app type go to one preferences file and the email
 * to another, the user is stored in Global, and MainActivity is started while this screen
 * finishes. Every other answer shows the refusal toast, and a network failure shows the network
 * toast.
 */
package com.dev.com.advisorguest;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dev.com.advisorguest.Global.Global;
import com.dev.com.advisorguest.model.User;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Logs in with email and password. On success the school id and app type are saved where
 * MainActivity.dispatch() reads them, and MainActivity is started again to route on.
 */
public class LoginActivity extends AppCompatActivity {

    EditText email;
    EditText password;
    Button login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        email = findViewById(R.id.email);
        password = findViewById(R.id.password);
        login = findViewById(R.id.login);

        // Prefills the field with the last email that logged in successfully, or an empty string
        // if none has been saved.
        email.setText(getSharedPreferences(MainActivity.SHARED_PREFERENCES_EMAIL, MODE_PRIVATE).getString("email", ""));

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    void login() {
        // Only the email is trimmed; the password is sent exactly as typed, so leading or trailing
        // spaces are part of it.
        final String mail = email.getText().toString().trim();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("email", mail);
        jsonObject.addProperty("password", password.getText().toString());

        Global.getInstance().getRestClient(this).login(jsonObject).enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                User user = response.body();
                // A successful answer with no selected school still counts as refused, because the
                // id saved below is read from that school.
                if (response.isSuccessful() && user != null && user.getSelectedSchool() != null) {
                    // commit() writes to storage before it returns, so both values are already
                    // saved when the next screen starts.
                    getSharedPreferences(MainActivity.SHARED_PREFERENCES_NAME, MODE_PRIVATE).edit()
                            .putString("id", user.getSelectedSchool().getId())
                            .putString("type", user.getAppType())
                            .commit();
                    getSharedPreferences(MainActivity.SHARED_PREFERENCES_EMAIL, MODE_PRIVATE).edit()
                            .putString("email", mail)
                            .commit();
                    Global.getInstance().setUser(user);
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    // Finishing removes the login screen from the back stack; the tests take
                    // isFinishing as the sign that login succeeded.
                    finish();
                } else {
                    Toast.makeText(LoginActivity.this, getResources().getString(R.string.login_refused), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                Log.e("LOGIN FAILED", String.valueOf(t.getMessage()));
                Toast.makeText(LoginActivity.this, getResources().getString(R.string.error_network), Toast.LENGTH_LONG).show();
            }
        });
    }
}
