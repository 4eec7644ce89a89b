package com.zennolor.yazzy.screenshot;

import androidx.fragment.app.Fragment;

/**
 * Empty layer between Fragment and BaseFragment, and the plain base of the tabbed screens' form
 * fragments; adds no behavior.
 */
public class AppFragment extends Fragment {
}
