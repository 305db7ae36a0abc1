/*
 * Builds spinner rows that each show a single icon, with one row per entry of the supplied int
 * array. Each row inflates custom_spinner_items and fills its imageView from the d_icon array
 * resource at the row's index.
 */
package com.quatato.onetaptranslator.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quatato.onetaptranslator.R;

public class IconSpinnerAdapter extends BaseAdapter {


 Context context;

 int[] icons ;

 LayoutInflater inflater;

public  IconSpinnerAdapter(Context applicationContext, int[] icons) {
     this.context = applicationContext;
     this.icons = icons;
     inflater = LayoutInflater.from(applicationContext);
 }

 @Override
 public int getCount() {
     // The icons array fixes only how many rows exist; the images shown come from the d_icon
     // resource in getView.
     return icons.length;
 }

 @Override
 public Object getItem(int i) {
  return null;
 }

 @Override
 public long getItemId(int i) {
  return 0;
 }

 @Override
 public View getView(int i, View view, ViewGroup viewGroup) {
   // A fresh row is inflated on every call and the recycled view argument is replaced.
   view = inflater.inflate(R.layout.custom_spinner_items, null);
   ImageView icon = view.findViewById(R.id.imageView);

   TypedArray images = context.getResources().obtainTypedArray(R.array.d_icon);

   // A missing entry at index i yields -1 from getResourceId, which is then passed as the image
   // resource.
   icon.setImageResource(images.getResourceId(i, -1));
   // Releases the TypedArray obtained just above; it must not be read after this call.
   images.recycle();

     return view;
 }

}
