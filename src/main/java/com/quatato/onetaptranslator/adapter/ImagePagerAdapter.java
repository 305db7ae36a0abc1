package com.quatato.onetaptranslator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.a_2;

import com.quatato.onetaptranslator.R;

public class ImagePagerAdapter extends a_2
{
    int[] images;
    LayoutInflater inflater;

    public ImagePagerAdapter(Context context, int[] images){
        this.images = images;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int d() {
        return images.length;
    }
    @Override
    public boolean i(View view, Object object) {
        // Pages are LinearLayouts created in h, so the returned object is the page view itself.
        return view == ((LinearLayout) object);
    }
    @Override
    public Object h(ViewGroup container, int position) {
        // Declare Variables
        ImageView imgflag;
        View itemView = inflater.inflate(R.layout.item, container,
                false);


        imgflag = (ImageView) itemView.findViewById(R.id.imageView);

        // Position indexes images directly; it must stay below d().
        imgflag.setImageResource(images[position]);


        container.addView(itemView);

        return itemView;
    }
    /**
     * Removes the same view that h returned and added for this position.
     */
    @Override
    public void a(ViewGroup container, int position, Object object) {
        // Remove the page view from the ViewPager
        container.removeView((LinearLayout) object);

    }
}
