/*
 * Shows the languages as rows with a name and flag and marks one row as chosen. The stored
 * language code from SharedPrefsManager seeds the selection, and a row whose code matches sets
 * selectedPosition when it is bound. A click updates the code and position, tells the hosting
 * context through OnLanguageSelectedListener, and rebinds every row so the check mark moves.
 */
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
public class LanguageAdapter extends RecyclerView.Adapter<LanguageViewHolder> {

    private Context context;
    private ArrayList<Language> languages;
    private String selectedCode;
    /**
     * -1 means no row is selected yet, so no check mark shows until a matching row is bound or
     * clicked.
     */
    private int selectedPosition = -1;
    private OnLanguageSelectedListener listener;

    public LanguageAdapter(Context context, ArrayList<Language> languages) {
        this.context = context;
        this.languages = languages;
        selectedCode = SharedPrefsManager.getInstance(context).getLanguage();
        // The context must implement OnLanguageSelectedListener, otherwise the cast throws
        // ClassCastException.
        this.listener = (OnLanguageSelectedListener) context;
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LanguageItemBinding binding = LanguageItemBinding.inflate(LayoutInflater.from(context), parent, false);
        return new LanguageViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        // number of languages
        return languages.size();
    }

    @Override
    public void onBindViewHolder(LanguageViewHolder holder, final int position) {
        // 내부 뷰 설정 및 이벤트 처리


        Log.i("TAG", "onBindViewHolder: selected:" + selectedCode + "-->short:" + languages.get(position).getCode());
        // selectedPosition is set while binding, whenever this row's code equals the saved code.
        if (languages.get(position).getCode().equals(selectedCode)) {
            // This only runs when a matching row is bound, so a stored code absent from the list
            // leaves every check mark hidden.
            selectedPosition = position;
        }
        holder.binding.countryTv.setText(languages.get(position).getName());
        holder.binding.countryImageview.setImageResource(languages.get(position).getFlagResId());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured at bind time. Rebinding every row afterwards shows the
                // check mark only on the new selection.
                selectedCode = languages.get(position).getCode();
                selectedPosition = position;
                // The listener hears the new code before the rows are redrawn.
                listener.onLanguageSelected(selectedCode);
                notifyDataSetChanged();
            }
        });

        // Set on every bind, so a recycled row that held the check mark loses it when rebound to
        // another position.
        holder.binding.selectImageview.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);

    }

    public interface OnLanguageSelectedListener {

        void onLanguageSelected(String selectedCode);
    }
}
