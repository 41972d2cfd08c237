/*
 * Checks under Robolectric that the app's compiled resources and manifest match what its code
 * relies on. Every id in the app and purchasing R classes must resolve to a resource with the
 * matching package, type and name. The sign-in button attributes must parse through their
 * styleable, and a sign-in text colour list must pick the right colour for each button state. The
 * manifest must both declare and request a signature-level C2D message permission. Each test only
 * reads from the shared application instance.
 */
package com.lanrano.oneline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import java.lang.reflect.Field;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    /**
     * The application Robolectric builds for each test, whose resources and package manager
     * reflect the merged manifest and resources.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void everyIdOfBothRClassesNamesItsResource() throws Exception {
        Resources res = app.getResources();
        int checked = 0;
        for (Class<?> r : new Class<?>[] {R.class, com.zenbevio.purchasing.R.class}) {
            for (Class<?> type : r.getClasses()) {
                // Styleable holds int arrays and attribute indexes rather than resource ids, so
                // reading its fields as ids would fail.
                if (type.getSimpleName().equals("styleable")) continue;
                for (Field field : type.getFields()) {
                    int id = field.getInt(null);
                    String where = type.getName() + "." + field.getName();
                    // Ids from the purchasing R class must also resolve under the app package, so
                    // the library's resources are merged into the app's resource table.
                    assertEquals(where, "com.lanrano.oneline", res.getResourcePackageName(id));
                    assertEquals(where, type.getSimpleName(), res.getResourceTypeName(id));
                    // R field names turn dots in resource names into underscores, so the entry
                    // name is converted the same way before comparing.
                    assertEquals(where, field.getName(), res.getResourceEntryName(id).replace('.', '_'));
                    checked++;
                }
            }
        }
        // Both R classes together must expose 198 non-styleable ids, written as 2 × 99.
        assertEquals(2 * 99, checked);
        assertEquals("One Line", app.getString(R.string.app_name));
    }

    @Test
    public void signInButtonAttributesAreReadThroughTheStyleable() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.buttonSize, "wide")
                .addAttribute(R.attr.colorScheme, "auto")
                .addAttribute(R.attr.scopeUris, "profile")
                .build();
        TypedArray a = app.obtainStyledAttributes(attrs, R.styleable.SignInButton);
        assertEquals(1, a.getInt(R.styleable.SignInButton_buttonSize, -1));
        assertEquals(2, a.getInt(R.styleable.SignInButton_colorScheme, -1));
        assertEquals("profile", a.getString(R.styleable.SignInButton_scopeUris));
        // Returns the array to its pool, so it must not be read after this.
        a.recycle();
    }

    @Test
    public void signInTextColourFollowsTheButtonState() {
        ColorStateList colours = app.getColorStateList(R.color.common_google_signin_btn_text_dark);
        int[][] states = {
            {android.R.attr.state_pressed, android.R.attr.state_focused, android.R.attr.state_enabled},
            {android.R.attr.state_focused},
            {},
            {android.R.attr.state_enabled},
        };
        int[] expected = {
            R.color.common_google_signin_btn_text_dark_pressed,
            R.color.common_google_signin_btn_text_dark_focused,
            R.color.common_google_signin_btn_text_dark_disabled,
            R.color.common_google_signin_btn_text_dark_default,
        };
        for (int i = 0; i < states.length; i++) {
            // A colour list returns the first item whose states all match. So the pressed set,
            // which also holds focused and enabled, must hit the pressed item, and the empty set
            // must fall through to the disabled colour.
            assertEquals(Arrays.toString(states[i]), app.getColor(expected[i]), colours.getColorForState(states[i], 0));
        }
    }

    @Test
    public void appDeclaresAndRequestsItsC2dMessagePermission() throws Exception {
        PackageManager pm = app.getPackageManager();
        PermissionInfo declared = pm.getPermissionInfo(Manifest.permission.C2D_MESSAGE, 0);
        assertEquals("com.lanrano.oneline", declared.packageName);
        // Signature protection lets only apps signed with the same certificate be granted the
        // permission.
        assertEquals(PermissionInfo.PROTECTION_SIGNATURE, declared.getProtection());
        PackageInfo info = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        assertTrue(Arrays.asList(info.requestedPermissions).contains(Manifest.permission.C2D_MESSAGE));
    }
}
