/*
 * Lets the user edit a status-bar configuration in a dialog and returns the edited configuration
 * through a callback. newInstance stores the starting configuration in the fragment arguments.
 * onCreate builds the working config from those arguments, and onCreateDialog then builds an
 * AlertDialog around createContentView. That view binds two switches, three seekbars and two text
 * fields to the working config, and each change is written into it at once. OK hands that same
 * object to the ConfirmListener. Cancel only dismisses, so the listener is not called.
 */
package com.zennolor.yazzy.ui.screen.ios;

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

import androidx.fragment.app.DialogFragment;

import com.zennolor.yazzy.R;
import com.zennolor.yazzy.support.SimpleTextWatcher;
import com.google.android.material.textfield.TextInputLayout;

public class IOSStatusBarDialog extends DialogFragment {

    private Switch wifiSwitch;
    private Switch signalSwitch;
    private SeekBar batterySeekBar;
    private SeekBar wifiSeekBar;
    private SeekBar signalSeekBar;
    private TextInputLayout timeInput;
    private TextInputLayout carrierInput;
    /**
     * Working copy built in onCreate. The content view's listeners and the OK button read and
     * write it.
     */
    private IOSStatusBar.StatusBarConfig config;
    /**
     * This is a plain field, not an argument, so a recreated fragment has no listener until
     * setListener is called again.
     */
    private ConfirmListener listener;

    /**
     * The layout is inflated with no parent because the AlertDialog supplies the container.
     * Listeners are attached before the controls are seeded from config, so the seeding calls fire
     * those listeners and write the same values straight back.
     */
    private View createContentView(Context context) {
        View result = LayoutInflater.from(context).inflate(R.layout.alert_ios_status, null, false);

        // The layout ids are positional. Wifi uses the first switch and first seekbar, signal uses
        // the second pair, and battery uses the third seekbar, which has no switch and stays
        // enabled.
        wifiSwitch = result.findViewById(R.id.first_switch);
        signalSwitch = result.findViewById(R.id.second_switch);

        batterySeekBar = result.findViewById(R.id.third_seekbar);
        wifiSeekBar = result.findViewById(R.id.first_seekbar);
        signalSeekBar = result.findViewById(R.id.second_seekbar);

        timeInput = result.findViewById(R.id.first_input);
        carrierInput = result.findViewById(R.id.second_input);

        wifiSeekBar.setOnSeekBarChangeListener(new SimpleSeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (config != null) {
                    // The int progress is narrowed to short, so any value above 32767 would wrap.
                    config.setWifiLevel((short) progress);
                }
            }
        });
        signalSeekBar.setOnSeekBarChangeListener(new SimpleSeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (config != null) {
                    config.setSignalLevel((short) progress);
                }
            }
        });
        batterySeekBar.setOnSeekBarChangeListener(new SimpleSeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (config != null) {
                    config.setBatteryLevel((short) progress);
                }
            }
        });

        wifiSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (config != null) {
                    config.setWifiVisible(isChecked);
                }
                // Each switch also enables or disables the seekbar for the same value.
                if (wifiSeekBar != null) {
                    wifiSeekBar.setEnabled(isChecked);
                }
            }
        });
        signalSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (config != null) {
                    config.setSignalVisible(isChecked);
                }
                if (signalSeekBar != null) {
                    signalSeekBar.setEnabled(isChecked);
                }
            }
        });

        // getEditText() can return null. In that case the time is neither shown nor editable.
        final EditText timeEdit = timeInput.getEditText();
        if (timeEdit != null) {
            timeEdit.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (config != null) {
                        config.setTime(s.toString());
                    }
                }
            });

            // Set after the watcher is attached, so the watcher writes the same string back into
            // config.
            if (config != null) {
                timeEdit.setText(config.getTime());
            }
        }

        EditText carrierEdit = carrierInput.getEditText();
        if (carrierEdit != null) {
            carrierEdit.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (config != null) {
                        config.setCarrierName(s.toString());
                    }
                }
            });

            if (config != null) {
                carrierEdit.setText(config.getCarrierName());
            }
        }

        // The seekbar enabled state is set explicitly because setChecked only calls the listener
        // when the state actually changes. If a switch already matches config, no callback runs.
        if (config != null) {
            signalSwitch.setChecked(config.getSignalVisible());
            signalSeekBar.setEnabled(config.getSignalVisible());

            wifiSwitch.setChecked(config.getWifiVisible());
            wifiSeekBar.setEnabled(config.getWifiVisible());

            batterySeekBar.setProgress(config.getBatteryLevel());
            signalSeekBar.setProgress(config.getSignalLevel());
            wifiSeekBar.setProgress(config.getWifiLevel());
        }

        return result;
    }

    /**
     * The config goes into the arguments under "config", which requires StatusBarConfig to be
     * Serializable. onCreate reads it back from there.
     */
    public static IOSStatusBarDialog newInstance(IOSStatusBar.StatusBarConfig theInitialConfig) {
        IOSStatusBarDialog result = new IOSStatusBarDialog();

        Bundle args = new Bundle();
        args.putSerializable("config", theInitialConfig);
        result.setArguments(args);
        return result;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.configure_status_bar);
        builder.setView(createContentView(getActivity()));
        // The listener receives the object this dialog has been editing, not the one given to
        // newInstance.
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onConfirm(config);

                }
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
        // This needs creation through newInstance: without arguments, getArguments() returns null
        // and this line throws. savedInstanceState is ignored, so the working config is always
        // rebuilt from the arguments.
        this.config = new IOSStatusBar.StatusBarConfig((IOSStatusBar.StatusBarConfig) getArguments().getSerializable("config"));
    }

    public interface ConfirmListener {
        void onConfirm(IOSStatusBar.StatusBarConfig newConfig);
    }


    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Empty touch callbacks, so each seekbar listener above only overrides onProgressChanged.
     */
    private static abstract class SimpleSeekBarListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }
}
