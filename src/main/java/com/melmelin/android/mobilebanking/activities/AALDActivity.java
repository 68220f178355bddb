package com.melmelin.android.mobilebanking.activities;

import com.melmelin.android.mobilebanking.didacticiel.ADidacticiel;

/**
 * Long-duration access (ALD) tutorial: the parameters screens open it with the "didacticiel" extra
 * to page through the tutorial.
 */
public class AALDActivity extends ADidacticiel {
}
