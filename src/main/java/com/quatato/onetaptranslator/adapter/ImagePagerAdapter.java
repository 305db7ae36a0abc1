package com.quatato.onetaptranslator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.quatato.onetaptranslator.R;

public class ImagePagerAdapter extends PagerAdapter
{
    int[] images;
    LayoutInflater inflater;

    public ImagePagerAdapter(Context context, int[] images){
        this.images = images;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return images.length;
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are LinearLayouts created in instantiateItem, so the returned object is the page view itself.
        return view == object;
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Declare Variables
        ImageView imageView;
        View itemView = inflater.inflate(R.layout.item, container,
                false);


        imageView = itemView.findViewById(R.id.imageView);

        // Position indexes images directly; it must stay below getCount().
        imageView.setImageResource(images[position]);


        container.addView(itemView);

        return itemView;
    }
    /**
     * Removes the same view that instantiateItem returned and added for this position.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Remove the page view from the ViewPager
        container.removeView((LinearLayout) object);

    }
}
