/*
 * Shows cities with an initial-letter header above the first city of each group and reports clicks
 * on a city's name. setData replaces the list and redraws it. getView compares each row's initial
 * with the row before it, so the headers are correct only if the list is grouped by initial.
 * getLetterPosition scans the same initials, so a side index can jump to a header row.
 */
package com.dalbevio.golte.starlife.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.util.entry.City;

import java.util.ArrayList;
import java.util.List;

/**
 * City list for the city pickers. The list comes sorted by pinyin initial; the first city of each
 * initial shows the letter above it, and getLetterPosition finds that row for the side letter bar.
 */
public class CityListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Never null, because setData swaps a null argument for an empty list.
     */
    private List<City> mCities = new ArrayList<>();
    private OnCityClickListener onCityClickListener;

    public interface OnCityClickListener {
        void onCityClick(String name, String id);

        void onLocateClick();
    }

    public CityListAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<City> cities) {
        mCities = cities == null ? new ArrayList<>() : cities;
        notifyDataSetChanged();
    }

    /**
     * First row whose initial is letter, or -1 when there is none.
     */
    public int getLetterPosition(String letter) {
        // A linear scan over the whole list; the match ignores case because getInitial upper-cases
        // the letter.
        for (int i = 0; i < mCities.size(); i++) {
            if (getInitial(mCities.get(i)).equalsIgnoreCase(letter)) {
                return i;
            }
        }
        return -1;
    }

    public void setOnCityClickListener(OnCityClickListener listener) {
        this.onCityClickListener = listener;
    }

    private static String getInitial(City city) {
        String pinyin = city.getPinyin();
        // Takes the first pinyin character, upper-cased; a city with no pinyin gets "" and never
        // shows a header.
        return TextUtils.isEmpty(pinyin) ? "" : pinyin.substring(0, 1).toUpperCase();
    }

    @Override
    public int getCount() {
        return mCities.size();
    }

    @Override
    public City getItem(int position) {
        return mCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_city_list_row, parent, false);
            holder = new ViewHolder();
            holder.letter = convertView.findViewById(R.id.tv_city_row_letter);
            holder.name = convertView.findViewById(R.id.tv_city_row_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final City city = mCities.get(position);
        String initial = getInitial(city);
        // For pinyin beijing, baoding, changsha, rows 0 and 2 show B and C, while row 1 shares B
        // with row 0 and hides its letter.
        boolean first = position == 0 || !initial.equals(getInitial(mCities.get(position - 1)));
        holder.letter.setVisibility(first && !TextUtils.isEmpty(initial) ? View.VISIBLE : View.GONE);
        holder.letter.setText(initial);
        holder.name.setText(city.getName());
        // Reset on every bind, since a recycled row may now hold another city; the city code is
        // passed as the id.
        holder.name.setOnClickListener(v -> {
            if (onCityClickListener != null) {
                onCityClickListener.onCityClick(city.getName(), city.getCode());
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        TextView letter;
        TextView name;
    }
}
