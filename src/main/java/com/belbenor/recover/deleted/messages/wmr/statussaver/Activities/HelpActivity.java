/*
 * Shows a help screen made of collapsible sections. Each section has a button, a content layout
 * and an arrow icon that share the same number. The theme is set before inflation, and the toolbar
 * arrow finishes the screen. LoadViews must run after setContentView; it looks up sections 1 to 8
 * and hides their content. ExpandBtnClick then toggles one section per tap, keyed by the id of the
 * clicked view.
 */
package com.belbenor.recover.deleted.messages.wmr.statussaver.Activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.belbenor.recover.deleted.messages.wmr.statussaver.AppConstants;
import com.belbenor.recover.deleted.messages.wmr.statussaver.LocaleHelper;
import com.belbenor.recover.deleted.messages.wmr.statussaver.R;

public class HelpActivity extends AppCompatActivity {
    /**
     * Layouts and icons pair up by number: section n uses expand_lay_n with img_expand_n, and
     * expand_btn_n triggers it.
     */
    private RelativeLayout expand_lay_1,expand_lay_2,expand_lay_3,expand_lay_4,expand_lay_5,
            expand_lay_6,expand_lay_7,expand_lay_8,expand_lay_9;
    private ImageView img_expand_1,img_expand_2,img_expand_3,img_expand_4,img_expand_5,
            img_expand_6,img_expand_7,img_expand_8,img_expand_9;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppConstants.GetThemePreference(HelpActivity.this)) {
            setTheme(R.style.DarkTheme);
        } else {
            setTheme(R.style.LightTheme);
        }
        setContentView(R.layout.activity_help);
        Toolbar toolbar = findViewById(R.id.help_toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LoadViews();
    }

    /**
     * Relies on setContentView having run, because findViewById returns views from the inflated
     * layout. Fields 1 to 8 are assigned here, and ExpandBtnClick uses exactly these.
     */
    private void LoadViews() {
        expand_lay_1 = findViewById(R.id.expand_lay_1);
        expand_lay_2 = findViewById(R.id.expand_lay_2);
        expand_lay_3 = findViewById(R.id.expand_lay_3);
        expand_lay_4 = findViewById(R.id.expand_lay_4);
        expand_lay_5 = findViewById(R.id.expand_lay_5);
        expand_lay_6 = findViewById(R.id.expand_lay_6);
        expand_lay_7 = findViewById(R.id.expand_lay_7);
        expand_lay_8 = findViewById(R.id.expand_lay_8);

        img_expand_1 = findViewById(R.id.img_expand_1);
        img_expand_2 = findViewById(R.id.img_expand_2);
        img_expand_3 = findViewById(R.id.img_expand_3);
        img_expand_4 = findViewById(R.id.img_expand_4);
        img_expand_5 = findViewById(R.id.img_expand_5);
        img_expand_6 = findViewById(R.id.img_expand_6);
        img_expand_7 = findViewById(R.id.img_expand_7);
        img_expand_8 = findViewById(R.id.img_expand_8);

        // Every section starts collapsed, so the first tap on any button expands it.
        expand_lay_1.setVisibility(View.GONE);
        expand_lay_2.setVisibility(View.GONE);
        expand_lay_3.setVisibility(View.GONE);
        expand_lay_4.setVisibility(View.GONE);
        expand_lay_5.setVisibility(View.GONE);
        expand_lay_6.setVisibility(View.GONE);
        expand_lay_7.setVisibility(View.GONE);
        expand_lay_8.setVisibility(View.GONE);
    }

    /**
     * Dispatches on the clicked view's id. Each case shows its layout when it is not VISIBLE and
     * switches the arrow to expand-less; otherwise it hides the layout with GONE and switches the
     * arrow back to expand-more. For example, the first tap on expand_btn_3 opens section 3 and
     * the second tap closes it. An id matching no case does nothing.
     */
    public void ExpandBtnClick(View view) {
        int id = view.getId();
        switch (id)
        {
            case R.id.expand_btn_1:
                // Testing != VISIBLE treats both GONE and INVISIBLE as collapsed, so either state
                // expands on tap.
                if(expand_lay_1.getVisibility()!=View.VISIBLE){
                    expand_lay_1.setVisibility(View.VISIBLE);
                    img_expand_1.setImageResource(R.drawable.ic_expand_less);
                }else
                {
                    // GONE rather than INVISIBLE, so the collapsed section takes no space and the
                    // sections below move up.
                    expand_lay_1.setVisibility(View.GONE);
                    img_expand_1.setImageResource(R.drawable.ic_expand_more);
                }
                break;
            // Sections 2 to 8 repeat the same toggle, each on its own layout and icon and
            // independent of the others.
            case R.id.expand_btn_2:
                if(expand_lay_2.getVisibility()!=View.VISIBLE){
                    expand_lay_2.setVisibility(View.VISIBLE);
                    img_expand_2.setImageResource(R.drawable.ic_expand_less);
                }else
                {
                    expand_lay_2.setVisibility(View.GONE);
                    img_expand_2.setImageResource(R.drawable.ic_expand_more);
                }
                break;
            case R.id.expand_btn_3:
                if(expand_lay_3.getVisibility()!=View.VISIBLE){
                    expand_lay_3.setVisibility(View.VISIBLE);
                    img_expand_3.setImageResource(R.drawable.ic_expand_less);
                }else
                {
                    expand_lay_3.setVisibility(View.GONE);
                    img_expand_3.setImageResource(R.drawable.ic_expand_more);
                }
                break;
            case R.id.expand_btn_4:
                if(expand_lay_4.getVisibility()!=View.VISIBLE){
                    expand_lay_4.setVisibility(View.VISIBLE);
                    img_expand_4.setImageResource(R.drawable.ic_expand_less);
                }else
                {
                    expand_lay_4.setVisibility(View.GONE);
                    img_expand_4.setImageResource(R.drawable.ic_expand_more);
                }
                break;
            case R.id.expand_btn_5:
                if(expand_lay_5.getVisibility()!=View.VISIBLE){
                    expand_lay_5.setVisibility(View.VISIBLE);
                    img_expand_5.setImageResource(R.drawable.ic_expand_less);
                }else
                {
                    expand_lay_5.setVisibility(View.GONE);
                    img_expand_5.setImageResource(R.drawable.ic_expand_more);
                }
                break;
            case R.id.expand_btn_6:
                if(expand_lay_6.getVisibility()!=View.VISIBLE){
                    expand_lay_6.setVisibility(View.VISIBLE);
                    img_expand_6.setImageResource(R.drawable.ic_expand_less);
                }else
                {
                    expand_lay_6.setVisibility(View.GONE);
                    img_expand_6.setImageResource(R.drawable.ic_expand_more);
                }
                break;
            case R.id.expand_btn_7:
                if(expand_lay_7.getVisibility()!=View.VISIBLE){
                    expand_lay_7.setVisibility(View.VISIBLE);
                    img_expand_7.setImageResource(R.drawable.ic_expand_less);
                }else
                {
                    expand_lay_7.setVisibility(View.GONE);
                    img_expand_7.setImageResource(R.drawable.ic_expand_more);
                }
                break;
            // Section 8 is the last one handled here; several sections can be open at once because
            // no case closes the others.
            case R.id.expand_btn_8:
                if(expand_lay_8.getVisibility()!=View.VISIBLE){
                    expand_lay_8.setVisibility(View.VISIBLE);
                    img_expand_8.setImageResource(R.drawable.ic_expand_less);
                }else
                {
                    expand_lay_8.setVisibility(View.GONE);
                    img_expand_8.setImageResource(R.drawable.ic_expand_more);
                }
                break;
        }
    }
}
