/*
 * Holds a row's inflated binding, whose root serves as the row view, so the adapter sets the name,
 * flag and check mark through it.
 */
package com.midezo.checker;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.LanguageItemBinding;

/**
 * Keeps the inflated binding so bound rows reach their views directly.
 */
class LanguageViewHolder extends RecyclerView.ViewHolder {
    LanguageItemBinding binding;

    public LanguageViewHolder(LanguageItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
