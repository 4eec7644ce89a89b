package com.zennolor.yazzy.screenshot;

import androidx.fragment.app.Fragment;

/**
 * Empty layer between Fragment and BaseFragment; adds no behavior.
 */
public class BaseFragment3 extends Fragment {
}
