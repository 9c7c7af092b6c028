/*
 * Shows a swipeable set of question publications for a guest to answer, in a pager with a
 * hand-drawn row of dots below it. The list either arrives wrapped in the launching intent or is
 * fetched by reload() from the advisor REST client, using the app type and the user's selected
 * school. Unless the package name contains "emera", the activity locks the device into kiosk mode.
 * That means full screen, a wake lock, a disabled keyguard and, below API M, a touch-eating
 * overlay on the status bar. Volume keys are swallowed, back is ignored and MainActivity is
 * relaunched on pause. The reload button, the swipe-to-refresh gesture and the reset and logout
 * buttons all lead back into reload() or the global logout.
 */
package com.dev.com.advisorguest;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.dev.com.advisorguest.Global.Global;
import com.dev.com.advisorguest.adapter.AwnserPagerAdapter;
import com.dev.com.advisorguest.adapter.ResidentAdapter;
import com.dev.com.advisorguest.model.advisor.QuestionPublicationV2;
import com.dev.com.advisorguest.tools.MyViewPager;
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.steamcrafted.loadtoast.LoadToast;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AwnserActivity extends Activity implements ReloadAble, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Questions the pager shows, taken from the intent in onCreate or replaced by the body of each
     * successful fetch in reload().
     */
    ArrayList<QuestionPublicationV2> questionPublications;
    TextView question;
    TextView size;
    TextView notation;
    TextView close;
    TextView schoolname;
    RatingBar ratingBar;
    AwnserPagerAdapter adapter;
    TextView namet;
    /**
     * Value of the "name" intent extra. It is shown in namet when non-empty and passed to every
     * adapter. It is also compared with the anonyme_selector string to choose which endpoint
     * reload() calls.
     */
    String name;


    LoadToast lt;

    MyViewPager viewPager;

    SpringDotsIndicator dotsIndicator;
    TextView send;

    SwipeRefreshLayout refreshLayout;
    private EditText comment;
    ProgressBar progressBar2;
    Button reload;
    Button reset;
    ImageView logout;
    ImageView logo;
    LinearLayout indicator;
    /**
     * Status bar overlay, kept so onDestroy can remove it from the window manager. It is assigned
     * only when preventStatusBarExpansion runs.
     */
    CustomViewGroup overlay;


    /**
     * Index of the page whose dot is currently at full opacity. Set to 0 each time reload() draws
     * the dots, to match the first dot.
     */
    Integer previous = 0;

    /**
     * Raw list of boxed key codes. contains() boxes the int from getKeyCode(), so Integer.equals
     * matches by value.
     */
    private final List blockedKeys = new ArrayList<>(Arrays.asList(KeyEvent.KEYCODE_VOLUME_UP,
            KeyEvent.KEYCODE_VOLUME_DOWN));

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Returning true consumes volume up and down before any view or the system sees them;
        // every other key goes through normal dispatch.
        if (blockedKeys.contains(event.getKeyCode())) {
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Wakes the screen at full brightness and turns off the keyguard, so the survey shows without
     * an unlock step.
     */
    public void disableLock() {
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "AdvisorGuest:INFO");
        wakeLock.acquire();
        KeyguardManager mKeyGuardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        KeyguardManager.KeyguardLock mlock = mKeyGuardManager.newKeyguardLock("name");
        mlock.disableKeyguard();
    }

    public void enableKioskMode() {

        Log.e("KIOSK ENABLE", "KIOSK ENABLE");

        // Only below API M is the status bar blocked with an overlay window; from M up, kiosk mode
        // relies on the full-screen and keyguard flags alone.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            preventStatusBarExpansion(this);
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        disableLock();
        // Hands a plain intent for KioskService to its static enqueueWork, using the application
        // context.
        KioskService.enqueueWork(getApplicationContext(), new Intent(this, KioskService.class));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A package name containing "emera" turns off kiosk behaviour here, in onPause and in
        // onBackPressed, and turns the logout icon on.
        if (!getPackageName().contains("emera")) {
            enableKioskMode();
        }


        name = getIntent().getStringExtra("name");
        setContentView(R.layout.activity_answer_main);

        progressBar2 = findViewById(R.id.progressBar2);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        indicator = findViewById(R.id.indicator);
        logout = findViewById(R.id.logout);
        logo = findViewById(R.id.logo);
        reload = findViewById(R.id.reloadbutton);
        reset = findViewById(R.id.resetbutton);
        namet = findViewById(R.id.name);

        // A null or empty name hides the label with INVISIBLE, which keeps its space in the
        // layout.
        if (name != null && name.length() > 0) {
            namet.setText(name);
            namet.setVisibility(View.VISIBLE);
        } else {
            namet.setVisibility(View.INVISIBLE);
        }

        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Global.getInstance().Logout(AwnserActivity.this);
            }
        });

        if (getPackageName().contains("emera")) {
            logout.setVisibility(View.VISIBLE);
            logout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Global.getInstance().Logout(AwnserActivity.this);
                }
            });
        }


        dotsIndicator = findViewById(R.id.dots_indicator);
        viewPager = findViewById(R.id.view_pager);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);


        // The "question" extra is a Parceler-wrapped Parcelable; unwrap returns the list the
        // sender wrapped.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getParcelable("question") != null) {
            questionPublications = Parcels.unwrap(getIntent().getExtras().getParcelable("question"));
        }


        // With no list passed in, the questions are fetched. A user without a selected school is
        // logged out instead. A list passed in is shown as it is.
        if (questionPublications == null) {

            if (Global.getInstance().getUser().getSelectedSchool() != null) {
                reload();
            } else {
                Toast.makeText(this, getResources().getString(R.string.reconnect), Toast.LENGTH_SHORT).show();
                Global.getInstance().Logout(this);
            }
        } else {
            // A list passed in is shown as it is. The activity draws no dots and sets no page
            // listener here; the adapter gets the indicator row instead.
            adapter = new AwnserPagerAdapter(questionPublications, this, this, viewPager, dotsIndicator, indicator, name);
            viewPager.setAdapter(adapter);
            progressBar2.setVisibility(View.GONE);
        }


        // Lets the user retry after reload() reveals this button on a failed or empty fetch.
        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });

    }


    @Override
    public void reload() {


        // Hides the buttons and pager and shows the logo and spinner until the callback decides
        // what to reveal.
        reload.setVisibility(View.INVISIBLE);
        reset.setVisibility(View.INVISIBLE);
        logo.setVisibility(View.VISIBLE);
        progressBar2.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.INVISIBLE);

        // -1 means there is no usable app type. If getAppType() is null or not numeric, parseInt
        // throws, tagType stays -1, and the else branch below logs the user out.
        Integer tagType = -1;

        try {
            tagType = Integer.parseInt(Global.getInstance().getAppType());
        } catch (Exception e) {
            Log.e("TYPE ERROR", "TYPE ERROR");
        } finally {
            // The finally block always runs after the try or the catch, so it acts as the rest of
            // the method. Integer != -1 unboxes, so this compares values.
            if (tagType != -1) {

                // One callback serves both endpoint calls below. Retrofit on Android delivers it
                // on the main thread, which lets it touch views directly.
                Callback<ArrayList<QuestionPublicationV2>> callback = new Callback<ArrayList<QuestionPublicationV2>>() {
                    @Override
                    public void onResponse(Call<ArrayList<QuestionPublicationV2>> call, Response<ArrayList<QuestionPublicationV2>> response) {

                        logo.setVisibility(View.GONE);
                        progressBar2.setVisibility(View.GONE);

                        if (response.isSuccessful()) {
                            // A null or empty body is handled like an error response: the logo,
                            // reload and reset are shown and the old pager stays hidden.
                            if (response.body() != null && response.body().size() > 0) {

                                questionPublications = response.body();


                                // On a repeat reload the previous adapter is emptied and its dots
                                // removed, so the new dots are not appended after the old ones.
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                    adapter.clear();
                                    indicator.removeAllViews();
                                }


                                Drawable drawable = getResources().getDrawable(R.drawable.unfocus_dot);
                                // Converts 15 dp to pixels as densityDpi / 160 × 15; for example,
                                // 320 dpi gives 30 px and a 4 dp margin of 8 px. The int cast
                                // truncates, so 240 dpi gives 22.5, which becomes 22.
                                float pixels = (getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT) * 15f;
                                float margin = (getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT) * 4f;
                                int pixels_int = (int) pixels;
                                int margin_int = (int) margin;

                                // Every dot shares this one LayoutParams instance, with weight 1
                                // and the same margin on all sides.
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(pixels_int, pixels_int, 1);
                                lp.setMargins(margin_int, margin_int, margin_int, margin_int);


                                adapter = new AwnserPagerAdapter(questionPublications, AwnserActivity.this, AwnserActivity.this, viewPager, dotsIndicator, indicator, name);
                                previous = 0;


                                // Adds one dot per question. The first is drawn at full opacity
                                // and the others at half, matching previous being reset to 0 just
                                // above.
                                for (int i = 0; i < questionPublications.size(); i++) {
                                    ImageView image = new ImageView(AwnserActivity.this);

                                    image.setImageDrawable(drawable);
                                    image.setLayoutParams(lp);

                                    indicator.addView(image);
                                    // weightSum grows with each dot, so after the loop it equals
                                    // the dot count and each weight-1 dot gets an equal share of
                                    // the row.
                                    indicator.setWeightSum(i + 1);

                                    if (i == 0) {
                                        image.setAlpha(1f);
                                    } else {
                                        image.setAlpha(0.5f);
                                    }


                                }

                                viewPager.setAdapter(adapter);
                                viewPager.setVisibility(View.VISIBLE);


                                // Fades the pager in over one second, slowing toward the end.
                                AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
                                fadeIn.setInterpolator(new DecelerateInterpolator());
                                fadeIn.setDuration(1000);
                                viewPager.setAnimation(fadeIn);


                                viewPager.setCurrentItem(0);
                                // This replaces any earlier page listener, so repeated reloads do
                                // not stack them. Example: moving from page 0 to page 1 dims child
                                // 0 to 0.5, sets previous to 1 and lights child 1. Null checks
                                // skip positions that have no dot.
                                viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                    @Override
                                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                    }

                                    @Override
                                    public void onPageSelected(int position) {
                                        if (indicator != null && indicator.getChildAt(previous) != null) {
                                            indicator.getChildAt(previous).setAlpha(0.5f);
                                        }

                                        previous = position;

                                        if (indicator != null && indicator.getChildAt(position) != null) {
                                            indicator.getChildAt(position).setAlpha(1f);
                                        }
                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int state) {

                                    }
                                });

                            } else {
                                reset.setVisibility(View.VISIBLE);
                                reload.setVisibility(View.VISIBLE);
                                logo.setVisibility(View.VISIBLE);
                            }
                        } else {
                            reset.setVisibility(View.VISIBLE);
                            reload.setVisibility(View.VISIBLE);
                            logo.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onFailure(Call<ArrayList<QuestionPublicationV2>> call, Throwable t) {
                        Log.e("FAILER", "FAILER");

                        Log.e("FAILER", "FAILER");
                        progressBar2.setVisibility(View.GONE);
                        logo.setVisibility(View.VISIBLE);
                        reload.setVisibility(View.VISIBLE);
                        reset.setVisibility(View.VISIBLE);
                    }
                };

                // App type 3 with a named, non-anonymous guest and a resident held in
                // ResidentAdapter.selected asks for that resident's questions. Every other case
                // fetches new questions for the selected school only.
                if (tagType == 3 && !getResources().getString(R.string.anonyme_selector).equals(name) && ResidentAdapter.selected != null) {
                    Global.getInstance().getRestClientAdvisor(this).getQuestionspublications(tagType, Integer.parseInt(Global.getInstance().getUser().getSelectedSchool().getId()), ResidentAdapter.selected.id).enqueue(callback);

                } else {
                    Global.getInstance().getRestClientAdvisor(this).getNewQuestionspublications(tagType, Integer.parseInt(Global.getInstance().getUser().getSelectedSchool().getId())).enqueue(callback);

                }
            } else {
                // No valid app type: the buttons are shown, then the user is logged out.
                reset.setVisibility(View.VISIBLE);
                reload.setVisibility(View.VISIBLE);
                logo.setVisibility(View.VISIBLE);
                Global.getInstance().Logout(this);
            }
        }


    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(true);
        if (!hasFocus) {
            Log.e("FOcus change", "NO FOCUS");
            Intent closeDialog = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            sendBroadcast(closeDialog);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Leaving this screen immediately relaunches MainActivity in a new task, so the app
        // returns to the front. A logout, which finishes it, starts MainActivity itself.
        if (!getPackageName().contains("emera") && !isFinishing()) {
            Intent i = new Intent(this, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
    }


    /**
     * Adds a transparent, full-width window the height of the status bar at the top of the screen,
     * filled by a CustomViewGroup that intercepts every touch. This stops the bar from being
     * pulled down. The height comes from the system "status_bar_height" dimen, or 60 px if that
     * resource is not found.
     */
    public void preventStatusBarExpansion(Context context) {
        WindowManager manager = ((WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE));

        WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams();
        localLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        localLayoutParams.gravity = Gravity.TOP;
        // NOT_FOCUSABLE leaves key input with the activity, and NOT_TOUCH_MODAL lets touches
        // outside the strip reach the windows below.
        localLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |

                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |

                // Draws over status bar
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        localLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        localLayoutParams.height = resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 60;

        localLayoutParams.format = PixelFormat.TRANSPARENT;

        CustomViewGroup view = new CustomViewGroup(context);
        overlay = view;

        // From API M the overlay needs the draw-over-apps permission. Without it, or if addView
        // throws, only full screen is applied; this is still before setContentView, so
        // requestWindowFeature is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                try {
                    manager.addView(view, localLayoutParams);
                } catch (Exception e) {
                    requestWindowFeature(Window.FEATURE_NO_TITLE);
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    Log.e("ERROR OVERLAY", e.getMessage());
                    Log.e("OVERLAY ISSUE", "OVERLAY NOT DESACTIVATED");
                }


            } else {
                Log.e("OVERLAY ISSUE", "OVERLAY NOT DESACTIVATED");
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } else {
            // Below API M no permission check is made and the view is added directly.
            manager.addView(view, localLayoutParams);
        }

    }

    /**
     * Empty view group: it has no children, lays nothing out and returns true from
     * onInterceptTouchEvent for every event.
     */
    public static class CustomViewGroup extends ViewGroup {

        public CustomViewGroup(Context context) {
            super(context);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {

            // Intercepted touch!
            return true;
        }
    }

    @Override
    public void onRefresh() {

        reload();
        refreshLayout.setRefreshing(false);
    }

    /**
     * The status bar overlay belongs to the window manager, so it is removed with the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The attachment check matters because removeView on a view the window manager never added
        // throws IllegalArgumentException, and overlay is assigned even when addView fails.
        if (overlay != null && overlay.isAttachedToWindow()) {
            ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).removeView(overlay);
        }
    }

    /**
     * Back does nothing in kiosk builds; only "emera" packages get the default behaviour of
     * finishing the activity.
     */
    @Override public void onBackPressed() {
        if(getPackageName().contains("emera")){
            super.onBackPressed();
        }
    }
}
