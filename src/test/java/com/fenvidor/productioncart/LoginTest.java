/*
 * Checks that a successful login stores the user id and branch in shared preferences and opens the
 * company screen, whose list fills from the server with three companies once the adapter is set.
 */
package com.fenvidor.productioncart;

import static org.junit.Assert.assertEquals;

import com.fenvidor.productioncart.activity.DrawerActivity;
import com.fenvidor.productioncart.activity.LoginActivity;
import com.fenvidor.productioncart.utils.PreferencesUtil;

import org.junit.Test;

public class LoginTest extends BackendTest {

    @Test
    public void loginStoresTheUserAndOpensTheCompanies() {
        LoginActivity login = logIn("9876543210", "secret1");
        assertEquals("1", PreferencesUtil.getFromPrefs(app, "login_userid", ""));
        // Reads the preferences file directly, with mode 0 (private), instead of through
        // PreferencesUtil.
        assertEquals("B1", app.getSharedPreferences("production_cart", 0).getString("branch", null));
        DrawerActivity drawer = next(login, DrawerActivity.class);
        waitFor(() -> ((android.support.v7.widget.RecyclerView) drawer.findViewById(R.id.recyclerView)).getAdapter() != null);
        assertEquals(3, ((android.support.v7.widget.RecyclerView) drawer.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
