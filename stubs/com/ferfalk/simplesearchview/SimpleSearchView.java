// Replacement for the SimpleSearchView library (com.ferfalk.simplesearchview), which no registry here
// serves. Written from the app's calls: a search field, hidden until its menu item is chosen, that
// hands the typed and submitted text to its OnQueryTextListener.
package com.ferfalk.simplesearchview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.ferfalk.simplesearchview.utils.DimensUtils;

public class SimpleSearchView extends FrameLayout {

    public interface OnQueryTextListener {

        /** The query was submitted; true if the listener consumed it (the view then stays open). */
        boolean onQueryTextSubmit(String query);

        /** The text changed. */
        boolean onQueryTextChange(String newText);

        /** The clear button emptied the text. */
        boolean onQueryTextCleared();
    }

    private final EditText searchEditText;
    private OnQueryTextListener onQueryTextListener;
    private Point revealAnimationCenter;

    public SimpleSearchView(Context context) {
        this(context, null);
    }

    public SimpleSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }

        searchEditText = new EditText(context);
        searchEditText.setSingleLine(true);
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEditText.setHint(android.R.string.search_go);
        LayoutParams textParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL);
        textParams.rightMargin = DimensUtils.convertDpToPx(48, context);
        addView(searchEditText, textParams);

        ImageButton clearButton = new ImageButton(context);
        clearButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        clearButton.setBackground(null);
        addView(clearButton, new LayoutParams(DimensUtils.convertDpToPx(48, context),
                DimensUtils.convertDpToPx(48, context), Gravity.END | Gravity.CENTER_VERTICAL));

        searchEditText.setOnEditorActionListener((view, actionId, event) -> {
            submitQuery();
            return true;
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (onQueryTextListener != null) {
                    onQueryTextListener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        clearButton.setOnClickListener(view -> {
            searchEditText.setText(null);
            if (onQueryTextListener != null) {
                onQueryTextListener.onQueryTextCleared();
            }
            closeSearch();
        });

        setVisibility(GONE);
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        onQueryTextListener = listener;
    }

    /**
     * Choosing the menu item opens the search field.
     */
    public void setMenuItem(MenuItem menuItem) {
        menuItem.setOnMenuItemClickListener(item -> {
            showSearch();
            return true;
        });
    }

    /**
     * The point the opening animation grows from; by default near the right end, and it stays at
     * its distance from the right end. Callers may move it.
     */
    public Point getRevealAnimationCenter() {
        if (revealAnimationCenter == null) {
            revealAnimationCenter = new Point(getWidth() - DimensUtils.convertDpToPx(26, getContext()), getHeight() / 2);
        }
        return revealAnimationCenter;
    }

    /**
     * Keeps the center at the same distance from the right end when the size changes.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (revealAnimationCenter != null) {
            revealAnimationCenter.x += w - oldw;
            revealAnimationCenter.y = h / 2;
            setPivotX(revealAnimationCenter.x);
            setPivotY(revealAnimationCenter.y);
        }
    }

    private void showSearch() {
        setVisibility(VISIBLE);
        searchEditText.requestFocus();
        Point center = getRevealAnimationCenter();
        setPivotX(center.x);
        setPivotY(center.y);
        setScaleX(0f);
        setScaleY(0f);
        animate().scaleX(1f).scaleY(1f).start();
    }

    private void closeSearch() {
        searchEditText.clearFocus();
        setVisibility(GONE);
    }

    private void submitQuery() {
        CharSequence query = searchEditText.getText();
        if (TextUtils.getTrimmedLength(query) == 0) {
            return;
        }
        if (onQueryTextListener == null || !onQueryTextListener.onQueryTextSubmit(query.toString())) {
            searchEditText.setText(null);
            closeSearch();
        }
    }
}
