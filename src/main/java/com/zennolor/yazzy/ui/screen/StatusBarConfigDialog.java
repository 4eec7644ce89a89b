/*
 * Lets the user edit a status-bar configuration: whether the signal and wifi icons show, three
 * levels and a time text. onCreate builds a new StatusBarConfig from the one passed to withConfig,
 * and each widget listener set up in createView writes into that object as the user works. Save
 * hands it to the ConfigListener given through setListener; Cancel only closes the dialog.
 */
package com.zennolor.yazzy.ui.screen;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.support.SimpleTextWatcher;
import com.google.android.material.textfield.TextInputLayout;

public class StatusBarConfigDialog extends DialogFragment {
    /**
     * Built in onCreate from the argument, before createView reads it to fill the widgets.
     */
    private StatusBar.StatusBarConfig config;
    private Switch signalSwitch;
    private Switch wifiSwitch;
    private SeekBar signalSeekBar;
    private SeekBar wifiSeekBar;
    private SeekBar batterySeekBar;
    private TextInputLayout timeInput;
    /**
     * When null, Save just closes the dialog.
     */
    private ConfigListener listener;

    private View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_status_bar_config, null, false);
        signalSwitch = view.findViewById(R.id.primary_enabled);
        wifiSwitch = view.findViewById(R.id.secondary_enabled);
        // The layout ids don't follow the field names: battery is R.id.size, signal
        // R.id.thickness, wifi R.id.alpha, the time input R.id.value, and the switches
        // primary_enabled and secondary_enabled.
        batterySeekBar = view.findViewById(R.id.size);
        signalSeekBar = view.findViewById(R.id.thickness);
        wifiSeekBar = view.findViewById(R.id.alpha);
        timeInput = view.findViewById(R.id.value);

        // The cast to short keeps only the low 16 bits of the progress value.
        signalSeekBar.setOnSeekBarChangeListener(new SeekBarAdapter() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (config != null)
                    config.setSignalLevel((short)progress);
            }
        });
        wifiSeekBar.setOnSeekBarChangeListener(new SeekBarAdapter() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (config != null)
                    config.setWifiLevel((short)progress);
            }
        });
        batterySeekBar.setOnSeekBarChangeListener(new SeekBarAdapter() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (config != null)
                    config.setBatteryLevel((short)progress);
            }
        });
        // Each switch also enables or disables its level bar, so the level can't be moved while
        // the icon is hidden.
        signalSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (config != null)
                    config.setSignalVisible(isChecked);
                if (signalSeekBar != null)
                    signalSeekBar.setEnabled(isChecked);
            }
        });
        wifiSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (config != null)
                    config.setWifiVisible(isChecked);
                if (wifiSeekBar != null)
                    wifiSeekBar.setEnabled(isChecked);
            }
        });
        // Every text change writes the whole current text through setTime.
        EditText editText = timeInput.getEditText();
        // getEditText returns null when the layout holds no EditText, and then the time can't be
        // edited.
        if (editText != null) {
            editText.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (config != null)
                        config.setTime(s.toString());
                }
            });
        }

        // Listeners are attached first, so seeding the widgets here fires them and writes the same
        // values back into config. setText, for example, passes getTime() to setTime.
        if (config != null) {
            // setChecked fires the listener only when the state actually changes, so setEnabled is
            // repeated for a switch already in the stored state.
            wifiSwitch.setChecked(config.isWifiVisible());
            wifiSeekBar.setEnabled(config.isWifiVisible());
            signalSwitch.setChecked(config.isSignalVisible());
            signalSeekBar.setEnabled(config.isSignalVisible());
            // setProgress clamps to the bar's range, and the listener then writes the clamped
            // value back into config.
            batterySeekBar.setProgress(config.getBatteryLevel());
            wifiSeekBar.setProgress(config.getWifiLevel());
            signalSeekBar.setProgress(config.getSignalLevel());
            if (editText != null)
                editText.setText(config.getTime());
        }
        return view;
    }

    /**
     * The config travels as a Serializable, and onCreate reads it back under the same key.
     */
    public static StatusBarConfigDialog withConfig(StatusBar.StatusBarConfig config) {
        StatusBarConfigDialog dialog = new StatusBarConfigDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("config", config);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.configure_status_bar);
        builder.setView(createView(getActivity()));
        // Sends config with every change made in this dialog; with no listener set, nothing is
        // reported.
        builder.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null)
                    listener.onConfigChanged(config);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        return builder.create();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments from withConfig; runs before onCreateDialog, so config exists when
        // createView fills the widgets.
        config = new StatusBar.StatusBarConfig((StatusBar.StatusBarConfig)getArguments().getSerializable("config"));
    }

    /**
     * Must be set before Save is pressed for the change to be delivered.
     */
    public void setListener(ConfigListener listener) {
        this.listener = listener;
    }

    public interface ConfigListener {
        void onConfigChanged(StatusBar.StatusBarConfig statusBarConfig);
    }

    /**
     * Empty start and stop handlers, so each bar above needs to override only onProgressChanged.
     */
    private abstract static class SeekBarAdapter implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }
}
