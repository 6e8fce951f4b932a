/*
 * Arranges child views in rows from start to end, moving to a new row when the next child would
 * pass the end padding, unless single-line mode is on. The gaps between items and between rows
 * come from the itemSpacing and lineSpacing styled attributes, which the constructor reads once
 * and the setters can change. onMeasure walks the visible children to find the farthest right edge
 * and the last bottom edge, then fits both to the parent's specs. onLayout repeats the same walk
 * to place each child, mirrors positions for right-to-left layout, counts the rows and tags each
 * child with its row index, which getRowIndex reads back.
 */
package com.google.android.material.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.MarginLayoutParamsCompat;
import androidx.core.view.ViewCompat;

public class FlowLayout extends ViewGroup {
    private int lineSpacing;
    private int itemSpacing;
    /**
     * Number of rows used by the last onLayout pass; it stays 0 until a layout pass has run and is
     * reset to 0 when there are no children.
     */
    private int rowCount;
    /**
     * When true, neither pass wraps, so all visible children stay on one row and may run past the
     * end padding.
     */
    private boolean singleLine = false;

    public FlowLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public FlowLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        loadFromAttributes(context, attributeSet);
    }

    // Picks the measured size for a spec size and mode, given the size the content needs
    private static int getMeasuredDimension(int size, int mode, int contentSize) {
        // For example, AT_MOST 300 with content 420 gives 300, and UNSPECIFIED gives 420.
        if (mode != MeasureSpec.AT_MOST) {
            if (mode != MeasureSpec.EXACTLY) {
                return contentSize;
            }
            return size;
        }
        return Math.min(contentSize, size);
    }

    private void loadFromAttributes(Context context, AttributeSet attributeSet) {
        // Both spacings default to 0 when the attribute is not set; recycle comes after both
        // reads, and the TypedArray is not used after that.
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attributeSet, com.google.android.material.R.styleable.FlowLayout, 0, 0);
        this.lineSpacing = attributes.getDimensionPixelSize(com.google.android.material.R.styleable.FlowLayout_lineSpacing, 0);
        this.itemSpacing = attributes.getDimensionPixelSize(com.google.android.material.R.styleable.FlowLayout_itemSpacing, 0);
        attributes.recycle();
    }

    /**
     * Reads the tag that onLayout stores under row_index_key; returns -1 when no layout pass has
     * tagged the view yet, and the stored -1 for gone children.
     */
    public int getRowIndex(View view) {
        Object tag = view.getTag(com.google.android.material.R.id.row_index_key);
        if (!(tag instanceof Integer)) {
            return -1;
        }
        return (Integer) tag;
    }

    public boolean isSingleLine() {
        return this.singleLine;
    }

    protected int getItemSpacing() {
        return this.itemSpacing;
    }

    protected int getLineSpacing() {
        return this.lineSpacing;
    }

    protected int getRowCount() {
        return this.rowCount;
    }

    @Override
    protected void onLayout(boolean sizeChanged, int left, int top, int right, int bottom) {
        // With no children, rowCount goes back to 0 and nothing is placed.
        if (getChildCount() == 0) {
            this.rowCount = 0;
            return;
        }
        // Any non-empty child list starts at one row, even if every child is gone.
        this.rowCount = 1;
        boolean isRtl = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL;
        // In right-to-left layout the start and end paddings swap, so the wrap logic below always
        // runs in the start-to-end direction.
        int paddingStart = isRtl ? getPaddingRight() : getPaddingLeft();
        int paddingEnd = isRtl ? getPaddingLeft() : getPaddingRight();
        int childBottom = getPaddingTop();
        // The end edge of the content area in view-local coordinates; for example, width 500 with
        // end padding 16 gives 484.
        int maxChildEnd = right - left - paddingEnd;
        int childStart = paddingStart;
        int childTop = childBottom;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Gone children take no space and are tagged row -1.
            if (child.getVisibility() == View.GONE) {
                child.setTag(com.google.android.material.R.id.row_index_key, -1);
            } else {
                int startMargin;
                int endMargin;
                ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)layoutParams;
                    startMargin = MarginLayoutParamsCompat.getMarginStart(marginLayoutParams);
                    endMargin = MarginLayoutParamsCompat.getMarginEnd(marginLayoutParams);
                } else {
                    endMargin = 0;
                    startMargin = 0;
                }
                int childEnd = childStart + startMargin + child.getMeasuredWidth();
                // A child that would cross maxChildEnd starts a new row at paddingStart, placed
                // lineSpacing below the bottom of the most recently placed child.
                if (!this.singleLine && childEnd > maxChildEnd) {
                    childTop = this.lineSpacing + childBottom;
                    ++this.rowCount;
                    childStart = paddingStart;
                }
                // Row indexes are zero-based, so a child on the first row gets 0 and a child that
                // just wrapped to the second row gets 1.
                child.setTag(com.google.android.material.R.id.row_index_key, this.rowCount - 1);
                int childLeft = childStart + startMargin;
                int childRight = child.getMeasuredWidth() + childLeft;
                childBottom = child.getMeasuredHeight() + childTop;
                // Right-to-left positions are measured back from maxChildEnd; for example,
                // maxChildEnd 484, childStart 16, start margin 4 and width 100 give 20..120
                // left-to-right and 364..464 right-to-left.
                if (isRtl) {
                    childLeft = maxChildEnd - childRight;
                    childRight = maxChildEnd - childStart - startMargin;
                }
                child.layout(childLeft, childTop, childRight, childBottom);
                // Moves the cursor past this child's two margins, its width and itemSpacing, so
                // the next child's wrap test starts from there.
                childStart += startMargin + endMargin + child.getMeasuredWidth() + this.itemSpacing;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int maxWidth;
        // Without a width bound the row limit is Integer.MAX_VALUE minus the right padding, so
        // nothing wraps while measuring.
        if ((widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.EXACTLY)) {
            maxWidth = width;
        } else {
            maxWidth = Integer.MAX_VALUE;
        }
        int childLeft = getPaddingLeft();
        int childBottom = getPaddingTop();
        int maxRight = maxWidth - getPaddingRight();
        int childTop = childBottom;
        int maxChildRight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view.getVisibility() != View.GONE) {
                // Each child is measured against this layout's own specs before its width is used
                // in the wrap test.
                this.measureChild(view, widthMeasureSpec, heightMeasureSpec);
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                int leftMargin = 0,
                        rightMargin = 0;
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    final ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)layoutParams;
                    leftMargin = leftMargin + marginLayoutParams.leftMargin;
                    rightMargin = rightMargin + marginLayoutParams.rightMargin;
                }
                // Uses the same wrap rule as onLayout, but with left and right margins and
                // paddings instead of start and end ones.
                if (childLeft + leftMargin + view.getMeasuredWidth() > maxRight && !this.isSingleLine()) {
                    childLeft = this.getPaddingLeft();
                    childTop = this.lineSpacing + childBottom;
                }
                int childRight = childLeft + leftMargin + view.getMeasuredWidth();
                childBottom = childTop + view.getMeasuredHeight();
                // maxChildRight holds the farthest right edge reached on any row and becomes the
                // content width.
                if (childRight > maxChildRight) {
                    maxChildRight = childRight;
                }
                childLeft += leftMargin + rightMargin + view.getMeasuredWidth() + this.itemSpacing;
                // Only the last child's right margin is added to the content width, and only when
                // that last child is not gone.
                if (i == this.getChildCount() - 1) {
                    maxChildRight += rightMargin;
                }
            }
        }
        // For example, a farthest right edge of 300 with right padding 16 gives a content width of
        // 316, and a last bottom of 180 with bottom padding 8 gives a height of 188.
        final int measuredWidth = maxChildRight + this.getPaddingRight();
        final int measuredHeight = childBottom + this.getPaddingBottom();
        // Each dimension is then fitted to its spec mode by getMeasuredDimension().
        this.setMeasuredDimension(getMeasuredDimension(width, widthMode, measuredWidth), getMeasuredDimension(height, heightMode, measuredHeight));
    }

    /**
     * The new spacing is used on the next measure and layout pass; this setter does not request
     * one.
     */
    protected void setItemSpacing(int itemSpacing) {
        this.itemSpacing = itemSpacing;
    }

    protected void setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    /**
     * Like the spacing setters, this only changes the flag read by the next measure and layout
     * pass.
     */
    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }
}
