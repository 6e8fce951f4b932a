package com.midezo.checker;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.LanguageItemBinding;

import com.midezo.checker.util.SharedPrefsManager;

import java.util.ArrayList;

/**
 * Single-selection list whose initial selection is the stored language code.
 */
public class CityAdapter extends RecyclerView.Adapter<CityViewHolder> {

    private Context context;
    private ArrayList<City> cities;
    private String selectedCode;
    private int selectedPosition = -1;
    private OnCitySelectedListener listener;

    public CityAdapter(Context context, ArrayList<City> cities) {
        this.context = context;
        this.cities = cities;
        selectedCode = SharedPrefsManager.getInstance(context).getLanguage();
        // The context must implement OnCitySelectedListener, otherwise the cast throws
        // ClassCastException.
        this.listener = (OnCitySelectedListener) context;
    }

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LanguageItemBinding binding = LanguageItemBinding.inflate(LayoutInflater.from(context), parent, false);
        return new CityViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        // 도시 개수 반환
        return cities.size();
    }

    @Override
    public void onBindViewHolder(CityViewHolder holder, final int position) {
        // 내부 뷰 설정 및 이벤트 처리


        Log.i("TAG", "onBindViewHolder: selected:" + selectedCode + "-->short:" + cities.get(position).getCode());
        // selectedPosition is set while binding, whenever this row's code equals the saved code.
        if (cities.get(position).getCode().equals(selectedCode)) {
            selectedPosition = position;
        }
        holder.binding.countryTv.setText(cities.get(position).getName());
        holder.binding.countryImageview.setImageResource(cities.get(position).getFlagResId());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured at bind time. Rebinding every row afterwards shows the
                // check mark only on the new selection.
                selectedCode = cities.get(position).getCode();
                selectedPosition = position;
                listener.onCitySelected(selectedCode);
                notifyDataSetChanged();
            }
        });

        holder.binding.selectImageview.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);

    }

    public interface OnCitySelectedListener {

        void onCitySelected(String selectedCode);
    }
}
