/*
 * A ViewPager adapter that builds one rating page per question publication and sends each answer
 * to the advisor REST client. instantiateItem inflates a page, shows the question in the device
 * language, and wires up the star bar, the "not concerned" switch, the comment counter and the
 * send button. The send button's alpha doubles as its enabled flag: the rating bar and the switch
 * set it, and the click handler checks it. A successful send moves to the next page. After the
 * last page it either opens AnwerSelectorActivity or returns to page 0 and calls reload on the
 * hosting activity. The session id in timestamp is shared by all pages and is regenerated whenever
 * page 0 is built.
 */
package com.dev.com.advisorguest.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dev.com.advisorguest.AnwerSelectorActivity;
import com.dev.com.advisorguest.Global.Global;
import com.dev.com.advisorguest.R;
import com.dev.com.advisorguest.ReloadAble;
import com.dev.com.advisorguest.model.advisor.QuestionPublicationV2;
import com.dev.com.advisorguest.model.advisor.Rating;
import com.google.gson.JsonObject;
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import net.steamcrafted.loadtoast.LoadToast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AwnserPagerAdapter extends PagerAdapter {

    /**
     * The caller's list is kept by reference, so clear() empties the caller's list too; page
     * positions index straight into it.
     */
    private ArrayList<QuestionPublicationV2> publications;
    private Activity activity;
    private Context context;
    private LinearLayout linearLayout;
    private ViewPager pager;
    private SpringDotsIndicator dotsIndicator;
    private String tag;
    /**
     * Captured once at construction from the default locale and not refreshed if the locale
     * changes while the adapter lives.
     */
    private String language;

    /**
     * Shared session id for every page's submission; written only when position 0 is instantiated
     * and read at send time.
     */
    private String timestamp;

    public AwnserPagerAdapter(ArrayList<QuestionPublicationV2> objects, Context c, Activity a, ViewPager p, SpringDotsIndicator dots, LinearLayout ll, String tag) {
        context = c;
        publications = objects;
        activity = a;
        pager = p;
        dotsIndicator = dots;
        linearLayout = ll;
        this.tag=tag;
        // getDisplayLanguage returns the language name in its own language, for example "français"
        // or "Deutsch", which is why instantiateItem matches on name prefixes rather than ISO
        // codes.
        language = Locale.getDefault().getDisplayLanguage();

    }

    public int getCount() {
        return publications.size();
    }

    @Override
    public int getItemPosition(Object object) {
        View view = (View) object;
        int position = publications.indexOf(view.getTag());
        if (position == -1) {
            return POSITION_NONE;
        } else {
            return position;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final QuestionPublicationV2 p = publications.get(position);

        // Read on every call, so a user with no selected school fails here even for pages other
        // than 0.
        String localSchoolId = Global.getInstance().getUser().getSelectedSchool().getId();
        // The ViewPager also builds neighbouring pages, so a new session starts only when page 0
        // is built again, for example after returning to it and reloading. The id looks like
        // "android-12-" followed by the current epoch milliseconds for school "12".
        if (position == 0) {
            this.timestamp = "android-" + localSchoolId + "-" + (new Date().getTime());
        }


        final ViewGroup v = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.activity_answer, container, false);
        LinearLayout l = v.findViewById(R.id.other);
        final Switch switch_answ = v.findViewById(R.id.switch2);
        final TextView no = v.findViewById(R.id.nonconcerne);
        RelativeLayout l2 = v.findViewById(R.id.all);
        final LinearLayout alpha_panel = v.findViewById(R.id.alpha_panel);

        Log.e("LANGUAGE :",language);


        // The page root and two inner containers all close the soft keyboard when tapped outside
        // the comment field.
        l.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("OUTSIDE CLICL", "OUTSITE CLIC");
                hideSoftKeyboard(activity);
            }
        });
        l2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("OUTSIDE CLICL", "OUTSITE CLIC");
                hideSoftKeyboard(activity);
            }
        });
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("OUTSIDE CLICL", "OUTSITE CLIC");
                hideSoftKeyboard(activity);
            }
        });

        final ImageView pouce = v.findViewById(R.id.pouce);
        final RelativeLayout thanks = v.findViewById(R.id.thanks);
        final RatingBar bar = v.findViewById(R.id.ratingBar);
        final TextView q = v.findViewById(R.id.question);
        int color = Color.parseColor("#fafafa");
        LayerDrawable stars = (LayerDrawable) bar.getProgressDrawable();
        // Gives layer 1 of the bar's layered drawable a fixed light tint; the rating listener
        // below recolours layer 2 by score.
        stars.getDrawable(1).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        final TextView school = v.findViewById(R.id.school_name);

        final TextView textView = v.findViewById(R.id.number);
        final TextView numberEnd = v.findViewById(R.id.numberend);

        // Shows a one-based counter, for example position 0 of five publications reads "1 " and "/
        // 5".
        textView.setText((position + 1)+" ");
        numberEnd.setText("/ "+publications.size());

        thanks.setVisibility(View.INVISIBLE);

        // Picks the translation by language-name prefix. "Nederlands" matches "ne" and "português"
        // matches "por". Any unmatched language tries English, then French. If the chosen
        // translation is null, the question keeps its layout text.
        if (language != null){

            if (language.toLowerCase().startsWith("fr")){
                if (p.getContent().getFr() != null)
                    q.setText(p.getContent().getFr());
            }else if (language.toLowerCase().startsWith("es")){
                if (p.getContent().getEs() != null)
                    q.setText(p.getContent().getEs());
            }else if (language.toLowerCase().startsWith("de")){
                if (p.getContent().getDe() != null)
                    q.setText(p.getContent().getDe());
            }else if (language.toLowerCase().startsWith("ptdr") || language.toLowerCase().startsWith("por")){
                if (p.getContent().getPtbr() != null)
                    q.setText(p.getContent().getPtbr());
            }else if (language.toLowerCase().startsWith("en")){
                if (p.getContent().getEn() != null)
                    q.setText(p.getContent().getEn());
            }else if (language.toLowerCase().startsWith("ne")){
                if (p.getContent().getNl() != null)
                    q.setText(p.getContent().getNl());
            }else if (language.toLowerCase().startsWith("it")){
                if (p.getContent().getIt() != null)
                    q.setText(p.getContent().getIt());
            }else {
                if (p.getContent().getEn() != null){
                    q.setText(p.getContent().getEn());
                }else if (p.getContent().getFr() != null){
                    q.setText(p.getContent().getFr());
                }
            }
        }

        school.setText(p.getCampaignName());

        final TextView expl = v.findViewById(R.id.explique);
        expl.setVisibility(View.VISIBLE);
        final TextView  notation = v.findViewById(R.id.notation);
        final TextView size = v.findViewById(R.id.size);
        final TextView closel = v.findViewById(R.id.closel);
        closel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });
        final TextView send = v.findViewById(R.id.send);
        final EditText comment = v.findViewById(R.id.comment);

        // App type "3" shows the idea prompt alone; every other type also appends the prompt to
        // leave an email.
        if (Global.getInstance().getAppType().equals("3"))
            comment.setHint(context.getResources().getString(R.string.got_idea));
        else
            comment.setHint(context.getResources().getString(R.string.got_idea) + " " + context.getResources().getString(R.string.leave_email));

        comment.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s)
             {
                 // Colours the counter by length: up to 170 characters uses one drawable, 171 to
                 // 199 another, and exactly 200 a third. A length over 200 matches none of the
                 // checks and keeps the previous background. The text always reads, for example,
                 // "185/200".
                 if (s.length() <= 170)
                     size.setBackground(context.getResources().getDrawable(R.drawable.rounded_green));

                 if (s.length() > 170 && s.length() < 200 )
                     size.setBackground(context.getResources().getDrawable(R.drawable.rounded_login_active));

                 if (s.length() == 200 )
                     size.setBackground(context.getResources().getDrawable(R.drawable.rounded_red));

                        size.setText(s.length() +"/200");
                }

        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the label flips the switch, which fires the listener below just as a
                // direct toggle would.
                switch_answ.setChecked(!switch_answ.isChecked());
            }
        });

        switch_answ.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checked means the question does not apply. The rating panel fades to 0.1 and
                // send becomes usable without stars. Unchecked restores the panel and enables send
                // only if at least one star is set.
                if (isChecked){
                    alpha_panel.setAlpha(0.1f);
                    send.setAlpha(1f);
                    no.setTextColor(context.getResources().getColor(R.color.red));
                }else{
                    alpha_panel.setAlpha(1f);
                    if ( bar.getRating() < 1 ){
                        send.setAlpha(0.5f);
                    }else{
                        send.setAlpha(1f);
                    }

                    no.setTextColor(context.getResources().getColor(R.color.black_light));
                }
            }
        });


        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A comment beginning with this text, in any letter case, logs the user out
                // instead of submitting anything.
                if (comment.getText().toString().toLowerCase().startsWith("disconnect377")){
                    Global.getInstance().Logout(activity);
                    return;
                }

                // Alpha 1 is the only state counted as ready to send; 0.5 or any other value shows
                // the prompt to give a rating instead.
                if ( send.getAlpha() == 1f){

                    final JsonObject jsonObject = new JsonObject();
                    // The float rating is truncated, for example 3.5 becomes 3. When the switch is
                    // on, the second addProperty replaces the key with -1 and marks the answer
                    // irrelevant.
                    jsonObject.addProperty("rating", (int)bar.getRating());

                    if (switch_answ.isChecked()){
                        jsonObject.addProperty("rating", -1);
                        jsonObject.addProperty("irrelevant", true);
                    }
                    else
                        jsonObject.addProperty("irrelevant", false);

                    jsonObject.addProperty("comment", comment.getText().toString());
                    jsonObject.addProperty("campaignId", p.campaignId);
                    jsonObject.addProperty("questionId", p.id);

                    final LoadToast lt = new LoadToast(context);
                    lt.setText(context.getResources().getString(R.string.sending));
                    lt.setBorderColor(context.getResources().getColor(R.color.white));
                    lt.setBackgroundColor(context.getResources().getColor(R.color.colorAccent));
                    lt.setTextColor(context.getResources().getColor(R.color.white));
                    lt.setTranslationY(65);

                    lt.setProgressColor(context.getResources().getColor(R.color.white));
                    lt.show();

                    // Integer.parseInt throws NumberFormatException if the app type or school id
                    // is not numeric. Type 2 rates a visitor; every other type rates a resident.
                    if (Integer.parseInt(Global.getInstance().getAppType()) == 2) {
                        jsonObject.addProperty("schoolId", Integer.parseInt(Global.getInstance().getUser().getSelectedSchool().getId()));

                        // A rating tag is added only when one was passed and it differs from the
                        // localized anonymous-selector label.
                        if (tag != null && tag.length() > 0 && !context.getResources().getString(R.string.anonyme_selector).equals(tag))
                            jsonObject.addProperty("rating_tag", tag);

                        jsonObject.addProperty("sessionId", timestamp);

                        // The request is enqueued asynchronously. The LoadToast shown above is
                        // resolved in exactly one of onResponse or onFailure.
                        Global.getInstance().getRestClientAdvisor(context).rateVisitor(jsonObject).enqueue(new Callback<Rating>() {
                            @Override
                            public void onResponse(Call<Rating> call, final Response<Rating> response) {
                                if (response.isSuccessful()){
                                    // Delays run in sequence. After 500 ms the toast turns to
                                    // success. After another 500 ms the pager advances, or on the
                                    // last page the thumb fades in over 1500 ms and the next
                                    // screen follows 2000 ms later.
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            lt.success();
                                            Toast.makeText(context, context.getResources().getString(R.string.merci),Toast.LENGTH_LONG).show();

                                            new Handler().postDelayed(new Runnable() {
                                                public void run() {

                                                    if (position == (publications.size() - 1)){
                                                        final Animation animation = new AlphaAnimation(0.0f, 1.0f);
                                                        animation.setInterpolator(new DecelerateInterpolator());
                                                        animation.setDuration(1500);

                                                        pouce.setAnimation(animation);
                                                        thanks.setVisibility(View.VISIBLE);

                                                        new Handler().postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {

                                                                // Opens the answer selector only when the package
                                                                // name contains "emera" and the app type is not 2.
                                                                // Otherwise it rewinds to page 0 and asks the
                                                                // activity to reload, which requires the activity to
                                                                // implement ReloadAble or the cast throws.
                                                                if (context.getPackageName().contains("emera") && Integer.parseInt(Global.getInstance().getAppType()) != 2){
                                                                    context.startActivity(new Intent(context,AnwerSelectorActivity.class));
                                                                }else {
                                                                    pager.setCurrentItem(0, true);
                                                                    ((ReloadAble)activity).reload();
                                                                }
                                                            }
                                                        },2000);

                                                    }else {
                                                        pager.setCurrentItem(position + 1, true);
                                                    }
                                                }
                                            }, 500);

                                        }
                                    }, 500);
                                }else {
                                    // A non-2xx response shows the LoadToast error after the same
                                    // 500 ms delay, with no extra message and no page change.
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            lt.error();
                                        }
                                    }, 500);
                                }
                            }

                            @Override
                            public void onFailure(Call<Rating> call, Throwable t) {
                                // A transport failure, with no HTTP response, resolves the toast
                                // at once and shows the network error message.
                                lt.error();
                                Toast.makeText(context, context.getResources().getString(R.string.error_network),Toast.LENGTH_LONG).show();

                            }
                        });

                    }
                    else {
                        jsonObject.addProperty("schoolId", Integer.parseInt(Global.getInstance().getUser().getSelectedSchool().getId()));

                        // This equals check is on the label, so a null tag is not anonymous. In
                        // that case the resident and section come from ResidentAdapter's static
                        // selected entry. Only anonymous answers carry the session id.
                        if (!context.getResources().getString(R.string.anonyme_selector).equals(tag)) {
                            jsonObject.addProperty("residentId", ResidentAdapter.selected.id);
                            jsonObject.addProperty("sectionId", ResidentAdapter.selected.childSectionId);
                        }else{
                            jsonObject.addProperty("sessionId",timestamp);
                        }

                        // Same callback flow as the visitor branch: delayed success, then advance
                        // or finish after the last page, and an error toast on failure.
                        Global.getInstance().getRestClientAdvisor(context).rateResident(jsonObject).enqueue(new Callback<Rating>() {
                            @Override
                            public void onResponse(Call<Rating> call, final Response<Rating> response) {
                                if (response.isSuccessful()) {

                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            lt.success();
                                            Toast.makeText(context, context.getResources().getString(R.string.merci),Toast.LENGTH_LONG).show();


                                            new Handler().postDelayed(new Runnable() {
                                                public void run() {

                                                    if (position == (publications.size() - 1)){
                                                        final Animation animation = new AlphaAnimation(0.0f, 1.0f);
                                                        animation.setInterpolator(new DecelerateInterpolator());
                                                        animation.setDuration(1500);

                                                        pouce.setAnimation(animation);
                                                        thanks.setVisibility(View.VISIBLE);
                                                        new Handler().postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                if (context.getPackageName().contains("emera") && Integer.parseInt(Global.getInstance().getAppType()) != 2){
                                                                    context.startActivity(new Intent(context,AnwerSelectorActivity.class));
                                                                }else {
                                                                    pager.setCurrentItem(0, true);
                                                                    ((ReloadAble)activity).reload();
                                                                }
                                                            }
                                                        },2000);

                                                     }else {
                                                        pager.setCurrentItem(position + 1, true);
                                                    }

                                                }
                                            }, 500);

                                        }
                                    }, 500);
                                } else {

                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            lt.error();
                                        }
                                    }, 500);
                                }
                            }

                            @Override
                            public void onFailure(Call<Rating> call, Throwable t) {
                                lt.error();
                                Toast.makeText(context, context.getResources().getString(R.string.error_network),Toast.LENGTH_LONG).show();

                            }
                        });
                    }
                }else {
                    Toast.makeText(context, context.getResources().getString(R.string.notation),Toast.LENGTH_LONG).show();
                }
            }
        };

        send.setOnClickListener(listener);

        bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Each score from 1 to 5 sets a label, an icon and a colour on layer 2, snaps the
                // bar to a whole value and enables send. A drag to 2.7, for example, is cast to 2
                // and reset to 2.
                switch ((int) rating) {
                    case 1:
                        expl.setVisibility(View.GONE);
                        notation.setVisibility(View.GONE);
                        notation.setVisibility(View.VISIBLE);
                        notation.setText(context.getResources().getString(R.string.catastrophique));
                        notation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.un,0,0,0);
                        int color = Color.parseColor("#e25953");
                        LayerDrawable stars = (LayerDrawable) bar.getProgressDrawable();
                        stars.getDrawable(2).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                        bar.setRating(1);

                        send.setAlpha(1f);

                        break;
                    case 2:
                        expl.setVisibility(View.GONE);
                        notation.setVisibility(View.GONE);
                        notation.setVisibility(View.VISIBLE);
                        notation.setText(context.getResources().getString(R.string.pasterrible));

                        notation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.deux,0,0,0);
                        bar.setRating(2);
                        int orange = Color.parseColor("#ff7700");
                        LayerDrawable stars2 = (LayerDrawable) bar.getProgressDrawable();
                        stars2.getDrawable(2).setColorFilter(orange, PorterDuff.Mode.SRC_ATOP);
                        send.setAlpha(1f);

                        break;
                    case 3:
                        expl.setVisibility(View.GONE);
                        notation.setVisibility(View.GONE);
                        notation.setVisibility(View.VISIBLE);
                        notation.setText(context.getResources().getString(R.string.moyen));
                        notation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.trois,0,0,0);
                        bar.setRating(3);

                        int yellow = Color.parseColor("#ffbf00");
                        LayerDrawable stars3 = (LayerDrawable) bar.getProgressDrawable();
                        stars3.getDrawable(2).setColorFilter(yellow, PorterDuff.Mode.SRC_ATOP);
                        send.setAlpha(1f);

                        break;
                    case 4:
                        expl.setVisibility(View.GONE);
                        notation.setVisibility(View.GONE);
                        notation.setVisibility(View.VISIBLE);
                        notation.setText(context.getResources().getString(R.string.ssuper));
                        notation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.quatre,0,0,0);
                        bar.setRating(4);

                        int gruen = Color.parseColor("#B5E655");
                        LayerDrawable stars4 = (LayerDrawable) bar.getProgressDrawable();
                        stars4.getDrawable(2).setColorFilter(gruen, PorterDuff.Mode.SRC_ATOP);
                        send.setAlpha(1f);

                        break;
                    case 5:
                        expl.setVisibility(View.GONE);
                        notation.setVisibility(View.GONE);
                        notation.setVisibility(View.VISIBLE);
                        notation.setText(context.getResources().getString(R.string.excelent));
                        notation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cinq,0,0,0);
                        bar.setRating(5);

                        int gruen2 = Color.parseColor("#00a050");
                        LayerDrawable stars7 = (LayerDrawable) bar.getProgressDrawable();
                        stars7.getDrawable(2).setColorFilter(gruen2, PorterDuff.Mode.SRC_ATOP);
                        send.setAlpha(1f);

                        break;
                    // A rating of 0 is not allowed to stay. It is shown as the lowest score,
                    // forced to 1, and still enables send.
                    case 0:
                        expl.setVisibility(View.GONE);
                        notation.setVisibility(View.GONE);
                        notation.setVisibility(View.VISIBLE);
                        notation.setText(context.getResources().getString(R.string.catastrophique));
                        notation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.un,0,0,0);
                        int color2 = Color.parseColor("#e25953");
                        bar.setRating(1);
                        LayerDrawable stars6 = (LayerDrawable) bar.getProgressDrawable();
                        stars6.getDrawable(2).setColorFilter(color2, PorterDuff.Mode.SRC_ATOP);
                        send.setAlpha(1f);
                        break;
                    // Casting to int gives 0 to 5 for a standard five-star bar, so this branch
                    // only triggers for values outside that range.
                    default:
                        break;
                }
            }
        });


        // The page must be added to the container before returning; the returned view is also the
        // key that isViewFromObject compares.
        container.addView(v);

        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page key is the view itself, so removing it from the container is all the cleanup a
        // page needs.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Empties the shared list and notifies the pager, so getCount becomes 0 and existing pages are
     * dropped via getItemPosition.
     */
    public void clear() {
        if (publications != null)
            publications.clear();

        notifyDataSetChanged();
    }

    /**
     * Does nothing for a null activity, and hides the keyboard only when a view has focus and is
     * attached to a window.
     */
    public static void hideSoftKeyboard(Activity activity) {
        if (activity == null)
            return;
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null)
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }
}
