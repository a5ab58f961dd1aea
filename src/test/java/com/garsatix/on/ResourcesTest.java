/*
 * Checks, under Robolectric with a plain Application, that resource ids hard-coded in the app
 * still resolve to the expected strings, and that the weight and height conversions the info
 * screens use survive a round trip.
 */
package com.garsatix.on;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.garsatix.on.utils.UnitUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    @Test
    public void hardCodedStringIdsKeepTheirValues() {
        Application app = RuntimeEnvironment.getApplication();
        // DeleteAccountActivity calls getString(2131755635) for the label in front of the user id.
        assertEquals("account_id", app.getResources().getResourceEntryName(2131755635));
        // The id has to match both by entry name and by text, so a resource table that gave the
        // number to another string fails here.
        assertEquals("ID:", app.getString(2131755635));
        assertEquals("tagmanager_preview_dialog_title", app.getResources()
                .getResourceEntryName(com.google.android.gms.tagmanager.impl.R.string.tagmanager_preview_dialog_title));
    }

    @Test
    public void weightConversionsRoundTripAsTheInfoScreensUseThem() {
        // InfoWeightActivity shows pounds and stores kilograms, both rounded to one decimal.
        assertEquals(154.3f, UnitUtils.formatFloat(UnitUtils.kg2Lb(70f)), 0.001f);
        assertEquals(70.0f, UnitUtils.formatFloat(UnitUtils.lb2Kg(154.3f)), 0.001f);
        // 180 cm is about 70.9 inches, shown as 5'11''; 71 inches is 180.34 cm, which reads back
        // as "180".
        assertEquals("5'11''", UnitUtils.cmToFt(180));
        assertEquals("180", UnitUtils.ftToCm("5'11''"));
    }
}
