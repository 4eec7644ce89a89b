package com.zennolor.yazzy.screenshot;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Empty layer between AppCompatActivity and BaseActivity; adds no behavior.
 */
public abstract class BaseActivity2 extends AppCompatActivity {

}
