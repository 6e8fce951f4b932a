package com.midezo.checker;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.LanguageItemBinding;

/**
 * Keeps the inflated binding so bound rows reach their views directly.
 */
class CityViewHolder extends RecyclerView.ViewHolder {
    LanguageItemBinding binding;

    public CityViewHolder(LanguageItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
