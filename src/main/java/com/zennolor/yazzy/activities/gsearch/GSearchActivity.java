/*
 * Produces an image of a search page with a typed query and a drop-down of suggestions, from a
 * two-page pager holding the term list and the screenshot. The query and terms live in a
 * GSearchViewModel that the list page obtains from the same activity, so both see one instance.
 * The edit dialog callbacks change the term list and then ask the list page to redraw.
 * captureContent reads the same model to draw the query, a cursor after it and a box of up to
 * eight terms.
 */
package com.zennolor.yazzy.activities.gsearch;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextPaint;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProviders;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.screenshot.BaseScreenshotActivity;
import com.zennolor.yazzy.support.ImageUtils;
import com.zennolor.yazzy.ui.MessageEditDialogFragment;

import java.util.Locale;

public class GSearchActivity extends BaseScreenshotActivity implements MessageEditDialogFragment.MessageEditListener {

    private SearchListFragment searchFragment;
    private GSearchViewModel viewModel;


    @Override
    public void onMessageDeleted(androidx.fragment.app.DialogFragment dialog, String text) {
        // List.remove drops only the first entry equal to text, so a duplicate term stays.
        viewModel.terms.remove(text);
        // searchFragment is null until the pager first asks for page 0.
        if (searchFragment != null) {
            searchFragment.refreshList();
        }
    }

    @Override
    public void onMessageEdited(androidx.fragment.app.DialogFragment dialog, String oldMsg, String newMsg) {
        // If oldMsg is no longer present nothing is replaced, yet the list is still refreshed.
        int index = viewModel.terms.indexOf(oldMsg);
        if (index >= 0) {
            viewModel.terms.set(index, newMsg);
        }
        if (searchFragment != null) {
            searchFragment.refreshList();
        }
    }

    public class GSearchPagerAdapter extends FragmentPagerAdapter {
        public GSearchPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Must match the cases handled in getPageTitle and getItem; other positions yield
            // null.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            Locale l = Locale.getDefault();
            switch (position) {
                case 0:
                    return getString(R.string.main).toUpperCase(l);
                case 1:
                    return getString(R.string.image).toUpperCase(l);
            }
            return null;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // Keeping the instance lets the dialog callbacks reach the list page through
                    // searchFragment.
                    if (searchFragment == null) {
                        searchFragment = new SearchListFragment();
                    }
                    return searchFragment;
                case 1:
                    // fragment is not declared in this class; the screenshot page is created once
                    // into it and reused.
                    if (fragment == null) {
                        fragment = new ScreenshotFragment();
                    }
                    return fragment;
            }
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLayout(R.string.google_search, "Google_");
        // ViewModelProviders.of(this) returns the instance that SearchListFragment also gets
        // through of(getActivity()), so it must be set before captureContent runs.
        viewModel = ViewModelProviders.of(this).get(GSearchViewModel.class);
        FragmentPagerAdapter adapter = new GSearchPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        setupTabs();
    }

    @Override
    protected Bitmap captureContent() {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/arial.ttf");
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.parseColor("#222222"));
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(17f);
        textPaint.setTypeface(typeface);
        // copy(..., true) gives a mutable bitmap, which Canvas needs to draw into.
        Bitmap result = ImageUtils.scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.gsearch_background), 400, 700).copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#222222"));
        paint.setStrokeWidth(0);
        float cY = 197;
        float cX = 73;
        canvas.drawText(viewModel.query, cX, cY, textPaint);
        float queryWidth = textPaint.measureText(viewModel.query);
        // The cursor sits 5 px past the query: with a query 100 px wide it is at x = 73 + 100 + 5
        // = 178, spanning y 182 to 199.
        float dX = cX + queryWidth + 5;
        canvas.drawLine(dX, cY - 15, dX, cY + 2, paint);
        if (viewModel.terms.size() > 0) { // Disegno le ricerche
            paint.setColor(Color.parseColor("#CCCCCC"));

            // The box grows 22px per drawn term, at most 8 (see the loop below). With 3 terms its
            // bottom is 209 + 66 = 275. It is stroked twice with different shadow offsets.
            int y = 209 + 22 * Math.min(viewModel.terms.size(), 8);
            paint.setShadowLayer(3f, 2f, 2f, 0xFFCCCCCC);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(63, 205, 635, y, paint); // Disegno il bordo inferiore e a sinistra
            paint.setShadowLayer(3f, -2f, 0f, 0xFFCCCCCC);
            canvas.drawRect(63, 205, 635, y, paint); // Disegno il bordo a destra
            paint.setShadowLayer(0f, 0f, 5f, 0xFFCCCCCC);

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            // Filled 1 px inside the stroked rectangle so the border stays visible.
            canvas.drawRect(64, 206, 634, y - 1, paint);

            textPaint.setColor(Color.parseColor("#222222"));
            Typeface boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/arialBold.ttf");
            // y is reused here as the baseline of the first row.
            y = 223;
            for (String word : viewModel.terms) {
                // Rows start at 223 and step by 22, and drawing stops once y passes 385. That
                // allows at most 8 rows (223 to 377), as many as the box is sized for.
                if (y > 700 - 315) {
                    break;
                }
                // A term not starting with the query, ignoring case, gets it prefixed: query
                // "red", term "car" becomes "red car", while "Redwood" is kept.
                if (word.length() < viewModel.query.length() || !word.substring(0, viewModel.query.length()).equalsIgnoreCase(viewModel.query)) {
                    word = viewModel.query + " " + word;
                }
                textPaint.setTypeface(typeface);
                // The first query-length characters are drawn regular and the rest bold, starting
                // where the query width measured above ends.
                canvas.drawText(word, 0, viewModel.query.length(), 74, y, textPaint);
                textPaint.setTypeface(boldTypeface);
                canvas.drawText(word, viewModel.query.length(), word.length(), 74 + queryWidth, y, textPaint);
                y += 22;
            }
        }

        // The watermark is drawn unless the "toggle_firma" preference is off; it defaults to on.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("toggle_firma", true)) {
            canvas.drawBitmap(ImageUtils.loadScaledWatermark(getResources(), 65, 41), 625, 345, textPaint);
        }
        return result;
    }
}
