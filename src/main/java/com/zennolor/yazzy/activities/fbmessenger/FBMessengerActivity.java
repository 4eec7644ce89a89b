package com.zennolor.yazzy.activities.fbmessenger;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProviders;
import androidx.preference.PreferenceFragmentCompat;

import com.theartofdev.edmodo.cropper.CropImage;
import com.zennolor.yazzy.R;
import com.zennolor.yazzy.screenshot.BaseScreenshotActivity;
import com.zennolor.yazzy.support.ImageUtils;
import com.zennolor.yazzy.conversazioni.MessaggioAndroid;
import com.zennolor.yazzy.ui.MessageDialog;

import java.util.Locale;

public class FBMessengerActivity extends BaseScreenshotActivity implements MessageDialog.Listener {

    private FBMessengerViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLayout(R.string.fb_messenger, "FB_");

        //Inizializzo il ViewModel
        viewModel = ViewModelProviders.of(this).get(FBMessengerViewModel.class);

        //inizializzo l'adapter per il pager
        viewPager.setAdapter(new FBMessengerActivity.FBMessengerPagerAdapter(getSupportFragmentManager()));

        setupTabs();

        if (viewModel.ultimoAccesso == null)
            viewModel.ultimoAccesso = getString(R.string.fb_messenger_last_seen);

    }

    @Override
    protected Bitmap captureContent() {

        // Canvas needs a mutable bitmap, so the resized background is copied as mutable ARGB_8888
        // before drawing on it.
        Bitmap bmp = ImageUtils.scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.fb_messenger_background), 1134, 720).copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bmp); //'canvas' è la tela per disegnare al di sopra di 'bmp'

        //Genero il Typeface del font da usare
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-RomanM.ttf");
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.BLACK);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(36);
        textPaint.setTypeface(font);

        Paint paint = new Paint();
        paint.setColor(Color.rgb(0, 132, 255));
        paint.setAntiAlias(true);

        //Se il contatto non è online, disegno l'icona in alto
        if (!viewModel.online) {
            Bitmap icona_offline = ImageUtils.scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.fb_messenger_offline), 75, 189);
            canvas.drawBitmap(icona_offline, 509, 0, paint);
        }

        //Scrivo il nome in alto
        canvas.drawText(viewModel.nome, 33, 45, textPaint);

        //Scrivo il testo dell'ultimo accesso in basso, più piccolo e grigio
        textPaint.setTextSize(31);
        textPaint.setColor(Color.parseColor("#bbbbbb"));
        canvas.drawText(viewModel.ultimoAccesso, 25, 1003, textPaint);

        //imposto un font e un colore per il testo dei messaggi
        textPaint.setColor(Color.rgb(51, 51, 51));
        textPaint.setTextSize(33);
        textPaint.setTypeface(font);

        //preparo l'immagine del contatto
        Bitmap immagineProfilo;
        // The default picture is scaled to 72x72. A picture file is decoded at its stored size.
        if (!viewModel.fileImmagineProfilo.exists()) {
            //devo usare l'immagine profilo di default
            immagineProfilo = BitmapFactory.decodeResource(getResources(), R.drawable.fb_messenger_avatar);
            immagineProfilo = Bitmap.createScaledBitmap(immagineProfilo, 72, 72, false);
        } else {
            //uso l'immagine profilo presente
            immagineProfilo = BitmapFactory.decodeFile(viewModel.fileImmagineProfilo.getPath());
        }

        //Preparo l'icona piccola da mostrare sotto l'immagine profilo
        Bitmap read = BitmapFactory.decodeResource(getResources(), R.drawable.fb_messenger_read);
        read = ImageUtils.scaleBitmap(read, 22, 22);

        int yDaSalire = 930;

        //ciclo al contrario nel mio ArrayList di oggetti MessaggioAndroid
        for (int i = viewModel.conversazione.size(); (i > 0) && (yDaSalire > 100); i--) {

            String contenuto = viewModel.conversazione.get(i - 1).getText().toString(); //contiene il testo del messaggio corrente

            //controllo se è un messaggio ricevuto (da L) o uno inviato (da R)
            if (!viewModel.conversazione.get(i - 1).isFromMe()) {
                //NUOVO MESSAGGIO RICEVUTO

                //colore grigio della bolla
                paint.setColor(Color.rgb(241, 240, 240));

                //colore grigio scuro del testo
                textPaint.setColor(Color.rgb(51, 51, 51));
                int larghezzaBolla = 0;
                //evito che un messaggio abbia una bolla troppo lunga
                if (textPaint.measureText(contenuto) > 455) {
                    larghezzaBolla = 455;
                } else {
                    larghezzaBolla = Math.round(textPaint.measureText(contenuto));
                }
                StaticLayout staticLayout = new StaticLayout(viewModel.conversazione.get(i - 1).getText(), textPaint, larghezzaBolla, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);

                //Creo il rettangolo che andrà a contenere la scritta
                //incremento i valori per far tornare a capo le righe lunghe
                int yPrecedente = yDaSalire;
                // Bubble height is 40 px per line plus 30, with a 75 px minimum. For example, 1
                // line gives 40, which is not over 75, so it uses 75; 2 lines give 80 + 30 = 110;
                // 3 lines give 150. The new top is this much above the previous top.
                yDaSalire = yDaSalire - ((staticLayout.getLineCount() * 40) > 75 ? (staticLayout.getLineCount() * 40 + 30) : 75);
                //disegno il mio rettangolo se non va oltre la schermata
                if (yDaSalire > 100) {
                    //Trovo il testo più lungo
                    int larghezzaMassima = 0;
                    // The bubble follows the widest wrapped line, which can be narrower than 455
                    // when wrapping breaks at word boundaries.
                    for (int j = 0; j < staticLayout.getLineCount(); j++) {
                        if (staticLayout.getLineWidth(j) > larghezzaMassima) {
                            larghezzaMassima = Math.round(staticLayout.getLineWidth(j));
                        }
                    }
                    // Received bubbles are anchored on the left at x = 105. The right edge adds 50
                    // px to the text width, and the text starts at x = 127, so the padding is 22
                    // px on the left and 28 px on the right.
                    RectF rectF = new RectF(105, yDaSalire, 155 + larghezzaMassima, yPrecedente);
                    canvas.drawRoundRect(rectF, 6.5f, 6.5f, paint);

                    //Disegno il triangolino a fianco della bolla rettangolare
                    Path path = new Path();
                    path.setFillType(Path.FillType.EVEN_ODD);
                    // Tail pointing left from the bubble edge at x = 105 to a tip at x = 93. It
                    // spans 24 to 48 px below the bubble top, with the tip at 36.
                    path.moveTo(105, (float) yDaSalire + 24);
                    path.lineTo(105, (float) yDaSalire + 48);
                    path.lineTo(105 - 12, (float) yDaSalire + 36);
                    path.lineTo(105, (float) yDaSalire + 24);
                    path.close();

                    canvas.drawPath(path, paint);

                    //disegno il testo su più righe con lo StaticLayout
                    canvas.save();
                    // StaticLayout draws from the canvas origin, so the canvas is shifted to the
                    // text start. The save/restore pair keeps the shift from affecting the
                    // drawings that follow.
                    canvas.translate(127, yDaSalire + 15);
                    // textPaint is shared by every drawing in this method, so the alignment is set
                    // here before drawing the layout.
                    textPaint.setTextAlign(Paint.Align.LEFT);
                    staticLayout.draw(canvas);
                    canvas.restore();


                    //Disegno l'immagine profilo a sinistra della bolla
                    canvas.drawBitmap(CropImage.toOvalBitmap(immagineProfilo), 14, yDaSalire, paint);

                    //Disegno l'icona piccola sotto l'immagine profilo
                    canvas.drawBitmap(read, 63, yDaSalire + 49, paint);
                }

                // Leaves a 13 px gap between consecutive bubbles.
                yDaSalire = yDaSalire - 13;
            } else {
                //NUOVO MESSAGGIO INVIATO
                paint.setColor(Color.rgb(0, 132, 255));
                //testo bianco su sfondo blu
                textPaint.setColor(Color.WHITE);
                int larghezzaBolla = 0;
                //evito che un messaggio abbia una bolla troppo lunga
                if (textPaint.measureText(contenuto) > 455) {
                    larghezzaBolla = 455;
                } else {
                    larghezzaBolla = Math.round(textPaint.measureText(contenuto));
                }
                StaticLayout staticLayout = new StaticLayout(viewModel.conversazione.get(i - 1).getText(), textPaint, larghezzaBolla, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);

                //Creo il rettangolo che andrà a contenere la scritta
                //incremento i valori per far tornare a capo le righe lunghe
                int yPrecedente = yDaSalire;
                // Same height rule as for received messages.
                yDaSalire = yDaSalire - ((staticLayout.getLineCount() * 40) > 75 ? (staticLayout.getLineCount() * 40 + 30) : 75);
                //disegno il mio rettangolo se non va oltre la schermata
                if (yDaSalire > 100) {
                    //Trovo il testo più lungo
                    int larghezzaMassima = 0;
                    for (int j = 0; j < staticLayout.getLineCount(); j++) {
                        if (staticLayout.getLineWidth(j) > larghezzaMassima) {
                            larghezzaMassima = Math.round(staticLayout.getLineWidth(j));
                        }
                    }
                    // Sent bubbles are anchored on the right at x = 697 and grow leftward by the
                    // text width plus 52 px. The text starts at 670 - larghezzaMassima, so the
                    // padding is 25 px on the left and 27 px on the right.
                    RectF rectF = new RectF(645 - larghezzaMassima, yDaSalire, 697, yPrecedente);
                    canvas.drawRoundRect(rectF, 6.5f, 6.5f, paint);

                    //Disegno il triangolino a fianco della bolla rettangolare
                    Path path = new Path();
                    path.setFillType(Path.FillType.EVEN_ODD);
                    // Tail pointing right from x = 697 to a tip at x = 708. It spans 27 to 49 px
                    // below the bubble top.
                    path.moveTo(697, (float) yDaSalire + 27);
                    path.lineTo(708, (float) yDaSalire + 38);
                    path.lineTo(697, (float) yDaSalire + 49);
                    path.lineTo(697, (float) yDaSalire + 27);
                    path.close();

                    canvas.drawPath(path, paint);

                    //disegno il testo su più righe con lo StaticLayout
                    canvas.save();
                    canvas.translate(670 - larghezzaMassima, yDaSalire + 15);
                    textPaint.setTextAlign(Paint.Align.LEFT);
                    staticLayout.draw(canvas);
                    canvas.restore();

                }

                yDaSalire = yDaSalire - 13;
            }
        }

        // The app signature is drawn unless the user turns it off. It is placed at (5, 1066), near
        // the bottom of the screenshot.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("toggle_firma", true)) {

            //Disegno la firma dell'app sullo screenshot
            Bitmap firma = ImageUtils.loadScaledWatermark(this.getResources(), 100, 63);
            canvas.drawBitmap(firma, 5, 1066, paint);
        }


        //Controllo se lo stato dell'opzione relativa alla barra di stato è VERO, in quanto così stabilito dall'utente
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("abilita_barrastato", false)) {
            /**
             * Devo creare una prima immagine contenente la barra di stato.
             * Successivamente devo sovrapporre questa nuova immagine con l'immagine contenente la schermata,
             * aggiungendo anche un pezzo alla fine con delle varie forme e colori
             */
            Bitmap barraStato = Bitmap.createBitmap(720, 50, Bitmap.Config.ARGB_8888);
            Canvas screen = new Canvas(barraStato);

            screen.drawColor(Color.BLACK);

            //imposto il colore per la barra di stato
            textPaint.setColor(Color.parseColor("#bfbfbf"));
            paint.setColor(Color.parseColor("#bfbfbf"));

            String s;
            String time;

            //Genero il testo per l'orario nel formato hh:mm
            s = PreferenceManager.getDefaultSharedPreferences(this).getString("date_preference", "11:59");

            // Ora andiamo a splittare la stringa s e aggiungo lo zero davanti alle cifre singole
            String[] tokens = s.split(":");
            // Pads each part to two digits. For example, "9:5" becomes "09:05". The preference is
            // read as hours and minutes separated by a colon.
            time = (tokens[0].length() == 1 ? "0" + tokens[0] : tokens[0]) + ":";
            if (tokens[1].length() == 1) {
                time = time + "0" + tokens[1];
            } else {
                time = time + tokens[1];
            }

            textPaint.setTextSize(32);
            // The time is right-aligned 15 px from the right edge of the 720 px bar. From here d
            // moves leftward: the battery sits 32 px left of the time, the cellular icon 40 px
            // further left, and the Wi-Fi icon 25 px beyond that.
            int d = (int) (720 - (textPaint.measureText(time) + 15));

            screen.drawText(time, d, 37, textPaint);
            d = d - 32;

            //disegno l'icona della batteria
            Bitmap icona = BitmapFactory.decodeResource(getResources(), R.drawable.fb_messenger_battery);
            icona = ImageUtils.scaleBitmap(icona, 42, 25);
            screen.drawBitmap(icona, d, 0, paint);

            //disegno la percentuale nella batteria e, al contempo, controllo se la batteria è inferiore
            if (PreferenceManager.getDefaultSharedPreferences(this).getInt("seek_batteria", 20) < 15) {
                paint.setColor(Color.parseColor("#bf2600"));
            }
            //il 27 incide sulla quantità di carica visibile
            screen.drawRect(d + 3, 39 - (27 * PreferenceManager.getDefaultSharedPreferences(this).getInt("seek_batteria", 20) / 100), d + 23, 39, paint);

            d = d - 40;
            /**
             * Controllo l'impostazione relativa alla modalità di connessione mobile in uso
             * PS: Con un checkbox riesco a capire se mostrare l'icona dell'impostazione "cellulare"
             */
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("checkbox_cellulare", true)) {
                Bitmap cellulare;
                int modalita_cellulare;
                modalita_cellulare = PreferenceManager.getDefaultSharedPreferences(this).getInt("seek_cellulare", 3);

                //Controllo la modalità scelta. Può essere un intero compreso tra 0 e 4 compresi
                switch (modalita_cellulare) {
                    case 0:
                        //modalità 0 barre
                        cellulare = BitmapFactory.decodeResource(getResources(), R.drawable.fb_messenger_signal_0);
                        cellulare = ImageUtils.scaleBitmap(cellulare, 38, 38);
                        screen.drawBitmap(cellulare, d, 4, paint);
                        break;
                    case 1:
                        //modalità 1 barra
                        cellulare = BitmapFactory.decodeResource(getResources(), R.drawable.fb_messenger_signal_1);
                        cellulare = ImageUtils.scaleBitmap(cellulare, 38, 38);
                        screen.drawBitmap(cellulare, d, 4, paint);
                        break;
                    case 2:
                        //modalità 2 barre
                        cellulare = BitmapFactory.decodeResource(getResources(), R.drawable.fb_messenger_signal_2);
                        cellulare = ImageUtils.scaleBitmap(cellulare, 38, 38);
                        screen.drawBitmap(cellulare, d, 4, paint);
                        break;
                    case 3:
                        //modalità 3 barre
                        cellulare = BitmapFactory.decodeResource(getResources(), R.drawable.fb_messenger_signal_3);
                        cellulare = ImageUtils.scaleBitmap(cellulare, 38, 38);
                        screen.drawBitmap(cellulare, d, 4, paint);
                        break;
                    case 4:
                        //modalità 4 barre
                        cellulare = BitmapFactory.decodeResource(getResources(), R.drawable.fb_messenger_signal_4);
                        cellulare = ImageUtils.scaleBitmap(cellulare, 38, 38);
                        screen.drawBitmap(cellulare, d, 4, paint);
                        break;
                    default:
                        break;
                }

            }

            // This shift happens even when the cellular icon is hidden, so the Wi-Fi icon keeps
            // the same position either way.
            d = d - 25;

            /**
             * Controllo l'impostazione relativa alla modalità di connessione wi-fi in uso
             * PS: Con un checkbox riesco a capire se mostrare l'icona dell'impostazione "wi-fi"
             */
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("checkbox_wifi", true)) {
                Bitmap wifi;
                int modalita_wifi;
                modalita_wifi = PreferenceManager.getDefaultSharedPreferences(this).getInt("seek_wifi", 3);

                //Controllo la modalità scelta. Può essere un intero compreso tra 0 e 4 compresi
                switch (modalita_wifi) {
                    case 0:
                        //modalità 0 barre
                        wifi = BitmapFactory.decodeResource(getResources(), R.drawable.fb_messenger_wifi_0);
                        wifi = ImageUtils.scaleBitmap(wifi, 38, 38);
                        screen.drawBitmap(wifi, d, 4, paint);
                        break;
                    case 1:
                        //modalità 1 barra
                        wifi = BitmapFactory.decodeResource(getResources(), R.drawable.fb_messenger_wifi_1);
                        wifi = ImageUtils.scaleBitmap(wifi, 38, 38);
                        screen.drawBitmap(wifi, d, 4, paint);
                        break;
                    case 2:
                        //modalità 2 barre
                        wifi = BitmapFactory.decodeResource(getResources(), R.drawable.fb_messenger_wifi_2);
                        wifi = ImageUtils.scaleBitmap(wifi, 38, 38);
                        screen.drawBitmap(wifi, d, 4, paint);
                        break;
                    case 3:
                        //modalità 3 barre
                        wifi = BitmapFactory.decodeResource(getResources(), R.drawable.fb_messenger_wifi_3);
                        wifi = ImageUtils.scaleBitmap(wifi, 38, 38);
                        screen.drawBitmap(wifi, d, 4, paint);
                        break;
                    case 4:
                        //modalità 4 barre
                        wifi = BitmapFactory.decodeResource(getResources(), R.drawable.fb_messenger_wifi_4);
                        wifi = ImageUtils.scaleBitmap(wifi, 38, 38);
                        screen.drawBitmap(wifi, d, 4, paint);
                        break;
                    default:
                        break;
                }

            }

            /**
             * Controllo se l'utente ha scelto di mantenere la barra di navigazione
             * In tal caso, occorre generare un'altra bitmap di dimensioni diverse, e disegnare la barra di navigazione
             */
            int height;
            // The status bar (50 px) plus the 1134 px screenshot gives 1184. The navigation bar
            // adds 96, giving 1280.
            if (viewModel.barraNavigazione)
                height = 1184 + 96;
            else height = 1184;

            Bitmap finale = Bitmap.createBitmap(720, height, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(finale);

            //Disegno la barra di stato
            c.drawBitmap(barraStato, null, new Rect(0, 0, 720, 50), paint);

            //Disegno l'immagine di default con la SX superiore di 50 pixel sotto la barra di stato
            c.drawBitmap(bmp, null, new Rect(0, 50, 720, 1184), paint);

            //Disegno la barra di navigazione
            if (viewModel.barraNavigazione)
                c.drawBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.fb_messenger_navigation_bar), null, new Rect(0, 1184, 720, height), paint);

            // Returns here so that the branch below does not add a second navigation bar.
            return finale;

        }
        // With no status bar, the screenshot starts at y = 0, and 1134 + 96 = 1230.
        if (viewModel.barraNavigazione) {
            //Prima dovevo creare la bitmap di 720*1230, poi ci ho messo l'immagine 720*1134 partendo da 0,0
            //successivamente ho disegnato la barra di navigazione a schermo dalla dimensione 1134 alla 1230
            Bitmap finale = Bitmap.createBitmap(720, 1230, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(finale);
            c.drawBitmap(bmp, null, new Rect(0, 0, 720, 1134), paint);
            Bitmap barra = BitmapFactory.decodeResource(this.getResources(), R.drawable.fb_messenger_navigation_bar);
            c.drawBitmap(barra, null, new Rect(0, 1134, 720, 1230), paint);
            return finale;
        }
        return bmp;
    }

    FBContactFragment contactFragment;
    FBMessagesFragment messagesFragment;
    PreferenceFragmentCompat settingsFragment;


    /*
        Adapter che fornisce al pager i fragment e i titoli delle pagine
         */
    public class FBMessengerPagerAdapter extends FragmentPagerAdapter {

        //necessario un costruttore che prende come parametro il FragmentManager
        public FBMessengerPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 3 match getCount. Any other position returns null.
            switch (position) {
                case 0:
                    // Fragments are kept in activity fields so that the message callbacks below
                    // refresh the same instance the pager shows.
                    if (contactFragment == null)
                        contactFragment = new FBContactFragment();
                    return contactFragment;

                case 1:
                    if (messagesFragment == null)
                        messagesFragment = new FBMessagesFragment();
                    return messagesFragment;

                case 2:

                    if (settingsFragment == null)
                        settingsFragment = new com.zennolor.yazzy.ui.SettingsFragment();
                    return settingsFragment;

                case 3:
                    // Position 3 reuses fragment from BaseScreenshotActivity.
                    if (fragment == null)
                        fragment = new BaseScreenshotActivity.ScreenshotFragment();
                    return fragment;

                default:
                    break;
            }

            //posizione non valida
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            Locale l = Locale.getDefault();
            switch (position) {
                case 0:
                    // Titles are upper-cased with the device's default locale.
                    return getString(R.string.fb_messenger_contact).toUpperCase(l);
                case 1:
                    return getString(R.string.fb_messenger_chat).toUpperCase(l);
                case 2:
                    return getString(R.string.status_bar).toUpperCase(l);
                case 3:
                    return getString(R.string.image).toUpperCase(l);
                default:
                    break;
            }
            return null;
        }

        @Override
        public int getCount() {

            //Ci sono 4 fragments che viaggiano con il pager
            return 4;
        }
    }

    @Override
    public void onMessageEdited(final DialogFragment dfrag, final MessaggioAndroid m, final Spanned text, final String value) {
        // The edit is applied to the matching element in the conversation, not to the object
        // passed by the dialog. If no match is found, nothing changes.
        MessaggioAndroid messaggio = viewModel.conversazione.find(m);
        //il messaggio potrebbe non essere più presente
        if (messaggio == null) return;

        //setto il nuovo contenuto
        messaggio.setText(new SpannableString(text));

        //aggiorno il MessagesFragment se è già stato creato
        if (messagesFragment != null) {
            messagesFragment.aggiorna();
        }
    }

    @Override
    public void onMessageDeleted(DialogFragment dfrag, MessaggioAndroid m) {
        viewModel.conversazione.remove(m);

        //Aggiornamento del MessagesFragment
        if (messagesFragment != null) {
            messagesFragment.aggiorna();
        }
    }
}
