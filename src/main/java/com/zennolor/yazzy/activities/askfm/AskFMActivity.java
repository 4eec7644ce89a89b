/*
 * Renders a screenshot-style image of a question-and-answer profile from the values in
 * AskFMViewModel, and hosts a two-page pager whose first page edits those values. captureContent
 * first lays out the question and answer only to work out the bitmap height. It then paints a
 * fixed 750-px-wide picture: a grey header with avatar, name, handle, optional gender and
 * biography, three counters and two buttons, then the question, an optional info label, the
 * answer, an optional date and an optional watermark. A single TextPaint is reused throughout, so
 * each drawing step depends on the size, typeface, colour and alignment set just before it.
 */
package com.zennolor.yazzy.activities.askfm;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProviders;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.support.ImageUtils;
import com.zennolor.yazzy.screenshot.BaseScreenshotActivity;

import java.util.Locale;

public class AskFMActivity extends BaseScreenshotActivity {

  /**
   * Cached by the pager adapter, so position 0 returns the same form instance on every call.
   */
  private AskFMFormFragment formFragment;
  /**
   * Activity-scoped; the form fragment fetches this same instance and writes the fields that
   * captureContent reads.
   */
  private AskFMViewModel viewModel;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setupLayout(R.string.ask_fm, "ask_");
    viewModel = ViewModelProviders.of(this).get(AskFMViewModel.class);
    viewPager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager()));
    setupTabs();
  }

  @Override
  protected Bitmap captureContent() {
    // Both typefaces are loaded from assets on every capture: bold for the name, question, info
    // label, counters and buttons, and regular for the handle, gender, biography, answer and
    // labels.
    Typeface bold = Typeface.createFromAsset(getAssets(), "fonts/arialBold.ttf");
    Typeface regular = Typeface.createFromAsset(getAssets(), "fonts/arial.ttf");

    TextPaint tp = new TextPaint();
    tp.setColor(Color.parseColor("#000000"));
    tp.setAntiAlias(true);
    tp.setTextSize(19);
    tp.setTypeface(bold);

    // Laid out only to measure. It uses the same text, bold size-19 paint and 625-px width as the
    // question layout drawn below, so its height matches what is painted.
    StaticLayout descriptionLayout = new StaticLayout(viewModel.question, tp, 625, Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
    // 210 px covers the 170-px offset where the question starts plus 40 px below the answer; a
    // 44-px question and a 22-px answer give 210 + 44 + 22 = 276 px.
    int height = 210 + descriptionLayout.getHeight();

    tp.setTextSize(19);
    tp.setTypeface(regular);

    StaticLayout responseLayout = new StaticLayout(viewModel.answer, tp, 625, Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
    height += responseLayout.getHeight();

    // Width is fixed at 750 px; only the height depends on the text.
    Bitmap image = Bitmap.createBitmap(750, height, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(image);
    Paint p = new Paint();
    p.setColor(0xfff4f4f4);
    p.setStrokeWidth(0.0f);
    // Rows 0-139 form the light grey header, a darker 1-px rule is drawn at row 140, and
    // everything from row 141 down is white.
    canvas.drawRect(0, 0, 750, 140, p);
    p.setColor(Color.WHITE);
    canvas.drawRect(0, 141, 750, image.getHeight(), p);
    p.setColor(0xffededed);
    canvas.drawLine(0, 140, 750, 140, p);

    Bitmap avatar;
    // A missing file, or any exception while decoding or scaling the chosen picture, falls back to
    // the bundled default avatar; both paths end at 96x96.
    if (viewModel.avatarFile.exists()) {
      try {
        avatar = BitmapFactory.decodeFile(viewModel.avatarFile.getPath());
        avatar = Bitmap.createScaledBitmap(avatar, 96, 96, false);
      } catch (Exception e) {
        avatar = BitmapFactory.decodeResource(getResources(), R.drawable.avatar_def);
        avatar = Bitmap.createScaledBitmap(avatar, 96, 96, false);
      }
    } else {
      avatar = BitmapFactory.decodeResource(getResources(), R.drawable.avatar_def);
      avatar = Bitmap.createScaledBitmap(avatar, 96, 96, false);
    }

    canvas.drawBitmap(avatar, 20, 20, p);

    tp.setTypeface(bold);

    canvas.drawText(viewModel.name, 140, 35, tp);
    tp.setColor(0xff757575);
    // Measured while the paint still has the name's bold size-19 settings, so the handle starts 5
    // px after the name; the size changes only on the next line.
    float xat = 140 + 5 + tp.measureText(viewModel.name);
    tp.setTextSize(17.5f);
    tp.setTypeface(regular);
    canvas.drawText("@" + viewModel.nickname, xat, 35, tp);

    // An empty gender draws nothing and moves the biography's top from y 65 up to y 50.
    if (!viewModel.gender.equals("")) {
      tp.setColor(Color.BLACK);
      tp.setTextSize(12);
      canvas.drawText(viewModel.gender, 140, 50, tp);
    }

    if (!viewModel.biography.equals("")) {
      tp.setTextSize(12);
      tp.setColor(0xff797979);
      // The biography wraps at 310 px, narrower than the 625 px used for the question and answer.
      StaticLayout biographyLayout = new StaticLayout(viewModel.biography, tp, 310, Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
      canvas.save();
      canvas.translate(140, viewModel.gender.equals("") ? 50 : 65);
      biographyLayout.draw(canvas);
      canvas.restore();
    }

    tp.setColor(Color.BLACK);
    tp.setTextSize(19);
    tp.setTypeface(bold);

    // Drawn at x 20, y 170, 30 px below the header rule.
    StaticLayout question = new StaticLayout(viewModel.question, tp, 625, Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
    canvas.save();
    canvas.translate(20, 170);
    question.draw(canvas);
    canvas.restore();

    if (!viewModel.infoLabel.equals("")) {
      // The label follows the question's last line, 5 px after its width, on that line's baseline.
      float w = question.getLineWidth(question.getLineCount() - 1);
      tp.setTextSize(12);
      tp.setColor(0xff5ba5bd);
      canvas.drawText(viewModel.infoLabel, 20 + w + 5, 170 + question.getLineBaseline(question.getLineCount() - 1), tp);
    }

    tp.setColor(Color.BLACK);
    // The answer starts directly under the question's full height; with a 44-px question it starts
    // at y 214.
    int y = 170 + question.getHeight();
    tp.setTextSize(19);
    tp.setTypeface(regular);

    StaticLayout answer = new StaticLayout(viewModel.answer, tp, 625, Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
    canvas.save();
    canvas.translate(20, y);
    answer.draw(canvas);
    canvas.restore();

    if (!viewModel.dateLabel.equals("")) {
      // The date baseline sits 15 px below the answer and uses 15 of the 40 px reserved in the
      // height: 214 + 22 + 15 = 251 in a 276-px bitmap.
      int i = y + answer.getHeight() + 15;
      tp.setTextSize(10);
      tp.setColor(0xffa2a2a2);
      canvas.drawText(viewModel.dateLabel, 20 + 1, i, tp);
    }

    // Centre alignment makes x 605, 659 and 707 the column centres for the three counts and their
    // labels; the rules at x 631 and 686 separate the columns.
    tp.setTextAlign(Align.CENTER);
    tp.setTextSize(16);
    tp.setTypeface(bold);
    tp.setColor(Color.BLACK);

    canvas.drawText(String.valueOf(viewModel.answerCount), 605, 32, tp);
    canvas.drawText(String.valueOf(viewModel.likeCount), 659, 32, tp);
    canvas.drawText(String.valueOf(viewModel.shareCount), 707, 32, tp);

    p.setColor(0xffdedede);

    canvas.drawLine(631, 17, 631, 52, p);
    canvas.drawLine(686, 17, 686, 52, p);

    tp.setTextSize(11);
    tp.setTypeface(regular);
    tp.setColor(0xff5597b2);

    canvas.drawText(getString(R.string.answers), 605, 46, tp);
    canvas.drawText(getString(R.string.likes), 659, 46, tp);
    canvas.drawText(getString(R.string.gifts), 707, 46, tp);

    // The (int) cast truncates 4.83 * 32 = 154.56 to 154.
    canvas.drawBitmap(ImageUtils.scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.askfm_follow), 32, (int) (4.83f * 32)), 579, 62, p);

    tp.setTextSize(12);
    tp.setTypeface(bold);
    tp.setColor(Color.WHITE);

    // Still centre-aligned, so the follow text is centred at x 676 over the button image.
    canvas.drawText("+ " + getString(R.string.follow), 676, 84, tp);
    tp.setTextAlign(Align.RIGHT);
    tp.setTextSize(11);
    tp.setTypeface(bold);
    tp.setColor(0xffcfcfcf);

    // Right alignment makes x 729 the right edge of the report text.
    canvas.drawText("+ " + getString(R.string.ask_report), 729, 119, tp);

    // The icon's x is 20 px left of the report string's width, measured with the current bold
    // size-11 paint.
    canvas.drawBitmap(ImageUtils.scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.askfm_report), 16, 16), 729 - tp.measureText(getString(R.string.ask_report)) - 20, 106, p);

    // Optional watermark in the bottom-right corner
    if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("toggle_firma", true)) {
      // The toggle defaults to true when the preference was never stored; the stamp sits 10 px in
      // from the right and bottom edges.
      Bitmap stamp = ImageUtils.loadScaledWatermark(getResources(), 65, 41);
      canvas.drawBitmap(stamp, image.getWidth() - stamp.getWidth() - 10, image.getHeight() - stamp.getHeight() - 10, tp);
    }

    return image;
  }

  /**
   * Two pages: the form at position 0 and the screenshot fragment at position 1.
   */
  public class SectionsPagerAdapter extends FragmentPagerAdapter {
    public SectionsPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public Fragment getItem(int pos) {
      switch (pos) {
        case 0:
          if (formFragment == null)
            formFragment = new AskFMFormFragment();
          return formFragment;
        case 1:
          if (fragment == null)
            fragment = new ScreenshotFragment();
          return fragment;
      }
      return null;
    }

    @Override
    public CharSequence getPageTitle(int pos) {
      // Titles are upper-cased with the device's default locale.
      Locale l = Locale.getDefault();
      switch (pos) {
        case 0:
          return getString(R.string.main).toUpperCase(l);
        case 1:
          return getString(R.string.image).toUpperCase(l);
      }
      return null;
    }

    @Override
    public int getCount() {
      // Must match the positions handled in getItem and getPageTitle.
      return 2;
    }
  }
}
