/*
 * Shows a five-page image tutorial in a ViewPager, with a row of dot indicators and previous,
 * next/finish and skip buttons. Swipes arrive through onPageSelected, while button taps update
 * currentPage themselves and then call setCurrentItem, so both paths keep currentPage, isLastPage,
 * the dots and the buttons in step. Finishing or skipping clears the "fromsetting" flag in the
 * "canshow" preferences and opens HomeActivity. initDots must run before selectDot, because
 * selectDot indexes the list that initDots fills.
 */
package com.quatato.onetaptranslator;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.quatato.onetaptranslator.Util.PreferenceUtil;
import com.quatato.onetaptranslator.adapter.ImagePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TutorialActivity extends AppCompatActivity {
    ViewPager viewPager;
    TextView skipButton;
    ImageView nextButton, previousButton;
    /**
     * Index of the page the handlers treat as shown.
     */
    int currentPage=0;
    /**
     * True only while page 4 is shown; it makes the next button act as finish.
     */
    Boolean isLastPage=false;
    ImagePagerAdapter pagerAdapter;
    /**
     * Five screens; the page indices 1 and 4 used below assume exactly this length.
     */
    int[] screenImages = {
            R.mipmap.screen1, R.mipmap.screen2,
            R.mipmap.screen3, R.mipmap.screen4,
            R.mipmap.screen5
    };

    
    /**
     * Filled by initDots in the same order as screenImages, so dot i marks page i.
     */
    private List<ImageView> dotViews;

    public void initDots() {
        dotViews = new ArrayList<>();
        LinearLayout dotsLayout = findViewById(R.id.dots);

        // Builds one dot per screen.
        for (int i = 0; i < screenImages.length; i++) {
            ImageView dotView = new ImageView(this);
            dotView.setPadding(10, 10, 10, 10);
            dotView.setImageDrawable(
                    getResources().getDrawable(R.drawable.pager_dot_not_selected));
            dotsLayout.addView(
                    dotView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            dotViews.add(dotView);
        }
    }

    /**
     * Gives the dot at idx the selected drawable and every other dot the unselected one; an idx
     * outside 0 to 4 leaves all dots unselected.
     */
    public void selectDot(int idx) {
        Resources res = getResources();
        for (int i = 0; i < screenImages.length; i++) {
            int res_id = (i == idx)
                    ? R.drawable.pager_dot_selected
                    : R.drawable.pager_dot_not_selected;
            Drawable drawable = res.getDrawable(res_id);
            dotViews.get(i).setImageDrawable(drawable);
        }
    }

    /**
     * Back opens HomeActivity only when the "fromsetting" flag is true, and clears it first;
     * otherwise the tutorial just closes.
     */
    @Override
    public void onBackPressed() {

        if(PreferenceUtil.getBoolean(TutorialActivity.this,"canshow","fromsetting",false)) {
            PreferenceUtil.putBoolean(TutorialActivity.this,"canshow","fromsetting",false);
            startActivity(new Intent(TutorialActivity.this,HomeActivity.class));
        }
        finish();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        if(!PreferenceUtil.getBoolean(TutorialActivity.this,"canshow","fromsetting",false)) {
            PreferenceUtil.putBoolean(TutorialActivity.this,"canshow","fromsetting",false);

        }
        // The first dot is marked here because page 0 is shown first.
        initDots();
        selectDot(0);
        viewPager=findViewById(R.id.viewPager);
        pagerAdapter=new ImagePagerAdapter(this,screenImages);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectDot(position);
                currentPage=position;


                // Page 0 hides previous and page 1 shows it; pages 2 and 3 leave it as it was,
                // since both buttons and swipes move one page at a time and pass through page 1.
                if(position==0)
                {
                    previousButton.setVisibility(View.GONE);
                }
                if(currentPage==1)
                {
                    previousButton.setVisibility(View.VISIBLE);
                }
                // Page 4 turns next into finish and hides skip; every lower page restores both.
                if(currentPage==4)
                {
                    skipButton.setVisibility(View.GONE);
                    isLastPage=true;
                    nextButton.setImageResource(R.drawable.finish_btn);
                }
                if(currentPage<4)
                {
                    skipButton.setVisibility(View.VISIBLE);
                    isLastPage=false;
                    nextButton.setImageResource(R.drawable.next_btn);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
       previousButton=findViewById(R.id.previous_btn);
       previousButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // Moving back always leaves the last page, so the finish image reverts to next.
               isLastPage=false;
               nextButton.setImageResource(R.drawable.next_btn);
               currentPage=currentPage-1;
               // The bound check keeps setCurrentItem from being given -1.
               if(currentPage>=0)
               {
                   if(currentPage==0)
                   {
                       previousButton.setVisibility(View.GONE);
                       selectDot(currentPage);
                   }
                   else {
                       selectDot(currentPage);

                   }
                   // ViewPager reports the change through onPageSelected, which repeats the dot
                   // and button updates for the same page.
                   viewPager.setCurrentItem(currentPage);
               }

           }
       });

        nextButton=findViewById(R.id.next_btn);
       nextButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // On the last page the tap clears the flag, opens HomeActivity and finishes. The
               // code below then raises currentPage to 5, which fails the bound check, so the
               // pager does not move.
               if(isLastPage)
               {
                   PreferenceUtil.putBoolean(TutorialActivity.this,"canshow","fromsetting",false);
                   startActivity(new Intent(TutorialActivity.this,HomeActivity.class));
                   finish();
               }
               isLastPage=false;
               currentPage=currentPage+1;
               // Example: from page 3 the counter becomes 4, which marks the last page and swaps
               // in the finish image; from page 0 it becomes 1 and previous reappears.
               if(currentPage<screenImages.length)
               {
                   if(currentPage==4)
                   {
                       isLastPage=true;
                       currentPage=4;
                       nextButton.setImageResource(R.drawable.finish_btn);
                       selectDot(currentPage);

                   }
                   else {
                       if(currentPage==1)
                          previousButton.setVisibility(View.VISIBLE);
                       selectDot(currentPage);

                   }
                   viewPager.setCurrentItem(currentPage);
               }

           }
       });

        skipButton=findViewById(R.id.skip_btn);
       // Skip leaves the tutorial the same way finish does on the last page.
       skipButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               PreferenceUtil.putBoolean(TutorialActivity.this,"canshow","fromsetting",false);
               startActivity(new Intent(TutorialActivity.this,HomeActivity.class));
               finish();


           }
       });
    }
}
